/*
 * Wraps the private media_preferences file. It reads the stored media path and writes the
 * downloaded and dummy-download flags. The file name and the path key are public, so other code
 * can reach the same entry.
 */
package com.teltetro.cleanboost.whatsappstatus.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved-media state: the stored media path and the downloaded flags.
 */
public class MediaPreferences {

    public static final String PREF_NAME = "media_preferences";
    public static final String KEY_MEDIA_PATH = "media_path";
    private static final String KEY_DOWNLOADED = "downloaded";
    private static final String KEY_DUMMY_DOWNLOAD = "dummy_download";

    private final SharedPreferences preferences;

    public MediaPreferences(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getMediaPath() {
        // An empty string is returned when no path has been stored.
        return preferences.getString(KEY_MEDIA_PATH, "");
    }

    public void setdownloadedboolean(boolean downloaded) {
        // apply writes to disk in the background, while the new value is visible to readers of
        // this SharedPreferences at once.
        preferences.edit().putBoolean(KEY_DOWNLOADED, downloaded).apply();
    }

    public void setDummyDownload(boolean dummyDownload) {
        preferences.edit().putBoolean(KEY_DUMMY_DOWNLOAD, dummyDownload).apply();
    }
}
