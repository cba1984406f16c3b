/*
 * Tests the video viewer screen. Setup writes a video with a fixed modified time, registers it in
 * the media store, and gives the shadow media player its info so playback can start. In gallery
 * mode the screen shows the name and formatted date; confirming delete removes the file and its
 * media entry, posts the sticky event and finishes, while cancelling keeps it playing. Sharing
 * writes a copy into a hidden folder, and that folder is removed when the screen is destroyed.
 */
package com.teltetro.cleanboost.whatsCleanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.teltetro.cleanboost.AppRobolectricSupport;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.helper.SimpleEvent;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;

import java.io.File;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class VideoActivityWhatsTest extends AppRobolectricSupport {

    private File video;

    @Before
    public void makeVideo() throws Exception {
        // A fixed modified time in milliseconds, passed on as the "timedate" extra.
        video = makeFile(CleanerUtils.VIDEOPATH, "clip.mp4", 2048, 1600000030000L);
        addToMediaStore(video);
        // Without this info the shadow player could not prepare the path; it gives a 1000 ms
        // duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video.getPath())),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * The gallery flag switches the screen between its gallery and non-gallery modes.
     */
    private ActivityController<VideoActivityWhats> open(boolean gallery) {
        Intent intent = new Intent(app, VideoActivityWhats.class).putExtra("video", video.getPath())
                .putExtra("boolean_videogallery", gallery).putExtra("timedate", video.lastModified());
        return Robolectric.buildActivity(VideoActivityWhats.class, intent).setup();
    }

    private void answerDelete(VideoActivityWhats activity, int button) {
        activity.findViewById(R.id.delete_video).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryVideoShowsItsDateAndDeletes() {
        VideoActivityWhats activity = open(true).get();
        assertEquals("clip.mp4", ((TextView) activity.findViewById(R.id.fileName)).getText().toString());
        // The expected date uses the same pattern with the default locale and time zone, so the
        // check holds wherever the test runs.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy  hh:mm a").format(video.lastModified()),
                ((TextView) activity.findViewById(R.id.date)).getText().toString());

        answerDelete(activity, AlertDialog.BUTTON_POSITIVE);

        assertFalse(video.exists());
        assertFalse(inMediaStore(video));
        assertEquals(9001L, EventBus.getDefault().getStickyEvent(SimpleEvent.class).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledDeleteKeepsTheVideoAndPlays() {
        VideoActivityWhats activity = open(true).get();
        FullscreenVideoLayout player = activity.findViewById(R.id.videoview);

        answerDelete(activity, AlertDialog.BUTTON_NEGATIVE);

        // Cancelling the dialog leaves the player running.
        assertTrue(player.isPlaying());
        assertTrue(video.exists());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareSendsAHiddenCopyThatGoesWithTheScreen() {
        ActivityController<VideoActivityWhats> controller = open(false);
        controller.get().findViewById(R.id.share_video).performClick();

        // The copy keeps the file name and must match the original's length byte for byte.
        File copy = new File(SDCARD, "Livideo/.WhatsApp story livideo/clip.mp4");
        assertEquals(video.length(), copy.length());
        Intent share = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        // Destroying the screen must delete the whole hidden folder, not just the copied file.
        controller.pause().stop().destroy();
        assertFalse(copy.getParentFile().exists());
    }
}
