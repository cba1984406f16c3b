/*
 * Runs the dashboard screen. It builds the toolbar, navigation drawer and feature tiles, opens a
 * feature screen at once when the launch intent carries a known click_value, and schedules
 * repeating broadcast alarms. Storage permission drives two paths. At launch, a missing grant
 * triggers BaseActivity's request with code 199, and a grant there starts the daily and weekly
 * alarms. Separately, the Cleaner_WhatsApp tile runs checkPermission with code 100 and opens that
 * screen once granted. Answers arrive in onRequestPermissionsResult, or in onActivityResult after
 * a trip to system settings.
 */
package com.teltetro.cleanboost.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.inapp.InAppUpdateManager;
import app.listener.InAppUpdateListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.batchuninstaller.BatchUninstaller;
import com.teltetro.cleanboost.preference.AppPreference;
import com.teltetro.cleanboost.rambooster.RAMActivity;
import com.teltetro.cleanboost.receiver.AlarmManagerBroadCastReceiver;
import com.teltetro.cleanboost.receiver.BroadCastReceiverTotalSize;
import com.teltetro.cleanboost.receiver.MyReceiverForBatchUninstaller;
import com.teltetro.cleanboost.receiver.MyReceiverForRAMCleaner;
import com.teltetro.cleanboost.utility.Utility;
import com.teltetro.cleanboost.whatsCleanner.activity.Cleaner_WhatsApp;

@SuppressWarnings("ConstantConditions")
public class MainActivity extends BaseActivity implements InAppUpdateListener{

  /**
   * Request code used by checkPermission and its ask-again dialogs; matched in
   * onRequestPermissionsResult.
   */
  private static final int PERMISSION_CALLBACK_CONSTANT = 100;
  /**
   * Request code for the app details settings screen; onActivityResult rechecks the read
   * permission when it returns.
   */
  private static final int REQUEST_PERMISSION_SETTING = 101;
  private DrawerLayout navDrawer;
  /**
   * The key named after the read permission becomes true once checkPermission has asked directly.
   * A later refusal without a rationale then goes to the settings dialog instead of asking again.
   */
  private SharedPreferences permissionStatus;
  private LinearLayout adsbanner;
  /**
   * Index 0 is read and index 1 is write; checkPermission and the result handlers depend on this
   * order.
   */
  String[] permission_required = {
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  private FirebaseAnalytics mFirebaseAnalytics;
  Toolbar toolbar;
  private AlarmManager alarmManager;
  private PendingIntent pendingIntent;
  private AppPreference preference;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Created first so that onResume can call checkNewAppVersionState on it.
    inAppUpdateManager=new InAppUpdateManager(MainActivity.this);
    inAppUpdateManager.checkForAppUpdate(MainActivity.this);
    // preference must be set before checkForNotification, because startAlert and both alarm
    // helpers read it.
    preference =new AppPreference(this);
    mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);
    setToolbar();
    configureNavigationDrawer();
    setCardViewOption();
    permissionStatus = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
    checkForNotification();

    // click_value selects a screen to open on top of the dashboard. DL_whatsappfile_launch and
    // DL_whatsappSize_launch both open Cleaner_WhatsApp. A value matching no case leaves just the
    // dashboard.
    String getValue_Click = getIntent().getStringExtra("click_value");
    if(getValue_Click!=null){
      switch (getValue_Click) {
        case "DL_ramcleaner_launch":
          startActivity(new Intent(this, RAMActivity.class));
          break;
        case "DL_batch_launch":
          startActivity(new Intent(this, BatchUninstaller.class));
          break;
        case "DL_whatsappfile_launch":
          startActivity(new Intent(this, Cleaner_WhatsApp.class));
          break;
        case "DL_systemcleaner_launch":
          startActivity(new Intent(this, SystemCleanerActivity.class));
          break;
        case "DL_whatsappSize_launch":
          startActivity(new Intent(this, Cleaner_WhatsApp.class));
          break;
      }
    }

    adsbanner = findViewById(R.id.adsbanner);

  }

    @Override
    public void onUpdateAvailable() {
    }

    @Override
    public void onUpdateNotAvailable() {
        callOnAppLaunch();
    }


  private InAppUpdateManager inAppUpdateManager;

    /** Toolbar setup **/
  private void setToolbar() {
    toolbar = findViewById(R.id.toolbar_dashboard);
    TextView title =  findViewById(R.id.appname_tv);
    Typeface font = Typeface.createFromAsset(getAssets(),"fonts/lato_medium.ttf");
    title.setText(getResources().getString(R.string.app_name));
    title.setTypeface(font);
    ImageView settings = findViewById(R.id.settings_iv);
    // Logs the tap under Page_Dashboard before opening the notification settings screen.
    settings.setOnClickListener((View view) -> {
      Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_Dashboard", view.getId(), "Notification_Setting");
      gotoSettingsPage();
    });

    /** Navigation drawer open option **/
    navDrawer =  findViewById(R.id.drawer_layout);
    ImageView drawerIcon = findViewById(R.id.drawer_left_iv);
    // The tap plays myanimation, and 600 ms later cancels it and toggles the drawer, so the drawer
    // moves only after the icon has animated. The analytics event is logged only when opening.
    drawerIcon.setOnClickListener(view -> {
      final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
      drawerIcon.startAnimation(myAnim);
      Handler handler = new Handler();
      handler.postDelayed(() -> {
        myAnim.cancel();
        if (!navDrawer.isDrawerOpen(Gravity.START)) {
          Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_Dashboard",view.getId(),"Drawable_Menu");
          navDrawer.openDrawer(Gravity.START);
        } else {
          navDrawer.closeDrawer(Gravity.START);
        }
      }, 600);
    });
  }

  /** Function to check permission **/
  private void checkForNotification() {
    // Without storage permission, the code 199 request is made now and startAlert waits for the
    // grant. The batch and RAM alarms are scheduled either way.
    if (!isStoragePermissionGranted()) {
      requestPermission();
    } else {
      startAlert();
    }
    startAlertForBatch(this);
    startAlertForRAM(this);
  }

    private void startAlertForBatch(Context context) {
        Intent intent = new Intent(context, MyReceiverForBatchUninstaller.class);

        // With FLAG_NO_CREATE the call returns null instead of creating a PendingIntent. A
        // non-null result means a matching broadcast for request code 0 already exists, so the
        // schedule is left alone and repeated launches do not reset it.
        boolean alarmUp = (PendingIntent.getBroadcast(this, 0,
                intent,
                PendingIntent.FLAG_NO_CREATE) != null);
        System.out.println("MainActivity.setAlarm "+alarmUp);
        if (!alarmUp) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Daily repeats every INTERVAL_DAY, which is 86,400,000 ms; any other value repeats
            // every 7 days, and the first alarm comes one period from now. RTC uses wall-clock
            // time and does not wake the device. A later change of type is not applied here while
            // the existing PendingIntent is found.
            if(preference.getBatchUninstallerSelType().equals("Daily")){
                am.setRepeating(AlarmManager.RTC, System.currentTimeMillis()+AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
            }else{
                am.setRepeating(AlarmManager.RTC, System.currentTimeMillis()+AlarmManager.INTERVAL_DAY * 7, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
            }
            System.out.println("MainActivity.setAlarm");
        }
    }

    private void startAlertForRAM(Context context) {
        Intent intent = new Intent(context, MyReceiverForRAMCleaner.class);

        // Same existence check as startAlertForBatch. The target classes differ, so the two
        // request-code-0 PendingIntents stay distinct.
        boolean alarmUp = (PendingIntent.getBroadcast(this, 0,
                intent,
                PendingIntent.FLAG_NO_CREATE) != null);
        System.out.println("MainActivityRAM.setAlarm "+alarmUp);
        if (!alarmUp) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The period comes from the RAM booster type: Daily, or every 7 days otherwise.
            if(preference.getRAMBoosterSelType().equals("Daily")){
                am.setRepeating(AlarmManager.RTC, System.currentTimeMillis()+AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
            }else{
                am.setRepeating(AlarmManager.RTC, System.currentTimeMillis()+AlarmManager.INTERVAL_DAY * 7, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
            }
        }
    }


  /** Method to set alarms repeating every day and every 7th day **/
  public void startAlert() {
    // Runs only when this instance has set no alarm and the stored flag is false. The flag is
    // saved at the end, so later launches skip this even though both fields start null again.
    if (alarmManager == null && pendingIntent == null && !preference.getAlarmManagerState()) {
      System.out.println("MainActivity.startAlert test 00");
      Intent myIntent = new Intent(this, AlarmManagerBroadCastReceiver.class);
      myIntent.setAction(Intent.ACTION_MAIN);
      myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
      alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
      // ELAPSED_REALTIME counts from boot. The first alarm is 60,000 ms (one minute) from now,
      // then one each day, without waking the device.
      alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
          SystemClock.elapsedRealtime() +
              60000L,
          AlarmManager.INTERVAL_DAY, pendingIntent);

      // This receiver gets its own PendingIntent because its target class differs, even though the
      // action, flags and request code 0 match. It first fires after a minute, then every 7 days
      // (604,800,000 ms).
      Intent myIntent2 = new Intent(this, BroadCastReceiverTotalSize.class);
      myIntent2.setAction(Intent.ACTION_MAIN);
      myIntent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 0, myIntent2, 0);
      AlarmManager alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
      alarmManager2.setRepeating(AlarmManager.ELAPSED_REALTIME,
          SystemClock.elapsedRealtime() +
              60000L,
          AlarmManager.INTERVAL_DAY * 7, pendingIntent2);
      preference.setAlarmManagerState(true);
    }
  }

  /** Function all navigation drawer option **/
  private void configureNavigationDrawer() {
    findViewById(R.id.nv);
    ImageView backDrawer = findViewById(R.id.back_drawer);
    // The drawer's back icon closes the drawer only when it is open.
    backDrawer.setOnClickListener(view -> {
      if (navDrawer.isDrawerOpen(Gravity.START)) {
        navDrawer.closeDrawer(Gravity.START);
      }
    });
    RelativeLayout rateus = findViewById(R.id.rateus);
    // Each drawer row forwards to a BaseActivity helper, passing this activity as the context.
    rateus.setOnClickListener((View view) -> showRateApp(MainActivity.this));
    RelativeLayout moreapp = findViewById(R.id.moreapp);
    moreapp.setOnClickListener(view -> showMoreApp(MainActivity.this));
    RelativeLayout shareapp = findViewById(R.id.shareapp);
    shareapp.setOnClickListener(view -> shareMyApp(MainActivity.this));
    RelativeLayout feedback = findViewById(R.id.feedback);
    feedback.setOnClickListener(view -> showFeedback(MainActivity.this));
    RelativeLayout aboutus = findViewById(R.id.about);
    aboutus.setOnClickListener(view -> showAboutUs(MainActivity.this));
  }


  /**declaring application main option and implementing onclick listener**/
  private void setCardViewOption() {
    ImageView batch_iv = findViewById(R.id.batch_uninstaller_iv);
    ImageView ram_iv = findViewById(R.id.ram_cleaner_iv);
    ImageView whatsappcleaner_iv = findViewById(R.id.whatsapp_cleaner_iv);
    ImageView more_iv = findViewById(R.id.more_iv);

    // Each tile logs its own event name under Page_Dashboard before navigating. The more tile logs
    // openSystemCleaner and opens SystemCleanerActivity.
    batch_iv.setOnClickListener((View view) -> {
      Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_Dashboard",view.getId(),"openBatchUninstaller");
      openBatchUninstaller();
    });
    ram_iv.setOnClickListener(view -> {
      Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_Dashboard",view.getId(),"openRAMCleaner");
      openRAMCleaner();
    });

    whatsappcleaner_iv.setOnClickListener(view -> {
      Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_Dashboard",view.getId(),"openWhatsAppCleaner");
      openWhatsApp();
    });

    more_iv.setOnClickListener(view -> {
      Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_Dashboard",view.getId(),"openSystemCleaner");
      openMoreCleaner();
    });
  }

  /** Function to go setting page**/
  private void gotoSettingsPage() {
    // The full-screen ad is requested right after the next screen starts; the other open methods
    // use the same order.
    startActivity(new Intent(this, SettingNotiActivity.class));
    showFullAds();
  }

  /** Function to go open more clean page**/
  private void openMoreCleaner() {
    startActivity(new Intent(this, SystemCleanerActivity.class));
    showFullAds();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Called on every resume, so the update state is rechecked whenever the user comes back.
    inAppUpdateManager.checkNewAppVersionState();
    // Clearing first means each resume leaves exactly one large banner instead of stacking them.
    adsbanner.removeAllViews();
    adsbanner.addView(getBannerLarge());
  }

  /** Function to open whatsapp cleaner page**/
  private void openWhatsApp() {
    // The screen opens at once only if both storage permissions are already held; otherwise
    // checkPermission decides whether to explain, ask, or send the user to settings.
    checkPermission();
  }

  /** Function to open page of RAM Cleaner **/
  private void openRAMCleaner() {
    startActivity(new Intent(this, RAMActivity.class));
    showFullAds();
  }

  /** Function to open page of Batch Uninstaller **/
  private void openBatchUninstaller() {
    startActivity(new Intent(this, BatchUninstaller.class));
    showFullAds();
  }

  /** Function to check whatsapp cleaner page permission **/
  private void checkPermission() {
    // Both read and write must be granted to skip every dialog.
    if (ActivityCompat.checkSelfPermission(this, permission_required[0]) == PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(this, permission_required[1]) == PackageManager.PERMISSION_GRANTED) {
      proceedAfterPermission();

    } else {
      System.out.println("MainActivity.checkPermission 00");
      // A due rationale means an earlier refusal without "never ask again". The explanation
      // dialog's Grant asks again with code 100.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission_required[0]) ||
          ActivityCompat.shouldShowRequestPermissionRationale(this, permission_required[1])) {
        //Show Information about why you need the permission
        System.out.println("MainActivity.checkPermission 01");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Multiple Permissions");
        builder.setMessage("This app needs File Read/Write permissions.");
        builder.setPositiveButton("Grant", (dialog, which) -> {
          dialog.cancel();
          ActivityCompat.requestPermissions(MainActivity.this, permission_required, PERMISSION_CALLBACK_CONSTANT);
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
      } else if (permissionStatus.getBoolean(permission_required[0], false)) {
        // Redirect to the app settings after showing why the permission is needed
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Reached when no rationale is due but a direct request was already made, which is how
        // "never ask again" shows. Grant opens this app's details page in settings with code 101.
        builder.setTitle("Need Multiple Permissions");
        builder.setMessage("This app needs File Read/Write permissions.");
        builder.setPositiveButton("Grant", (dialog, which) -> {

          dialog.cancel();

          Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          // The package scheme plus this package name addresses this app's own details page.
          Uri uri = Uri.fromParts("package", getPackageName(), null);
          intent.setData(uri);
          startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
          Toast.makeText(getBaseContext(), "Go to Permissions to Grant  File Read and Write", Toast.LENGTH_LONG).show();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
      } else {
        //just request the permission, and record that it was asked
        ActivityCompat.requestPermissions(this, permission_required, PERMISSION_CALLBACK_CONSTANT);
        // Records the direct request. For a first visit the flag is false and no rationale is due,
        // so the request is sent and the flag becomes true; a later silent refusal then takes the
        // settings branch.
        permissionStatus.edit().putBoolean(permission_required[0], true).apply();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // On return from settings, only the read permission at index 0 is checked before opening
    // Cleaner_WhatsApp.
    if (requestCode == REQUEST_PERMISSION_SETTING) {
      if (ActivityCompat.checkSelfPermission(this, permission_required[0]) == PackageManager.PERMISSION_GRANTED) {
        proceedAfterPermission();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
      // Ends true only if every entry is granted. For example, {GRANTED, DENIED} sets true, then
      // false and breaks. An empty array, as Android sends when a request is interrupted, leaves
      // it false.
      boolean allgranted = false;
      for (int grantResult : grantResults) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
          allgranted = true;
        } else {
          allgranted = false;
          break;
        }
      }

      // A refusal that still allows a rationale shows the same ask-again dialog as
      // checkPermission; otherwise a toast reports the failure.
      if (allgranted) {
        proceedAfterPermission();
      } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission_required[0]) ||
          ActivityCompat.shouldShowRequestPermissionRationale(this, permission_required[1])) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Multiple Permissions");
        builder.setMessage("This app needs File Read/Write permissions.");
        builder.setPositiveButton("Grant", (dialog, which) -> {
          dialog.cancel();
          ActivityCompat.requestPermissions(MainActivity.this, permission_required, PERMISSION_CALLBACK_CONSTANT);
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
      } else {
        Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
      }
    }
    // Code 199 comes from BaseActivity.requestPermission at launch. Index 1 holds the write result
    // because write is second in that request.
    if (requestCode == 199) {
      if (grantResults.length > 0) {

        boolean storage_Accepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

        System.out.println("MainActivityLauncher.askPermission.......44");

        // A grant starts the alarms. A refusal shows a dialog whose Yes repeats the code 199
        // request, so the user is asked again until choosing No.
        if (storage_Accepted) {
          startAlert();
        } else {


          AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
          builder.setTitle("You Are Not Open The Permission");
          builder.setMessage("Wait For Your Permission")
              .setPositiveButton("Yes", (dialog, id) -> ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                  "android.permission.READ_EXTERNAL_STORAGE",
                  "android.permission.WRITE_EXTERNAL_STORAGE"

              }, 199)).setNegativeButton("No", (dialog, id) -> dialog.cancel());

          AlertDialog alert = builder.create();

          alert.show();
        }

      }
    } else if (requestCode == 1343) {
      // Code 1343 answers a request for camera, read and write, and in this file it is issued only
      // by the retry dialog below. Index 0 is camera and index 1 is read; both must be granted to
      // open Cleaner_WhatsApp.
      if (grantResults.length > 0) {

        boolean camera_Accepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        boolean storage_Accepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
        if (camera_Accepted && storage_Accepted) {


          startActivity(new Intent(MainActivity.this, Cleaner_WhatsApp.class));
        } else {


          AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
          builder.setTitle("You Are Not Open The Permission");
          builder.setMessage("Wait For Your Permission")
              .setPositiveButton("Yes", (dialog, id) -> ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                  Manifest.permission.CAMERA,
                  Manifest.permission.READ_EXTERNAL_STORAGE,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE

              }, 1343)).setNegativeButton("No", (dialog, id) -> dialog.cancel());

          AlertDialog alert = builder.create();

          alert.show();
        }
      }
    }
  }

  /**
   * Open Whatsapp cleaner page afer permission granted
   **/
  private void proceedAfterPermission() {
    // Opens Cleaner_WhatsApp and then requests a full-screen ad. Every successful permission
    // outcome for that screen ends here.
    startActivity(new Intent(MainActivity.this, Cleaner_WhatsApp.class));
    showFullAds();
  }

  /**
   * Handling Back Button Event: closes the drawer or shows the exit prompt
   **/
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back closes an open drawer first; otherwise it shows the exit prompt and runs AHandler's
    // exit handling. For back, super is not called and false is returned, so the default back
    // handling is not reached from this method.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (navDrawer.isDrawerOpen(Gravity.START)) {
        navDrawer.closeDrawer(Gravity.START);
      } else {
        exitPrompt(MainActivity.this);
        manageAppExit();
      }
      return false;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    // AHandler is released before super.onDestroy, which then dismisses both BaseActivity dialogs.
    AHandler.getInstance().onAHandlerDestroy();
    super.onDestroy();
  }

}
