/*
 * Once register is called, this forwards the package name and action of each package-removed
 * broadcast to the listener set with setPackageListener, until unregister is called.
 */
package com.teltetro.cleanboost.batchuninstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands each package-removed broadcast to the package listener while registered.
 */
public class UninstallReceiver extends BroadcastReceiver {

    private PackageListener packageListener;

    public void setPackageListener(PackageListener packageListener) {
        this.packageListener = packageListener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // The broadcast's data is a package: URI, so without this scheme the filter would match no
        // broadcast.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (packageListener != null && intent.getData() != null) {
            // getSchemeSpecificPart drops the "package:" prefix and leaves only the name, e.g.
            // "com.example.app".
            packageListener.onPackageStatusChanged(intent.getData().getSchemeSpecificPart(), intent.getAction());
        }
    }
}
