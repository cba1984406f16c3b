package com.teltetro.cleanboost.batchuninstaller;

/**
 * Told when a package changes, with its name and the broadcast's action.
 */
public interface PackageListener {
    void onPackageStatusChanged(String packageName, String action);
}
