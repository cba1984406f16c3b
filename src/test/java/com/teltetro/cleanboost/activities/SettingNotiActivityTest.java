/*
 * Checks that the notification settings screen turns each choice into a stored preference, a
 * visible label and a repeating alarm for the matching receiver. A choice is made by clicking a
 * settings row, which opens a single-choice AlertDialog; the test reads the list through
 * openedChoices() and clicks an item by position. The main looper is idled afterwards so the
 * dialog's handling runs before the asserts. Stored values are read back through a fresh
 * AppPreference on the same app context, and alarms through the shadow AlarmManager.
 */
package com.teltetro.cleanboost.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltetro.cleanboost.AppRobolectricSupport;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.preference.AppPreference;
import com.teltetro.cleanboost.receiver.AlarmManagerBroadCastReceiver;
import com.teltetro.cleanboost.receiver.BroadCastReceiverTotalSize;
import com.teltetro.cleanboost.receiver.MyReceiverForBatchUninstaller;
import com.teltetro.cleanboost.receiver.MyReceiverForRAMCleaner;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class SettingNotiActivityTest extends AppRobolectricSupport {

    private SettingNotiActivity open() {
        return Robolectric.buildActivity(SettingNotiActivity.class).setup().get();
    }

    /**
     * Always returns the list of the most recent dialog, so call it right after the click that
     * opened the dialog.
     */
    private static ListView openedChoices() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void sizeReminderSetToMonthlyIsShownStoredAndScheduled() {
        SettingNotiActivity activity = open();
        activity.findViewById(R.id.total_count_setting).performClick();

        ListView choices = openedChoices();
        // The real ListView's performItemClick takes the row view, the position and the id.
        // Position 2 is the choice shown and stored as Monthly.
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Monthly", ((TextView) activity.findViewById(R.id.txt_file_size)).getText().toString());
        AppPreference preference = new AppPreference(app);
        assertEquals("Monthly", preference.getNotiOptionName());
        assertEquals(2, preference.getDialogPositionTotal());
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(BroadCastReceiverTotalSize.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The monthly reminder repeats every 30 × INTERVAL_DAY, a fixed 30 days rather than once
        // per calendar month.
        assertEquals(AlarmManager.INTERVAL_DAY * 30, alarm.interval);
    }

    @Test
    public void newFilesDialogOpensOnTheStoredChoice() {
        // A stored position of 1 must be the checked item when the new-files dialog opens.
        new AppPreference(app).setDiffrenceFile(1);
        open().findViewById(R.id.daily_noti_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, openedChoices().getCheckedItemPosition());
    }

    @Test
    public void ramAndBatchChoicesReplaceOnlyTheirOwnReminders() {
        AppPreference preference = new AppPreference(app);
        preference.setBatchUninstallerSelType("Weekly");
        preference.setRAMBoosterSelType("Daily");
        // MainActivity's startup schedules every reminder first. The choices below must therefore
        // replace existing alarms rather than add new ones beside them.
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingNotiActivity activity = open();
        activity.findViewById(R.id.daily_noti_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = openedChoices();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.rb_weekly_rambooster).performClick();
        activity.findViewById(R.id.rb_daily_batchUninstaller).performClick();

        Map<String, Long> intervals = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm :
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // put returns the interval already stored for that receiver class. assertNull
            // therefore fails if any receiver has two alarms scheduled.
            assertNull(intervals.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName(), alarm.interval));
        }
        // The stored values before startup were daily RAM and weekly batch; the clicks swapped
        // them. These intervals show the replacement alarms took effect.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, (long) intervals.get(AlarmManagerBroadCastReceiver.class.getName()));
        assertEquals(AlarmManager.INTERVAL_DAY * 7, (long) intervals.get(MyReceiverForRAMCleaner.class.getName()));
        assertEquals(AlarmManager.INTERVAL_DAY, (long) intervals.get(MyReceiverForBatchUninstaller.class.getName()));
    }

    @Test
    public void switchesAndRadiosAreStored() {
        AppPreference preference = new AppPreference(app);
        preference.setRAMBoosterSelType("Weekly");
        SettingNotiActivity activity = open();
        // The stored RAM type selects its radio button when the screen opens, with no click.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_weekly_rambooster)).isChecked());

        // Switching the batch reminder off stores false and hides that reminder's type choices.
        activity.findViewById(R.id.toggleButton_batch).performClick();
        assertFalse(preference.getNotificationForBatchUninstaller());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_batchuninstaller_noti_type).getVisibility());

        // Picking the daily RAM radio stores "Daily" and reschedules with a one-day interval.
        activity.findViewById(R.id.rb_daily_rambooster).performClick();
        assertEquals("Daily", preference.getRAMBoosterSelType());
        assertEquals(AlarmManager.INTERVAL_DAY,
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().interval);
    }
}
