/*
 * Opens the RAM booster screen in its two states. With installed apps and no recent boost, it
 * lists launchable apps and offers OPTIMIZE, which starts the rocket screen. With a boost
 * timestamp of now, it shows the optimized panel instead. Expected texts come from the app's own
 * Utility calls in the same environment, so the asserts do not depend on particular memory
 * figures.
 */
package com.teltetro.cleanboost.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;
import com.teltetro.cleanboost.AppRobolectricSupport;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.rambooster.preference.BatteryPreference;
import com.teltetro.cleanboost.rambooster.rocketanimation.RocketActivity;
import com.teltetro.cleanboost.rambooster.utils.Utility;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RAMActivityTest extends AppRobolectricSupport {

    /** The ticker's timer runs on real time and its steps on the main looper: keep the two together. */
    private static void runFor(long millis) throws InterruptedException {
        // Each step sleeps 50 ms of wall time and idles 50 ms of looper time, so runFor(6000)
        // takes 120 steps.
        for (long passed = 0; passed < millis; passed += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void launchableAppsAppearThenOptimizeOpensTheRocket() throws Exception {
        // Seven launchable apps are installed, though the grid is only required to hold at least
        // five.
        for (int i = 0; i < 7; i++) {
            installApp("com.example.app" + i, "App " + i, 100, 0, false);
        }
        RAMActivity activity = Robolectric.buildActivity(RAMActivity.class).setup().get();
        Button optimize = activity.findViewById(R.id.btnoptimizeSaver);
        GridView grid = activity.findViewById(R.id.runningAppsLayout);

        assertEquals(Utility.getExactTotalRam(), ((TextView) activity.findViewById(R.id.totalRam)).getText().toString());
        assertEquals("OPTIMIZE " + Utility.getExactUsedRam(activity), optimize.getText().toString());
        // The button becomes visible only once the app list is ready, so the test polls for it.
        waitUntil(() -> optimize.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(grid.getAdapter().getCount() >= 5);

        optimize.performClick();
        assertEquals(RocketActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Optimizing also finishes this screen as it opens the rocket.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void visitRightAfterABoostShowsTheOptimizedPanel() throws Exception {
        // A boost timestamp of now sends the screen down its already-optimized path.
        new BatteryPreference(app).setLastRamTimeStamp(System.currentTimeMillis());
        RAMActivity activity = Robolectric.buildActivity(RAMActivity.class).setup().get();

        // Six seconds let the ticker reach its final value.
        runFor(6000);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlRamOptimized).getVisibility());
        assertEquals(String.valueOf(Utility.getRamPercent(activity)),
                ((TickerView) activity.findViewById(R.id.seekArcProgress2)).getText());
        // This path never fills the app grid, so its adapter stays null.
        assertNull(((GridView) activity.findViewById(R.id.runningAppsLayout)).getAdapter());
        // A dialog was shown during this path and must be closed by the time the panel appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
