/*
 * Tests that FileViewActivity, given a "bucketName" extra, shows an image, shares it through a
 * content URI and deletes it after the user confirms. Both tests run the same checks in
 * sharesAndDeletes. In the first, the extra is the file's own path. In the second, it is the
 * literal word "bucketName", and the file comes from the path saved in MediaPreferences.
 */
package com.teltetro.cleanboost.whatsappstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.teltetro.cleanboost.AppRobolectricSupport;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.whatsappstatus.helper.MediaPreferences;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FileViewActivityTest extends AppRobolectricSupport {

    /**
     * setup() takes the activity through create, start and resume, so its views exist before the
     * tests click them.
     */
    private FileViewActivity open(String bucketName) {
        Intent intent = new Intent(app, FileViewActivity.class).putExtra("bucketName", bucketName);
        return Robolectric.buildActivity(FileViewActivity.class, intent).setup().get();
    }

    private static void waitForImage(FileViewActivity activity) {
        // Share and delete act on the file being shown, so each test first waits until the
        // ImageView has a drawable.
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.single_dp_image)).getDrawable() != null);
    }

    private void sharesAndDeletes(FileViewActivity activity, File shown) {
        waitForImage(activity);

        activity.findViewById(R.id.share).performClick();
        // The share intent is wrapped in a chooser, so the real intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getPackageName() + ".provider", share.getData().getAuthority());
        assertTrue(share.getData().getPath().endsWith("/" + shown.getName()));
        assertEquals(share.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.delete_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work so that the delete has finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.exists());
        assertFalse(inMediaStore(shown));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedStatusShowsSharesAndDeletes() throws Exception {
        File status = makeFile(SDCARD + "/Livideo/WhatsApp story livideo", "status.jpg", 100, 1000);
        addToMediaStore(status);
        sharesAndDeletes(open(status.getPath()), status);
    }

    @Test
    public void bucketNameWordShowsSharesAndDeletesTheStoredMediaPath() throws Exception {
        File stored = makeFile(SDCARD.getPath(), "stored.jpg", 100, 1000);
        addToMediaStore(stored);
        // commit() writes at once, so the path is stored before the activity is opened.
        app.getSharedPreferences(MediaPreferences.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(MediaPreferences.KEY_MEDIA_PATH, stored.getPath()).commit();

        sharesAndDeletes(open("bucketName"), stored);
    }
}
