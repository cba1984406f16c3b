/*
 * Routes a launch that carries "click_type" and "click_value" extras and then closes itself
 * without showing a screen. onCreate reads both extras. The "url" type forwards the pair unchanged
 * to SplashActivityV3. The "deeplink" type goes through handleValue, which maps known values to
 * opening SplashActivityV3, opening MainActivity, the more-apps call, or forwarding the pair to
 * SplashActivityV3 through launchAppWithMapper.
 */
package com.teltetro.cleanboost.mapper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import app.adshandler.AHandler;
import app.serviceprovider.Utils;

import com.teltetro.cleanboost.activities.MainActivity;
import com.teltetro.cleanboost.activities.SplashActivityV3;

public class MapperActivity extends Activity {

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent window background, so nothing visible is drawn while this pass-through
        // activity decides where to go.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs on every launch before the extras are read, including launches that end in a bare
        // finish().
        AHandler.getInstance().v2CallOnBGLaunch(this);
        intent = getIntent();
        String key = intent.getStringExtra("click_type");
        String value = intent.getStringExtra("click_value");
        System.out.println("0643 key value " + key + " " + value);
        // Both extras must be present. A missing extra, an unknown type or an unknown deeplink
        // value just finishes with nothing launched.
        if (key != null && value != null) {
            // Type matching ignores case, so "URL" also counts; the value of a url launch is not
            // checked here and goes to the splash screen as is.
            if (key.equalsIgnoreCase("url")) {
                launchAppWithMapper(key, value);
            } else if (key.equalsIgnoreCase("deeplink")) {
                handleValue(key, value);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Unlike the type check, this string switch is case-sensitive: "gcm_AppLaunch" falls to
     * default and only finishes.
     */
    private void handleValue(String key, String value) {
        try {
            switch (value) {
                case "_splash_launch":
                    // finish() only marks the activity to close, so the startActivity call after
                    // it still runs from this instance.
                    finish();
                    startActivity(new Intent(MapperActivity.this, SplashActivityV3.class));
                    break;
                case "gcm_applaunch":
                    finish();
                    startActivity(new Intent(MapperActivity.this, MainActivity.class));
                    break;
                case "gcm_moreapp":
                    finish();
                    new Utils().moreApps(this);
                    break;
                case "gcm_feedback":
                    finish();
                    // Forwards the matched value itself, e.g. "DL_batch_launch" reaches
                    // SplashActivityV3 as click_type "deeplink", click_value "DL_batch_launch".
                    launchAppWithMapper(key, "gcm_feedback");
                    break;
                case "gcm_rateapp":
                    finish();
                    launchAppWithMapper(key, "gcm_rateapp");
                    break;
                case "gcm_shareapp":
                    finish();
                    launchAppWithMapper(key, "gcm_shareapp");
                    break;
                case "gcm_removeads":
                    finish();
                    launchAppWithMapper(key, "gcm_removeads");
                    break;
                case "gcm_force_appUpdate":
                    finish();
                    launchAppWithMapper(key, "gcm_force_appUpdate");
                    break;
                case "DL_batch_launch":
                    finish();
                    launchAppWithMapper(key, "DL_batch_launch");
                    break;
                case "DL_ramcleaner_launch":
                    finish();
                    launchAppWithMapper(key, "DL_ramcleaner_launch");
                    break;
                case "DL_whatsappfile_launch":
                    finish();
                    launchAppWithMapper(key, "DL_whatsappfile_launch");
                    break;
                case "DL_whatsappSize_launch":
                    finish();
                    launchAppWithMapper(key, "DL_whatsappSize_launch");
                    break;
                case "DL_systemcleaner_launch":
                    finish();
                    launchAppWithMapper(key, "DL_systemcleaner_launch");
                    break;
                default:
                    finish();
                    break;
            }
        } catch (Exception e) {
            finish();
            startActivity(new Intent(MapperActivity.this, SplashActivityV3.class));
        }
    }

    private void launchAppWithMapper(String key, String value) {
        // Extras go out under the same names onCreate reads, so the splash screen receives the
        // original pair.
        startActivity(new Intent(MapperActivity.this, SplashActivityV3.class).putExtra("click_type", key).putExtra("click_value", value));
        finish();
    }

}
