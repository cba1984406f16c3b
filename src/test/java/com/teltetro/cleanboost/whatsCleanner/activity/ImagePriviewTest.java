/*
 * Tests the single-image preview screen opened with a file path extra. Setup writes the image and
 * registers it in the media store. Confirming delete removes both the file and its media entry,
 * posts the sticky event id 9001 that grids reload on, shows a toast and finishes. Declining keeps
 * everything, and share offers the file through the app's content provider.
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
import android.view.View;

import com.teltetro.cleanboost.AppRobolectricSupport;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.helper.SimpleEvent;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ImagePriviewTest extends AppRobolectricSupport {

    private File image;
    private ImagePriview activity;

    @Before
    public void openPreview() throws Exception {
        image = makeFile(CleanerUtils.IMAGEPATH, "a.jpg", 100, 1000);
        // Registered so the test can check that deleting also removes the media store row.
        addToMediaStore(image);
        Intent intent = new Intent(app, ImagePriview.class).putExtra("fileuri", image.getPath());
        activity = Robolectric.buildActivity(ImagePriview.class, intent).setup().get();
    }

    /**
     * Taps delete, presses the given dialog button and drains the main looper so the result is
     * applied.
     */
    private void answerDelete(int button) {
        activity.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesTheFileAndTellsTheGrid() {
        // The delete option must be visible for this preview.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.del_option).getVisibility());
        answerDelete(AlertDialog.BUTTON_POSITIVE);

        assertFalse(image.exists());
        assertFalse(inMediaStore(image));
        // The sticky event stays on the bus after this screen finishes, for the grid to pick up.
        assertEquals(9001L, EventBus.getDefault().getStickyEvent(SimpleEvent.class).getId());
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.image_delete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noKeepsTheFile() {
        answerDelete(AlertDialog.BUTTON_NEGATIVE);

        assertTrue(image.exists());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareOffersTheFileThroughTheProvider() {
        activity.findViewById(R.id.share).performClick();

        // The share goes through a chooser, and the stream inside uses a content URI with the
        // app's ".provider" authority.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
    }
}
