/*
 * Confirms that the manifest's launch intent targets SplashActivityV3. It also checks that the
 * splash, started with deep-link extras, finishes itself after starting MainActivity with both
 * extras copied onto that intent.
 */
package com.teltetro.cleanboost.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teltetro.cleanboost.AppRobolectricSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityV3Test extends AppRobolectricSupport {

    @Test
    public void launcherOpensTheDashboardHandingOnTheDeepLinkExtras() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("click_type", "deeplink").putExtra("click_value", "DL_batch_launch");
        assertEquals(SplashActivityV3.class.getName(), launch.getComponent().getClassName());

        SplashActivityV3 splash = Robolectric.buildActivity(SplashActivityV3.class, launch).setup().get();

        // setup() alone is enough: the splash finishes and starts the dashboard during startup,
        // with no looper idling.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("deeplink", next.getStringExtra("click_type"));
        assertEquals("DL_batch_launch", next.getStringExtra("click_value"));
    }
}
