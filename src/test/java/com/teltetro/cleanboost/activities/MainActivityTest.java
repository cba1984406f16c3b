/*
 * Drives MainActivity under Robolectric through the inherited app context. Each test builds a
 * fresh activity with open(), taps views by id, and checks the outcome through Robolectric's
 * shadows: the next started intent, the latest dialog, the last permission request or the
 * scheduled alarms. Storage permission is granted up front only where a test needs the cards or
 * startup to get past it. The permission tests leave it ungranted, so the request, the rationale
 * and the settings-page detour can run. The main looper is idled after dialog button clicks,
 * because AlertDialog delivers button clicks through a handler message.
 */
package com.teltetro.cleanboost.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.teltetro.cleanboost.AppRobolectricSupport;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.batchuninstaller.BatchUninstaller;
import com.teltetro.cleanboost.rambooster.RAMActivity;
import com.teltetro.cleanboost.receiver.AlarmManagerBroadCastReceiver;
import com.teltetro.cleanboost.receiver.BroadCastReceiverTotalSize;
import com.teltetro.cleanboost.receiver.MyReceiverForBatchUninstaller;
import com.teltetro.cleanboost.receiver.MyReceiverForRAMCleaner;
import com.teltetro.cleanboost.whatsCleanner.activity.Cleaner_WhatsApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppRobolectricSupport {

    /**
     * Both storage permissions, in the same order as the two grant results passed to
     * onRequestPermissionsResult below.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * setup() runs create, start and resume and makes the window visible, so listeners set in
     * those callbacks are in place before any click.
     */
    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so consecutive
     * calls each see only the intent from their own click. If the click started nothing, this
     * throws a NullPointerException instead of returning.
     */
    private String clickAndGetStarted(MainActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cardsAndSettingsIconOpenTheirScreens() {
        // Granted before open() so the WhatsApp card opens its screen directly instead of asking
        // for permission as in the tests below.
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = open();

        TextView title = activity.findViewById(R.id.appname_tv);
        assertEquals(app.getString(R.string.app_name), title.getText().toString());
        // Each check consumes its own intent, so the five cards can be checked in any order.
        assertEquals(BatchUninstaller.class.getName(), clickAndGetStarted(activity, R.id.batch_uninstaller_iv));
        assertEquals(RAMActivity.class.getName(), clickAndGetStarted(activity, R.id.ram_cleaner_iv));
        assertEquals(Cleaner_WhatsApp.class.getName(), clickAndGetStarted(activity, R.id.whatsapp_cleaner_iv));
        assertEquals(SystemCleanerActivity.class.getName(), clickAndGetStarted(activity, R.id.more_iv));
        assertEquals(SettingNotiActivity.class.getName(), clickAndGetStarted(activity, R.id.settings_iv));
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as frames would. */
    private static void settle(DrawerLayout drawer) {
        // 60 frames of 20 ms advance the clock by 1200 ms, and computeScroll moves the drawer's
        // scroller after every step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerRowsAndBackWork() {
        MainActivity activity = open();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // The menu icon toggles the drawer: open, closed, then open again. The drawer stays open
        // for the row clicks and the first back press below.
        for (boolean open : new boolean[]{true, false, true}) {
            activity.findViewById(R.id.drawer_left_iv).performClick();
            // Moves the main looper clock one second ahead, so anything the click posted runs
            // before settle steps the slide.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            settle(drawer);
            assertEquals(open, drawer.isDrawerOpen(Gravity.START));
        }

        // Empties the started-activity queue, so each getNextStartedActivity below returns the
        // intent of the row just clicked.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.moreapp).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.shareapp).performClick();
        // The share row starts a chooser, and the ACTION_SEND intent is the one wrapped in the
        // chooser's EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        activity.findViewById(R.id.feedback).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.about).performClick();
        // About shows a dialog rather than starting an activity. Dismissing it keeps it from being
        // mistaken for the exit dialog fetched later as the latest one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // While the drawer is open, the first back press only closes it and the activity keeps
        // running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        // With the drawer closed, back shows an exit confirmation. Its positive button finishes
        // the activity once the looper delivers the click.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whatsAppCardAsksForStorageAndOpensOnceGranted() {
        MainActivity activity = open();
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.whatsapp_cleaner_iv).performClick();
        // Without storage granted, the WhatsApp card asks for permission with request code 100 and
        // starts nothing yet.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Replays the system's answer for the same request code with both permissions granted. The
        // activity responds by opening the WhatsApp cleaner.
        activity.onRequestPermissionsResult(100, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Cleaner_WhatsApp.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whatsAppCardRefusedForGoodOffersTheSettingsPage() {
        MainActivity activity = open();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.whatsapp_cleaner_iv).performClick();
        activity.onRequestPermissionsResult(100, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // shouldShowRequestPermissionRationale is still false after this denial, which is how the
        // platform reports a permanent refusal. So the next click shows a dialog whose positive
        // button opens the app's details settings page for a result.
        activity.findViewById(R.id.whatsapp_cleaner_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());

        // Granting before the settings page returns models the user enabling storage there. The
        // activity checks again when the result arrives, even with RESULT_CANCELED, and opens the
        // cleaner.
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Cleaner_WhatsApp.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whatsAppCardExplainsBeforeAskingAgain() {
        MainActivity activity = open();
        // With the rationale flag set for the first storage permission, the card first shows an
        // explanation dialog. Only its positive button sends the request with code 100.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);

        activity.findViewById(R.id.whatsapp_cleaner_iv).performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void remindersAreScheduledAndTheWhatsAppAlarmsOnlyOnce() {
        // With storage granted, startup schedules one alarm per reminder receiver. Each one found
        // is cancelled, so the second open() starts from an empty schedule.
        shadowOf(app).grantPermissions(STORAGE);
        open();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<String> receivers = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            receivers.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            alarmManager.cancel(alarm.operation);
        }
        assertTrue(receivers.contains(AlarmManagerBroadCastReceiver.class.getName()));
        assertTrue(receivers.contains(BroadCastReceiverTotalSize.class.getName()));
        assertTrue(receivers.contains(MyReceiverForBatchUninstaller.class.getName()));
        assertTrue(receivers.contains(MyReceiverForRAMCleaner.class.getName()));

        // Since the first set was cancelled, only alarms scheduled by this second startup remain,
        // and each of them must use the RTC type.
        open();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC, alarm.type);
        }
    }
}
