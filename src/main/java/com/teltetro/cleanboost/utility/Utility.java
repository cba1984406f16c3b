package com.teltetro.cleanboost.utility;

import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

/**
 * Analytics of button taps, and MediaStore clean-up for deleted files.
 */
public class Utility {

    /**
     * Logs a tap as an event named after the page, with the view id and the button name.
     */
    public static void onClickButtonFirebaseAnalytics(FirebaseAnalytics firebaseAnalytics, String page, int viewId, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt("view_id", viewId);
        bundle.putString("button_name", name);
        firebaseAnalytics.logEvent(page, bundle);
    }

    /**
     * Deletes the file's MediaStore row. True when a row was deleted.
     */
    public static boolean deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        int rows = contentResolver.delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        return rows > 0;
    }
}
