/*
 * Drives the WhatsApp cleaner screen over a test file tree. The screen is opened, and the test
 * waits until every category summary is filled and the latest dialog is gone, then checks the
 * counts, sizes, thumbnails and placeholders. Selection is made by long-press, deletion by the
 * confirm dialog, and the screen must rescan when it comes back flagged. Every AsyncTask goes
 * through a counting executor, so waitForScans knows when background work and its main-thread
 * results have finished. Each test destroys its screen afterwards so sticky events reach only the
 * next test's screen.
 */
package com.teltetro.cleanboost.whatsCleanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetro.cleanboost.AppRobolectricSupport;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.helper.SimpleEvent;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class Cleaner_WhatsAppTest extends AppRobolectricSupport {

    /**
     * The summary text view of each of the nine categories; openAndScan waits until none of them
     * is empty.
     */
    private static final int[] DETAILS = {R.id.tv_ImageDetails, R.id.tv_VideoDetails, R.id.tv_AudioDetails,
            R.id.tv_VoiceDetails, R.id.tv_DocumentDetails, R.id.tv_DataBaseDetails, R.id.tv_GIFDetails,
            R.id.tv_ProfileDetails, R.id.tv_WallpaperDetails};

    private ActivityController<Cleaner_WhatsApp> controller;
    private Cleaner_WhatsApp activity;

    /**
     * Opens the screen and blocks until every summary has text and the latest dialog is no longer
     * showing.
     */
    private Cleaner_WhatsApp openAndScan() {
        controller = Robolectric.buildActivity(Cleaner_WhatsApp.class).setup();
        activity = controller.get();
        waitUntil(() -> {
            for (int id : DETAILS) {
                if (details(id).isEmpty()) {
                    return false;
                }
            }
            return !ShadowDialog.getLatestDialog().isShowing();
        });
        return activity;
    }

    /** Scan tasks handed to the pool and not yet ended. */
    private final AtomicInteger scans = new AtomicInteger();

    @Before
    public void countScans() {
        // Replaces the executor used by paused AsyncTasks, so every task is counted before it is
        // queued.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            scans.incrementAndGet();
            // The tasks still run on the real pool, so scans stay off the main thread as in the
            // app.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    // Decremented in finally, so a task that throws still brings the count back
                    // down.
                    scans.decrementAndGet();
                }
            });
        });
    }

    /** A screen left started would still take the next test's sticky events. */
    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    /** Waits until every scan task has ended and the main thread has taken its results. */
    private void waitForScans() {
        // Both conditions are needed: a finished task may still have results queued on the main
        // looper.
        waitUntil(() -> scans.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private String details(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void countsSizesThenDeletesTheSelectedCategories() throws Exception {
        File received = makeFile(CleanerUtils.IMAGEPATH, "a.jpg", 2048, 1000);
        makeFile(CleanerUtils.IMAGEPATH, "b.jpg", 2048, 2000);
        File sent = makeFile(CleanerUtils.IMAGESENDPATH, "c.jpg", 4096, 3000);
        File document = makeFile(CleanerUtils.DOCUMENTSPATH, "d.pdf", 1024, 4000);
        makeFile(CleanerUtils.VIDEOPATH, "e.mp4", 3072, 5000);

        openAndScan();
        // Images count received and sent together: 2048 + 2048 + 4096 = 8192 bytes, 3 files, shown
        // as 8 KB.
        assertEquals("3 files | 8 KB", details(R.id.tv_ImageDetails));
        assertEquals("1 files | 1 KB", details(R.id.tv_DocumentDetails));
        assertEquals("1 files | 3 KB", details(R.id.tv_VideoDetails));
        // One received video fills the first play slot only, and with no sent videos that
        // placeholder is shown.
        assertEquals(View.VISIBLE, visibility(R.id.video_receive_play_1));
        assertEquals(View.GONE, visibility(R.id.video_receive_play_2));
        assertEquals(View.VISIBLE, visibility(R.id.rl_no_video_sent));
        // Thumbnails load after the scan, so the second received image is waited on separately.
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.img_receive_2)).getDrawable() != null);

        // A long-press starts selection; the following taps then add categories instead of opening
        // them.
        activity.findViewById(R.id.img_received).performLongClick();
        activity.findViewById(R.id.img_sent).performClick();
        activity.findViewById(R.id.rl_Document).performClick();
        // The delete icon appears once something is selected.
        assertEquals(View.VISIBLE, visibility(R.id.delete_iv_whatsapp));
        activity.findViewById(R.id.delete_iv_whatsapp).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The summaries change only after the delete finishes and the screen rescans.
        waitUntil(() -> details(R.id.tv_ImageDetails).equals("No file") && details(R.id.tv_DocumentDetails).equals("No file"));

        assertFalse(received.exists());
        assertFalse(sent.exists());
        assertFalse(document.exists());
        // Videos were not selected, so their summary is unchanged.
        assertEquals("1 files | 3 KB", details(R.id.tv_VideoDetails));
        // With no received images left, the empty placeholder is shown again.
        assertEquals(View.VISIBLE, visibility(R.id.rl_no_img_receive));
    }

    @Test
    public void emptyTreeShowsNoFileEverywhere() {
        openAndScan();

        for (int id : DETAILS) {
            assertEquals("No file", details(id));
        }
        assertEquals(View.VISIBLE, visibility(R.id.rl_no_img_receive));
        assertEquals(View.VISIBLE, visibility(R.id.rl_no_gif_sent));
    }

    @Test
    public void tapOpensTheCategoryAndBackLeavesSelectionForALaterDelete() throws Exception {
        File document = makeFile(CleanerUtils.DOCUMENTSPATH, "d.pdf", 1024, 4000);
        openAndScan();

        // Outside selection, a tap opens the grid on the category, with index 1 selecting the sent
        // tab.
        activity.findViewById(R.id.img_sent).performClick();
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileDisplayGrid.class.getName(), grid.getComponent().getClassName());
        assertEquals("Image", grid.getStringExtra("name"));
        assertEquals(1, grid.getIntExtra("index", -1));
        activity.findViewById(R.id.rl_Voice).performClick();
        assertEquals("Voice", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));

        // Back with a selection active clears it, and the screen stays open.
        activity.findViewById(R.id.rl_Audio).performLongClick();
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.delete_iv_whatsapp));
        assertFalse(activity.isFinishing());

        // Waits for any scans still running before the next selection.
        waitForScans();
        // After two long-presses and a tap on the same category, the selection is empty again, so
        // the delete icon stays hidden.
        activity.findViewById(R.id.rl_Document).performLongClick();
        activity.findViewById(R.id.rl_Document).performLongClick();
        activity.findViewById(R.id.rl_Document).performClick();
        assertEquals(View.GONE, visibility(R.id.delete_iv_whatsapp));

        // A single long-press selects Documents again, and this time the delete goes through.
        activity.findViewById(R.id.rl_Document).performLongClick();
        activity.findViewById(R.id.delete_iv_whatsapp).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(document.exists());
    }

    @Test
    public void returningAfterAGridDeleteRescans() throws Exception {
        openAndScan();
        // Created after the first scan, so only a rescan can count it.
        makeFile(CleanerUtils.VOICEPATH, "PTT-1.opus", 1024, 1000);

        controller.pause().stop();
        // The flag and the sticky event stand in for a grid having deleted something while this
        // screen was stopped.
        Cleaner_WhatsApp.isRefreshList = true;
        EventBus.getDefault().postSticky(new SimpleEvent(8888L));
        controller.restart().resume();
        waitForScans();
        // The new 1024-byte voice file is counted, and the screen has reset the flag afterwards.
        assertEquals("1 files | 1 KB", details(R.id.tv_VoiceDetails));
        assertFalse(Cleaner_WhatsApp.isRefreshList);
    }
}
