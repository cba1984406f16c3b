/*
 * Installs four packages, three user apps and one flagged as system, then tests the batch
 * uninstaller. Covered are its list, selection, one-at-a-time uninstall, sorting and refresh.
 * Setup waits until the toast reads "Refreshed!!!" and then idles the looper so rows are laid out.
 * shownNames reads the RecyclerView's attached children, so it sees only laid-out rows, in screen
 * order. Uninstalling is driven by alternating package-removed broadcasts and cancelled results
 * from the system delete screen.
 */
package com.teltetro.cleanboost.batchuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetro.cleanboost.AppRobolectricSupport;
import com.teltetro.cleanboost.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class BatchUninstallerTest extends AppRobolectricSupport {

    /** Noon UTC, the same date in every time zone. */
    private static final long SEP_13_2020 = 1599998400000L;
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    private BatchUninstaller activity;
    private RecyclerView list;

    @Before
    public void installAppsAndOpen() throws Exception {
        // Install times: Beta and System on the base day, Gamma a day later, Alpha two days later.
        // Sizes run from 4096 for Alpha down to 512 for System.
        installApp("com.example.gamma", "Gamma", 2048, SEP_13_2020 + DAY, false);
        installApp("com.example.alpha", "Alpha", 4096, SEP_13_2020 + 2 * DAY, false);
        installApp("com.example.beta", "Beta", 1024, SEP_13_2020, false);
        installApp("com.example.system", "System", 512, SEP_13_2020, true);
        activity = Robolectric.buildActivity(BatchUninstaller.class).setup().get();
        list = activity.findViewById(R.id.batchList);
        // Loading runs as an AsyncTask, so the test polls until the completion toast appears
        // instead of idling once.
        waitUntil(() -> "Refreshed!!!".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return names;
    }

    private int uninstallBarColour() {
        return ((ColorDrawable) activity.findViewById(R.id.uninstalllayout).getBackground()).getColor();
    }

    @Test
    public void selectedAppsAreUninstalledOneAfterAnother() {
        // The system package is left out, and rows start in name order rather than size or date
        // order.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), shownNames());
        // Alpha's time, the base plus two days, formats as 15/09/2020. Its 4096 bytes show as 4 KB
        // at 1024 bytes per KB.
        assertEquals("15/09/2020", ((TextView) list.getChildAt(0).findViewById(R.id.txt_start_dont)).getText().toString());
        assertEquals("4 KB", ((TextView) list.getChildAt(0).findViewById(R.id.txt_size)).getText().toString());

        // Tapping a row and tapping its checkbox both select it (Alpha and Gamma here). Any
        // selection gives the uninstall bar the uninstall colour.
        list.getChildAt(0).performClick();
        list.getChildAt(2).findViewById(R.id.chk).performClick();
        assertEquals(activity.getResources().getColor(R.color.uninstall), uninstallBarColour());

        // Only the first selected app goes to the delete screen; the next one waits for this one's
        // result.
        activity.findViewById(R.id.uninstalllayout).performClick();
        Intent first = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, first.getAction());
        assertEquals("package:com.example.alpha", first.getDataString());

        // The removal broadcast drops Alpha from the list. The RESULT_CANCELED that follows, as
        // the delete screen returns, moves the batch on to Gamma.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Beta", "Gamma"), shownNames());
        shadowOf(activity).receiveResult(first, Activity.RESULT_CANCELED, null);
        Intent second = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("package:com.example.gamma", second.getDataString());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gamma")));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(second, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        // After the last selected app only Beta remains, and a "Done!!!" dialog is showing.
        assertEquals(Arrays.asList("Beta"), shownNames());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals("Done!!!", shadowOf(done).getTitle().toString());
    }

    @Test
    public void uninstallWithNothingSelectedAsksForApps() {
        activity.findViewById(R.id.uninstalllayout).performClick();

        assertEquals("Please select apps", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void sortsBySizeAndInstallDate() throws Exception {
        // Deleting Delta's source file leaves an installed app whose APK is missing. The refresh
        // must still list it, making four rows.
        File unreadable = new File(installApp("com.example.delta", "Delta", 256, SEP_13_2020 - DAY, false).applicationInfo.sourceDir);
        assertTrue(unreadable.delete());
        activity.findViewById(R.id.refresh_iv_batchuninstaller).performClick();
        waitUntil(() -> shownNames().size() == 4);

        activity.findViewById(R.id.sort_iv_batchuninstaller).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Option 5 gives descending order and option 2 ascending. Size and install date rank these
        // four apps the same way: Alpha 4096 and +2 days, Gamma 2048 and +1, Beta 1024 and base,
        // Delta 256 and −1.
        shadowOf(options).performItemClick(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta", "Delta"), shownNames());

        activity.findViewById(R.id.sort_iv_batchuninstaller).performClick();
        options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(options).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Delta", "Beta", "Gamma", "Alpha"), shownNames());
    }

    @Test
    public void rowsShownDuringARefreshStayUsable() {
        List<Runnable> loads = new ArrayList<>();
        // Collects the AsyncTask work instead of running it, so the refresh can be run by hand.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        shadowOf(app.getPackageManager()).deletePackage("com.example.gamma");

        activity.findViewById(R.id.refresh_iv_batchuninstaller).performClick();
        // Runs the background load. Its result is still queued on the main looper, so the three
        // old rows stay on screen.
        loads.get(0).run();
        // The third row is Gamma from before the refresh, and clicking it must not fail. After
        // idling, the new result leaves only Alpha and Beta.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Alpha", "Beta"), shownNames());
    }
}
