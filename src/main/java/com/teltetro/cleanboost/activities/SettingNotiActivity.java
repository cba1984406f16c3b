/*
 * Settings screen where the user turns three reminder kinds on or off and picks how often each one
 * fires. Each choice is saved in AppPreference, and the matching repeating broadcast alarm is
 * rescheduled. onCreate inflates the layout and builds the toolbar, then runs three setup methods.
 * Each one first copies stored state into its switches, radio groups and labels, and only then
 * attaches listeners, so restoring state schedules nothing. Every frequency choice builds a
 * request-code-0 PendingIntent for one fixed receiver class and passes it to
 * AlarmManager.setRepeating, which replaces any earlier alarm set with an equal PendingIntent.
 */
package com.teltetro.cleanboost.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adshandler.AHandler;
import app.serviceprovider.Utils;

import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.dialog.NotificationDialogDaily;
import com.teltetro.cleanboost.dialog.NotificationDialogToatalSize;
import com.teltetro.cleanboost.preference.AppPreference;
import com.teltetro.cleanboost.receiver.AlarmManagerBroadCastReceiver;
import com.teltetro.cleanboost.receiver.BroadCastReceiverTotalSize;
import com.teltetro.cleanboost.receiver.MyReceiverForBatchUninstaller;
import com.teltetro.cleanboost.receiver.MyReceiverForRAMCleaner;

public class SettingNotiActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * The three on/off switches. Each only writes its flag to preference and shows or hides its
     * own frequency controls.
     */
    private SwitchCompat toggleButton_whatsapp, toggleButton_ramBooster, toggleButtton_BatchUninstaller;

    /**
     * daily_noti_click and total_count_setting open chooser dialogs when tapped.
     * rambooster_notiType and batchuninstaller_notiType are shown only while their switch is on.
     */
    private RelativeLayout daily_noti_click, total_count_setting, rambooster_notiType, batchuninstaller_notiType;
    /**
     * txt_file_size shows the choice from the dialog opened by total_count_setting, and
     * txt_file_count shows the choice from the dialog opened by daily_noti_click.
     */
    private TextView txt_file_size, txt_file_count;
    private CardView cv_whats_cleaner_layout;
    /**
     * Both are looked up in setWhatsAppCleanerREminder, so nothing may use them before that method
     * has run.
     */
    private LinearLayout adsbanner, ads_layout_parent;
    private AppPreference preference;
    /**
     * Fetched again from getSystemService before every setRepeating call, so it carries nothing
     * from one choice to the next.
     */
    private AlarmManager alarmManager;
    /**
     * Written only by the dialog behind daily_noti_click. The other schedules keep their
     * PendingIntent in a local variable.
     */
    private PendingIntent pendingIntent;
    /**
     * Delay before the first firing of every alarm set here. 60 * 1000 = 60000 ms, so the first
     * reminder comes one minute after the choice.
     */
    private int delayInSeconds = 60;
    private RadioGroup rg_rambooster, rg_batchuninstaller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById in the setup methods, or every lookup would return
        // null.
        setContentView(R.layout.activity_setting_noti);
        // Created before the setup methods, since each of them reads stored state from it.
        preference = new AppPreference(SettingNotiActivity.this);
        setToolbar();
        setRAMBoosterReminder();
        setWhatsAppCleanerREminder();
        // The ad code below needs ads_layout_parent and adsbanner, which are assigned inside
        // setWhatsAppCleanerREminder, so it must stay after these calls.
        setBatchUninstallerReminder();

        // The banner is requested only when a network is available. Otherwise the parent is set to
        // GONE so the empty ad area takes no space.
        if (Utils.isNetworkConnected(SettingNotiActivity.this)) {
            ads_layout_parent.setVisibility(View.VISIBLE);
            adsbanner.addView(AHandler.getInstance().getBannerHeader(SettingNotiActivity.this));
        } else {
            ads_layout_parent.setVisibility(View.GONE);
        }
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.tool_bar_setting);
        toolbar.setTitle(getResources().getString(R.string.action_settings));
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar passed to setSupportActionBar just above, so
        // these calls must follow that one.
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back_uninstaller));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Restores the RAM booster switch and its daily/weekly choice from preference, then wires the
     * listeners that save changes and reschedule the reminder alarm.
     */
    private void setRAMBoosterReminder() {
        rambooster_notiType = findViewById(R.id.rl_rambooster_noti_type);
        toggleButton_ramBooster = findViewById(R.id.toggleButton_rambooster);
        rg_rambooster = findViewById(R.id.rg_ram_booster);

        // The frequency row is visible only while the stored flag is true, so a disabled reminder
        // hides its daily/weekly choice.
        if (preference.getNotificationForRamBooster()) {
            toggleButton_ramBooster.setChecked(true);
            rambooster_notiType.setVisibility(View.VISIBLE);
        } else {
            toggleButton_ramBooster.setChecked(false);
            rambooster_notiType.setVisibility(View.GONE);
        }

        // Any stored value other than "Daily" checks the weekly button, so weekly is the fallback.
        if (preference.getRAMBoosterSelType().equals("Daily")) {
            rg_rambooster.check(R.id.rb_daily_rambooster);
        } else {
            rg_rambooster.check(R.id.rb_weekly_rambooster);
        }

        // Attached after the restore above, so the setChecked call during setup fires no listener.
        // Toggling only saves the flag and shows or hides the row; this listener neither sets nor
        // cancels an alarm.
        toggleButton_ramBooster.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preference.setNotificationForRamBooster(true);
                    rambooster_notiType.setVisibility(View.VISIBLE);
                } else {
                    preference.setNotificationForRamBooster(false);
                    rambooster_notiType.setVisibility(View.GONE);
                }
            }
        });

        // Also attached after the restore, so the initial check() schedules nothing. RadioGroup
        // reports only real changes, so tapping the option that is already checked reschedules
        // nothing.
        rg_rambooster.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_daily_rambooster:
                        preference.setRAMBoosterSelType("Daily");
                        Intent alarmIntent = new Intent(SettingNotiActivity.this, MyReceiverForRAMCleaner.class);
                        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // Same receiver, no action and request code 0, as in
                        // MainActivity.startAlertForRAM. The PendingIntent therefore matches that
                        // one, and setRepeating replaces the running RAM booster alarm.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(SettingNotiActivity.this, 0, alarmIntent, 0);
                        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                        // First firing at elapsedRealtime() + 60000 ms, then every INTERVAL_DAY
                        // (86,400,000 ms). ELAPSED_REALTIME does not wake the device, so a firing
                        // that falls during sleep is delivered when the device next wakes.
                        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayInSeconds * 1000, AlarmManager.INTERVAL_DAY, pendingIntent);
                        break;
                    case R.id.rb_weekly_rambooster:
                        preference.setRAMBoosterSelType("Weekly");
                        Intent alarmIntent2 = new Intent(SettingNotiActivity.this, MyReceiverForRAMCleaner.class);
                        alarmIntent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // Same receiver and request code as the daily case, so moving between
                        // daily and weekly replaces the one schedule instead of running two.
                        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(SettingNotiActivity.this, 0, alarmIntent2, 0);
                        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        // Repeats every 7 days.
                        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayInSeconds * 1000, AlarmManager.INTERVAL_DAY * 7, pendingIntent2);

                        break;
                }
            }
        });


    }

    /**
     * Restores the cleaner switch and both interval labels from preference. Then wires the switch
     * and the two chooser dialogs, each of which saves its label and reschedules its own receiver.
     */
    private void setWhatsAppCleanerREminder() {
        daily_noti_click = findViewById(R.id.daily_noti_click);
        total_count_setting = findViewById(R.id.total_count_setting);
        toggleButton_whatsapp = findViewById(R.id.toggleButton);
        txt_file_size = findViewById(R.id.txt_file_size);
        txt_file_count = findViewById(R.id.txt_file_count);
        adsbanner = findViewById(R.id.banner);
        ads_layout_parent = findViewById(R.id.ads_layout_parent);
        cv_whats_cleaner_layout = findViewById(R.id.card_notification);
        // Each label shows the stored option name as saved by its dialog callback below.
        txt_file_size.setText(preference.getNotiOptionName());
        txt_file_count.setText(preference.getNotiOptionNameMb());

        // The card holding both interval rows is visible only while the stored flag is true.
        if (preference.getNotificationForWhatsapp()) {
            toggleButton_whatsapp.setChecked(true);
            cv_whats_cleaner_layout.setVisibility(View.VISIBLE);
        } else {
            toggleButton_whatsapp.setChecked(false);
            cv_whats_cleaner_layout.setVisibility(View.GONE);
        }

        // As with the other switches, this only saves the flag and changes visibility; no alarm is
        // touched here.
        toggleButton_whatsapp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preference.setNotificationForWhatsapp(true);
                    cv_whats_cleaner_layout.setVisibility(View.VISIBLE);
                    Log.d("SettingActivity", "Hello onCheckedChanged true");
                } else {
                    preference.setNotificationForWhatsapp(false);
                    cv_whats_cleaner_layout.setVisibility(View.GONE);
                    Log.d("SettingActivity", "Hello onCheckedChanged false");
                }
            }
        });
        // The dialog's callback receives 0, 1 or 2 for daily, weekly or monthly. Any other
        // position leaves the label, the preference and the alarm unchanged.
        total_count_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationDialogToatalSize notificationDialogToatalSize = new NotificationDialogToatalSize(SettingNotiActivity.this, new NotificationDialogToatalSize.OnRecentCallCallBack() {
                    @Override
                    public void onCallSelected(int position) {
                        if (position == 0) {
                            txt_file_size.setText("Daily");
                            preference.setNotiOptionName("Daily");
                            long AlarmInterval = AlarmManager.INTERVAL_DAY;
                            // Both dialogs use ACTION_MAIN and request code 0, but their receiver
                            // classes differ. The PendingIntents are therefore distinct, and each
                            // dialog keeps its own alarm.
                            Intent intent1 = new Intent(SettingNotiActivity.this, BroadCastReceiverTotalSize.class);
                            intent1.setAction(Intent.ACTION_MAIN);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // Flag 0 returns the existing matching PendingIntent if there is one,
                            // so a new setRepeating replaces the previous daily, weekly or monthly
                            // schedule for this receiver.
                            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(SettingNotiActivity.this, 0, intent1, 0);
                            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayInSeconds * 1000, AlarmInterval, pendingIntent1);
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayInSeconds * 1000, AlarmInterval, pendingIntent1);
                        } else if (position == 1) {
                            txt_file_size.setText("Weekly");
                            preference.setNotiOptionName("Weekly");
                            // 7 days: 86,400,000 * 7 = 604,800,000 ms between firings after the
                            // first one-minute delay.
                            long AlarmInterval = AlarmManager.INTERVAL_DAY * 7;
                            Intent intent1 = new Intent(SettingNotiActivity.this, BroadCastReceiverTotalSize.class);
                            intent1.setAction(Intent.ACTION_MAIN);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(SettingNotiActivity.this, 0, intent1, 0);
                            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayInSeconds * 1000, AlarmInterval, pendingIntent1);
                        } else if (position == 2) {
                            txt_file_size.setText("Monthly");
                            preference.setNotiOptionName("Monthly");

                            // 30 days: 86,400,000 * 30 = 2,592,000,000 ms. That exceeds the int
                            // range, which is fine here because INTERVAL_DAY is a long.
                            long AlarmInterval = AlarmManager.INTERVAL_DAY * 30;
                            Intent intent1 = new Intent(SettingNotiActivity.this, BroadCastReceiverTotalSize.class);
                            intent1.setAction(Intent.ACTION_MAIN);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(SettingNotiActivity.this, 0, intent1, 0);
                            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayInSeconds * 1000, AlarmInterval, pendingIntent1);
                        }
                    }
                });
                notificationDialogToatalSize.show();
            }
        });

        daily_noti_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same 0/1/2 mapping as the other dialog, but the result is saved with
                // setNotiOptionNameMb and shown in txt_file_count.
                NotificationDialogDaily notificationDialogDaily = new NotificationDialogDaily(SettingNotiActivity.this, new NotificationDialogDaily.OnRecentCallCallBack() {
                    @Override
                    public void onCallSelected(int position) {
                        Log.d("SettingActivity", "Hello onCallSelected  " + position);
                        if (position == 0) {
                            txt_file_count.setText("Daily");
                            preference.setNotiOptionNameMb("Daily");
                            long AlarmInterval = AlarmManager.INTERVAL_DAY;
                            // AlarmManagerBroadCastReceiver is the target, which separates this
                            // schedule from the BroadCastReceiverTotalSize one.
                            Intent alarmIntent = new Intent(SettingNotiActivity.this, AlarmManagerBroadCastReceiver.class);
                            alarmIntent.setAction(Intent.ACTION_MAIN);
                            alarmIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // Stored in the field rather than a local. The receiver, action and
                            // request code 0 match MainActivity.startAlert's, so it replaces that
                            // alarm.
                            pendingIntent = PendingIntent.getBroadcast(SettingNotiActivity.this, 0, alarmIntent, 0);
                            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayInSeconds * 1000, AlarmInterval, pendingIntent);
                        } else if (position == 1) {
                            txt_file_count.setText("Weekly");
                            preference.setNotiOptionNameMb("Weekly");
                            long AlarmInterval = AlarmManager.INTERVAL_DAY * 7;
                            Intent alarmIntent = new Intent(SettingNotiActivity.this, AlarmManagerBroadCastReceiver.class);
                            alarmIntent.setAction(Intent.ACTION_MAIN);
                            alarmIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // The field is overwritten with an equal PendingIntent, so the alarm
                            // set in the next lines replaces the earlier one.
                            pendingIntent = PendingIntent.getBroadcast(SettingNotiActivity.this, 0, alarmIntent, 0);
                            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayInSeconds * 1000, AlarmInterval, pendingIntent);
                        } else if (position == 2) {
                            txt_file_count.setText("Monthly");
                            preference.setNotiOptionNameMb("Monthly");
                            // Monthly here means a fixed 30-day interval (2,592,000,000 ms), not a
                            // calendar month.
                            long AlarmInterval = AlarmManager.INTERVAL_DAY * 30;
                            Intent alarmIntent = new Intent(SettingNotiActivity.this, AlarmManagerBroadCastReceiver.class);
                            alarmIntent.setAction(Intent.ACTION_MAIN);
                            alarmIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            pendingIntent = PendingIntent.getBroadcast(SettingNotiActivity.this, 0, alarmIntent, 0);
                            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayInSeconds * 1000, AlarmInterval, pendingIntent);
                        }
                    }
                });
                notificationDialogDaily.show();
            }
        });

    }

    /**
     * Restores the batch uninstaller switch and its daily/weekly choice from preference, then
     * wires listeners in the same order and with the same rules as the RAM booster setup.
     */
    private void setBatchUninstallerReminder() {
        batchuninstaller_notiType = findViewById(R.id.rl_batchuninstaller_noti_type);
        toggleButtton_BatchUninstaller = findViewById(R.id.toggleButton_batch);
        rg_batchuninstaller = findViewById(R.id.rg_batch_uninstaller);

        if (preference.getNotificationForBatchUninstaller()) {
            toggleButtton_BatchUninstaller.setChecked(true);
            batchuninstaller_notiType.setVisibility(View.VISIBLE);
        } else {
            toggleButtton_BatchUninstaller.setChecked(false);
            batchuninstaller_notiType.setVisibility(View.GONE);
        }

        // As with the RAM booster, any stored value other than "Daily" falls back to weekly.
        if (preference.getBatchUninstallerSelType().equals("Daily")) {
            rg_batchuninstaller.check(R.id.rb_daily_batchUninstaller);
        } else {
            rg_batchuninstaller.check(R.id.rb_weekly_batchUninstaller);
        }

        // Saves the flag and shows or hides the frequency row only; no alarm is set or cancelled
        // by this toggle.
        toggleButtton_BatchUninstaller.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preference.setNotificationForBatchUninstaller(true);
                    batchuninstaller_notiType.setVisibility(View.VISIBLE);
                } else {
                    preference.setNotificationForBatchUninstaller(false);
                    batchuninstaller_notiType.setVisibility(View.GONE);
                }
            }
        });

        // Attached after the initial check(), so restoring the stored choice schedules nothing.
        // Only a real change of the checked button reschedules.
        rg_batchuninstaller.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_daily_batchUninstaller:
                        preference.setBatchUninstallerSelType("Daily");
                        Intent alarmIntent = new Intent(SettingNotiActivity.this, MyReceiverForBatchUninstaller.class);
                        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // Matches the PendingIntent of MainActivity.startAlertForBatch, so this
                        // replaces the running batch uninstaller alarm instead of adding a second one.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(SettingNotiActivity.this, 0, alarmIntent, 0);
                        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        // First firing one minute from now, then every 86,400,000 ms. Because the
                        // request code and receiver match the weekly case, this replaces any
                        // weekly schedule.
                        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayInSeconds * 1000, AlarmManager.INTERVAL_DAY, pendingIntent);
                        break;
                    case R.id.rb_weekly_batchUninstaller:
                        preference.setBatchUninstallerSelType("Weekly");
                        Intent alarmIntent2 = new Intent(SettingNotiActivity.this, MyReceiverForBatchUninstaller.class);
                        alarmIntent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // Equal to the PendingIntent in the daily case, so the weekly alarm set
                        // below takes the place of the daily one.
                        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(SettingNotiActivity.this, 0, alarmIntent2, 0);
                        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        // Repeats every 7 days.
                        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayInSeconds * 1000, AlarmManager.INTERVAL_DAY * 7, pendingIntent2);
                        break;
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and is handled as a back press.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Super's result is still returned after the back press, even for the home item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The shared AHandler instance that supplied the banner in onCreate is told about the
        // destroy before the activity's own teardown runs.
        AHandler.getInstance().onAHandlerDestroy();
        super.onDestroy();
    }


}
