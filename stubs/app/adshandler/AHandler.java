/*
 * Stand-in for the maker's ad SDK, which no registry serves. It shows no ad: the full-screen and
 * launch calls do nothing, and every banner is an empty LinearLayout. The about dialog and the
 * exit prompt are plain dialogs.
 */
package app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;

public class AHandler {

    private static AHandler instance;

    public static synchronized AHandler getInstance() {
        if (instance == null) {
            instance = new AHandler();
        }
        return instance;
    }

    public void showFullAds(Activity activity, boolean mustShow) {
        // no ad
    }

    public void v2CallonAppLaunch(Activity activity) {
        // no ad
    }

    public void v2CallOnBGLaunch(Activity activity) {
        // no ad
    }

    public void v2ManageAppExit(Activity activity) {
        // no ad
    }

    public void onAHandlerDestroy() {
        // nothing is held
    }

    public LinearLayout getBannerHeader(Activity activity) {
        return new LinearLayout(activity);
    }

    public LinearLayout getBannerLarge(Activity activity) {
        return new LinearLayout(activity);
    }

    public LinearLayout getBannerRectangle(Activity activity) {
        return new LinearLayout(activity);
    }

    public void showAboutUs(Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("Version " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showExitPrompt(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> activity.finish())
                .setNegativeButton("No", null)
                .show();
    }
}
