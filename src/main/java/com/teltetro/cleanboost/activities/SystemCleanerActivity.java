/*
 * Shows a fixed list of fourteen cleanup options and turns each tap into either a direct action or
 * a jump to another app's or the system's Settings screen. onCreate builds the row models from two
 * parallel arrays and hands them to the adapter. It then registers one click listener whose switch
 * maps the row position to a handler method, after logging the tap to Firebase Analytics. The
 * clipboard handler changes the clipboard itself. Every other handler only builds an Intent and
 * starts it, some showing a hint toast afterwards, and catches any exception so a missing app or
 * screen is reported or logged instead of propagating.
 */
package com.teltetro.cleanboost.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adshandler.AHandler;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.adapter.MyRecyclerViewAdapter;
import com.teltetro.cleanboost.model.ModelObject;
import com.teltetro.cleanboost.utility.Utility;

import java.util.ArrayList;

public class SystemCleanerActivity extends BaseActivity {

    /**
     * Assigned once in onCreate and never replaced, so it holds the list shown for the life of the
     * activity.
     */
    protected RecyclerView mRecyclerView;
    /**
     * Declared as the base Adapter type, but clickOnOption casts it to MyRecyclerViewAdapter, so
     * whatever is assigned here must stay that class.
     */
    private RecyclerView.Adapter mAdapter;

    /**
     * Row labels; entry i pairs with img_list[i] and with case i in clickOnOption, so inserting or
     * reordering a row means changing all three together plus the loop bound in getDataSet.
     */
    private String[] list = {"Clipboard","Optimized memory",
            "Optimized battery usage","Google Play","Chrome","Google search box",
            "Youtube history","Downloads","Google play service","Assist App",
            "Notification Access","Apps with usage access","Gmail","Default Browser"};

    /**
     * Icons parallel to list, also fourteen entries long; an icon at the wrong index shows beside
     * the wrong label.
     */
    private int[] img_list = {R.drawable.ic_clipboard, R.drawable.ic_optimized_memory,
            R.drawable.ic_optimized_battery,R.drawable.ic_googleplay,R.drawable.ic_chrome,
            R.drawable.ic_google_searchbox, R.drawable.ic_youtube_history,
             R.drawable.ic_downloads, R.drawable.ic_googleplay_service, R.drawable.ic_assist_app,
            R.drawable.ic_notification_access ,R.drawable.ic_uses_access,R.drawable.ic_gmail,
            R.drawable.ic_default_browser};

    /**
     * Obtained in onCreate before the click listener exists, so every handler in clickOnOption
     * receives a non-null instance.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below and in setToolbar, or those
        // lookups find no views.
        setContentView(R.layout.activity_system_cleaner);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setToolbar();
        mRecyclerView = findViewById(R.id.clean_recyclerview);
        // Tells the RecyclerView that adapter content changes never change its own size, which
        // holds here because the data set is built once and not modified.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter has to exist before clickOnOption runs, because that method casts and
        // dereferences mAdapter to attach the listener.
        mAdapter = new MyRecyclerViewAdapter(getDataSet());
        mRecyclerView.setAdapter(mAdapter);
        clickOnOption();
        //ad integration
        LinearLayout linearLayout = findViewById(R.id.adsbanner);
        // The banner view from getBannerHeader is appended to the adsbanner container, after any
        // children that container already holds.
        linearLayout.addView(getBannerHeader());
    }

    private void setToolbar() {
        // Styles the header text in place of an action bar title and wires the back arrow; it runs
        // inside onCreate after setContentView.
        TextView title = findViewById(R.id.header_sysclean);
        // Font path
        String fontPath = "fonts/lato_regular.ttf";
        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
        title.setTextColor(getResources().getColor(R.color.black_87));
        title.setText(getResources().getString(R.string.system_cleaner));
        title.setTypeface(tf);

        ImageView backImg = findViewById(R.id.back_sysclean);
        // The back arrow does the same as the system back key, finishing this screen through
        // onBackPressed.
        backImg.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The home/up item is handled as a back press and consumed by returning true; every
            // other item goes to the superclass.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One listener serves every row; the lambda receives the adapter position and the tapped view.
     * Each case sends the page name, the view's id and a per-option label to Utility before
     * calling that option's handler, so the event is logged even when the handler then fails to
     * open its screen.
     */
    private void clickOnOption() {
        ((MyRecyclerViewAdapter) mAdapter).setOnItemClickListener(
                (position, v) -> {
                   switch (position){
                       case 0:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_clipboard");
                           cleanClipBoardHistory();
                           break;
                       case 1:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_memory");
                           optimezeMemory();
                           break;
                       case 2:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_Battery");
                           optimizedBatteryUsage();
                           break;
                       case 3:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_google_Play");
                           openGooglePlaySettings();
                           break;
                       case 4:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_chrome");
                           openChromeSettings();
                           break;
                       case 5:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_google_searchbox");
                           openGoogleSearchBoxSettings();
                           break;
                       case 6:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_youtube");
                           openYoutubeSettings();
                           break;
                       case 7:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_download");
                           cleanDownloadsPage();
                           break;
                       case 8:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_gPlayService");
                           openGPlayServiceSettings();
                           break;
                       case 9:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_assistApp");
                           openAssistApp();
                           break;
                       case 10:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_notificationAccess");
                           openNotificationAccess();
                           break;
                       case 11:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_usaseAccess");
                           openAppsWithUsageAccess();
                           break;
                       case 12:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_gmail");
                           openGmail();
                           break;
                       case 13:
                           Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                                   "Page_SystemCleaner",v.getId(),
                                   "button_clean_defaultBrowser");
                           openDefaultBrowser();
                           break;
                           // Positions outside 0 to 13 do nothing, so a row added to the arrays
                           // without a matching case is shown but ignored when tapped.
                           default:
                           break;
                   }
                }
        );

    }

    /**
     * Builds one ModelObject per row from the parallel arrays. The bound is fixed at 14, so a
     * shorter array throws ArrayIndexOutOfBoundsException here and extra entries in a longer one
     * are silently left out.
     */
    private ArrayList<ModelObject> getDataSet() {
        ArrayList<ModelObject> results = new ArrayList<>();

        for (int index = 0; index < 14; index++) {
            ModelObject obj = new ModelObject(img_list[index],list[index]);
            // Inserting at index into a list that already holds index items is the same as
            // appending, so row order equals array order.
            results.add(index, obj);
        }
        return results;
    }

    /**
     * Replaces the primary clip with a plain-text clip whose label and text are both empty
     * strings; unlike the other handlers there is no try/catch, and the success toast always
     * follows.
     */
    private void cleanClipBoardHistory() {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip = null;
        myClip = ClipData.newPlainText("", "");
        myClipboard.setPrimaryClip(myClip);
        showToast("Clipboard history cleared..");
    }

    /**
     * First tries the main Settings activity by explicit component. On any failure, a second
     * attempt with GridSettings is made only when BRAND and RELEASE match those exact strings;
     * equals is case-sensitive, so a brand reported as "Samsung" falls to the else branch and just
     * shows the error toast.
     */
    private void optimezeMemory(){

        try{
            final Intent intent =  new Intent();
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.Settings"));
            // NEW_TASK starts Settings in its own task rather than on top of this activity's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.settings");
            startActivity(intent);
            // Reached only if startActivity returned without throwing, so the hint toast never
            // appears for a screen that failed to open.
            showCustomToast("Select Memory/Storage in settings.Click on clean/free up space to optimize");
        }catch (Exception e){
            if(Build.BRAND.equals("samsung")
                    && Build.VERSION.RELEASE.equals("5.1.1")){
                try{
                    final Intent intent =  new Intent();
                    intent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.GridSettings"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.settings");
                    startActivity(intent);
                    showCustomToast("Select Memory/Storage in settings.Click on clean/free up space to optimize");
                }catch (Exception e1){
                    // In the fallback path the exception text itself is shown to the user, while
                    // the non-matching path shows a fixed message instead.
                    showToast(e1.toString());
                    System.out.println("MainActivity.optimezeMemory exception="+e1);
                }
            }else{
                showToast("unable to open!!!");
                System.out.println("MainActivity.optimezeMemory exception="+e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the Settings display screen through an explicit class name; setClassName makes the
     * component explicit, so the action string passed to the constructor does not affect which
     * activity starts.
     */
    private void optimizedBatteryUsage() {
        try {
            Intent batteryIntent = new Intent("com.android.settings.Settings$DisplaySettingsActivity");
            batteryIntent.setClassName("com.android.settings", "com.android.settings.Settings$DisplaySettingsActivity");
            startActivity(batteryIntent);
            showCustomToast("Reduce screen brightness and change display settings.Replace Live Wallpapers with Static ones to save battery.");
        } catch (Exception ex) {
            showToast(ex.toString());
            System.out.println("MainActivity.optimizedBatteryUsage Exception:" + ex);
        }

    }

    /**
     * Targets the Play Store package's settings activity directly; a failure is only printed, with
     * no toast, so the tap then appears to do nothing.
     */
    private void openGooglePlaySettings() {
        try {
            Intent gplayIntent = new Intent("com.google.android.finsky.activities.SettingsActivity");
            gplayIntent.setClassName("com.android.vending", "com.google.android.finsky.activities.SettingsActivity");
            startActivity(gplayIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Launches the browser's main tabbed activity rather than a settings page, and relies on the
     * toast to tell the user what to clear there.
     */
    private void openChromeSettings() {
        try{
            Intent chromeIntent = new Intent("org.chromium.chrome.browser.ChromeTabbedActivity");
            chromeIntent.setClassName("com.android.chrome", "org.chromium.chrome.browser.ChromeTabbedActivity");
            startActivity(chromeIntent);
            showCustomToast("Clear Browsing History, Cookies & Cache to optimize storage & memory.You can also clear your download history for an additional boost.");
        }catch(Exception e){
            System.out.println("MainActivity.openChromeSettings exception="+e);
            e.printStackTrace();
        }
    }

    private void openGoogleSearchBoxSettings() {
        try{
            // Implicit intent with no query extra, so whichever app handles web search opens; if
            // none does, startActivity throws and the catch only logs.
            Intent searchBoxIntent = new Intent(Intent.ACTION_WEB_SEARCH);
            startActivity(searchBoxIntent);
            showCustomToast("Clear Google Search Activity.");
        }catch(Exception e){
            e.printStackTrace();
            System.out.println("MainActivity.openGoogleSearchBoxSettings exception: "+e);
        }
    }

    /**
     * Component-only intent with no action, aimed at a single named activity inside the video app.
     */
    private void openYoutubeSettings() {
        try{
            Intent youTubeIntent = new Intent();
            youTubeIntent.setClassName("com.google.android.youtube",
                    "com.google.android.apps.youtube.app.WatchWhileActivity");
            startActivity(youTubeIntent);
            showCustomToast("Navigate to Library-> click on History. -> Clear your Search and Watch History");
        }catch(Exception e){
            System.out.println("MainActivity.openYoutubeSettings exception="+e);
            e.printStackTrace();
        }
    }

    private void openGmail() {
        try{
            Intent gmailIntent = new Intent("com.google.android.gm.ui.MailActivityGmail");
            gmailIntent.setClassName("com.google.android.gm",
                    "com.google.android.gm.ui.MailActivityGmail");
            startActivity(gmailIntent);
            showCustomToast("Choose Open your Gmail settings to optimize.");
        }catch(Exception e){
            // Any exception, not only a missing package, produces the same message here.
            showToast("Gmail not installed!!!");
            System.out.println("MainActivity.openGmail exception="+e);
            e.printStackTrace();
        }
    }

    /**
     * Finds which package handles a bare http view intent as the default, then starts that
     * package's launcher activity.
     */
    private void openDefaultBrowser() {
        try {
            final  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category.
            // When nothing resolves, resolveActivity returns null and the next line throws, which
            // the catch reports with the no-default-browser toast.
            final ResolveInfo info = getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            String defaultBrowserPackageName = info.activityInfo.packageName;
            final Intent defaultBrowserIntent = getPackageManager().
                    getLaunchIntentForPackage(defaultBrowserPackageName);

            startActivity(defaultBrowserIntent);
        }  catch (Exception e) {
            showToast("No Browser set as Default!!");
            e.printStackTrace();
        }
    }

    private void cleanDownloadsPage() {
        try {
            // Implicit action, so the system chooses which downloads viewer opens; a device
            // without one throws and the toast is shown.
            Intent downloadIntent = new Intent("android.intent.action.VIEW_DOWNLOADS");
            startActivity(downloadIntent);
        } catch (Exception e) {
            showToast("unable to open!!!");
            e.printStackTrace();
        }
    }

    /**
     * Explicit component inside the Play services package; failure is only logged.
     */
    private void openGPlayServiceSettings() {
        try{
            Intent playServiceIntent = new Intent("co.g.Space");
            playServiceIntent.setClassName("com.google.android.gms",
                    "co.g.Space");
            startActivity(playServiceIntent);
        }catch(Exception e){
            System.out.println("MainActivity.openGPlayServiceSettings exception="+e);
            e.printStackTrace();
        }
    }

    /**
     * Although the row is labelled Assist App, this opens the accessibility settings activity of
     * the Settings app.
     */
    private void openAssistApp() {
        try{
            Intent assistAppIntent = new Intent("com.android.settings.Settings$AccessibilitySettingsActivity");
            assistAppIntent.setClassName("com.android.settings",
                    "com.android.settings.Settings$AccessibilitySettingsActivity");
            startActivity(assistAppIntent);
        }catch(Exception e){
            System.out.println("MainActivity.openAssistApp exception="+e);
            e.printStackTrace();
        }
    }

    /**
     * Opens the Settings page listing apps with notification access; if that activity is absent,
     * the exception is only printed.
     */
    private void openNotificationAccess() {
        try{
            Intent notificationIntent = new Intent("com.android.settings.Settings$NotificationAccessSettingsActivity");
            notificationIntent.setClassName("com.android.settings",
                    "com.android.settings.Settings$NotificationAccessSettingsActivity");
            startActivity(notificationIntent);
        }catch(Exception e){
            System.out.println("MainActivity.openNotificationAccess exception="+e);
            e.printStackTrace();
        }
    }

    /**
     * Opens the Settings page listing apps granted usage access, with the same log-only failure
     * handling.
     */
    private void openAppsWithUsageAccess() {
        try{
            Intent usageAccessIntent = new Intent("com.android.settings.Settings$UsageAccessSettingsActivity");
            usageAccessIntent.setClassName("com.android.settings",
                    "com.android.settings.Settings$UsageAccessSettingsActivity");
            startActivity(usageAccessIntent);
        }catch(Exception e){
            System.out.println("MainActivity.openAppsWithUsageAccess exception="+e);
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The ad handler is told about destruction before the superclass finishes tearing the
        // activity down.
        AHandler.getInstance().onAHandlerDestroy();
        super.onDestroy();
    }
}
