/*
 * Stand-in for the maker's in-app update manager, which no registry serves. There is no store
 * here, so no update is ever available.
 */
package app.inapp;

import android.app.Activity;

import app.listener.InAppUpdateListener;

public class InAppUpdateManager {

    public InAppUpdateManager(Activity activity) {
    }

    public void checkForAppUpdate(InAppUpdateListener listener) {
        listener.onUpdateNotAvailable();
    }

    public void checkNewAppVersionState() {
        // no update is ever pending
    }
}
