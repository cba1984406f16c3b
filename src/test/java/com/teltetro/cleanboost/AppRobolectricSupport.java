/*
 * A base for Robolectric tests. Before each test it points external storage at target/sdcard and
 * empties it, drops sticky EventBus events, and registers Picasso's provider and a MediaStoreRows
 * provider under the MediaStore authority, so addToMediaStore and inMediaStore have rows to work
 * on. Its helpers create files with given sizes and times, install launcher apps through the
 * shadow package manager, and run the main looper until an asynchronous result appears.
 */
package com.teltetro.cleanboost;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What every test of the app shares: one fixed external storage folder (CleanerUtils keeps its
 * WhatsApp paths from the first test that loads it), no sticky events left by another test,
 * Picasso's provider, and waiting for the app's background tasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRobolectricSupport {

    protected static final File SDCARD = new File("target/sdcard").getAbsoluteFile();

    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // This is set first so Environment.getExternalStorageDirectory resolves to the test folder
        // for all code that reads it during the test.
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        // Wiping and recreating the folder gives each test an empty folder at the same path that
        // CleanerUtils has kept.
        CleanerUtils.deleteFolder(SDCARD);
        SDCARD.mkdirs();
        // Sticky events stay in the default bus across tests, so one left behind would reach a new
        // subscriber in the next test.
        EventBus.getDefault().removeAllStickyEvents();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    /** Adds the file's MediaStore row, as the media scanner would. */
    protected Uri addToMediaStore(File file) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        return app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
    }

    protected boolean inMediaStore(File file) {
        // This uses the same selection as Utility.deleteFileFromMediaStore, so a test can check
        // that a delete removed the row.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            return rows.getCount() > 0;
        }
    }

    /** Runs the main looper, letting time pass, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // There are at most 500 rounds of 10 ms real sleep plus 50 ms of looper time, about 5 s
        // real and 25 s simulated, before the test fails.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep lets background threads progress. Idling the looper then runs
                // posted and delayed main-thread work, such as AnimationManager's postDelayed
                // steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        fail("condition not met in time");
    }

    protected static File makeFile(String folder, String name, int bytes, long lastModified) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        // This is set after the write, because writing the file updates its modification time.
        file.setLastModified(lastModified);
        return file;
    }

    /** Installs an app with a launcher activity; its APK at sourceDir has the given size. */
    protected PackageInfo installApp(String packageName, String label, int apkBytes, long installTime, boolean system) throws IOException {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.firstInstallTime = installTime;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        // Writing a real file of apkBytes at sourceDir means code that reads the APK's length gets
        // that size; its time is the install time.
        packageInfo.applicationInfo.sourceDir = makeFile(app.getCacheDir().getPath(), packageName + ".apk", apkBytes, installTime).getPath();
        packageInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // With this filter the activity answers a MAIN/LAUNCHER queryIntentActivities, as
        // SystemInfoUtil.getAllDownloadedApps sends.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        return packageInfo;
    }
}
