/*
 * Uses the context's PackageManager and ActivityManager to list apps: launcher apps with one entry
 * per package, and running packages with their icons. Small helpers test the system flag, format
 * sizes and detect a small screen. Each list is built again on every call, and no state other than
 * the context and package manager is kept.
 */
package com.teltetro.cleanboost.rambooster.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Installed and running apps, for the RAM booster and the batch uninstaller.
 */
public class SystemInfoUtil {

    private final Context context;
    private final PackageManager packageManager;

    public SystemInfoUtil(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }

    /**
     * One launcher activity for each app that has one.
     */
    public List<ResolveInfo> getAllDownloadedApps() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = new ArrayList<>();
        // A package with several launcher activities appears once per activity in the query. The
        // set keeps only the first ResolveInfo seen for each package, in the order PackageManager
        // returned them.
        Set<String> packages = new HashSet<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            if (packages.add(info.activityInfo.packageName)) {
                apps.add(info);
            }
        }
        return apps;
    }

    public boolean isSystemPackage(ApplicationInfo applicationInfo) {
        // FLAG_SYSTEM is one bit of flags, so masking tests it whatever other bits are set.
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public String getFormattedSize(long size) {
        return Utility.getFileSize(size);
    }

    public boolean isSmalldevice(Context context) {
        // The mask keeps only the size class of screenLayout and drops its other bits. A small
        // screen with any extra layout flags still compares equal to SCREENLAYOUT_SIZE_SMALL.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * The packages of the running app processes, each once, without this app and without packages
     * that are no longer installed.
     */
    public ArrayList<AppUsage> getFilterRunningApps() {
        ArrayList<AppUsage> running = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Seeding the set with this app's own package makes the loop treat it as already seen, so
        // it is never listed.
        seen.add(context.getPackageName());
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // The call may return null, and the result is then the empty list.
        if (processes == null) {
            return running;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // One process can host several packages, and one package can run in several processes.
            // The set's add both removes duplicates and returns false for this app's package.
            for (String packageName : process.pkgList) {
                if (seen.add(packageName)) {
                    try {
                        running.add(new AppUsage(packageName, packageManager.getApplicationIcon(packageName)));
                    } catch (PackageManager.NameNotFoundException e) {
                        // gone since the process list was read
                    }
                }
            }
        }
        return running;
    }
}
