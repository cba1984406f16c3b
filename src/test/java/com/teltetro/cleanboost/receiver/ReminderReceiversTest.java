/*
 * Checks the reminder broadcast receivers end to end on Robolectric. Each receiver is fired with
 * an explicit broadcast, and the main looper is drained. Where a pass scans files in the
 * background, the test waits on the stored preference values. It then reads the posted
 * notifications: their title drawn from the custom content view, their deep-link extra and their
 * setting button. Other tests re-send the boot broadcast to inspect the rescheduled alarm
 * intervals, follow a notification tap through every screen it opens, and check that
 * MapperActivity ignores missing or unknown links.
 */
package com.teltetro.cleanboost.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltetro.cleanboost.AppRobolectricSupport;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.activities.SettingNotiActivity;
import com.teltetro.cleanboost.batchuninstaller.BatchUninstaller;
import com.teltetro.cleanboost.mapper.MapperActivity;
import com.teltetro.cleanboost.noti.ShowNotification;
import com.teltetro.cleanboost.preference.AppPreference;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastPendingResult;

public class ReminderReceiversTest extends AppRobolectricSupport {

    /**
     * Shared with the receivers through the app context, so values set here are what the next pass
     * reads.
     */
    private AppPreference preference;
    private NotificationManager notifications;

    @Before
    public void setUpReceivers() {
        preference = new AppPreference(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Sends an explicit broadcast to the receiver class, then drains the main looper so onReceive
     * has run before the method returns; any background scan it starts may still be running.
     */
    private void deliver(Class<?> receiver) {
        app.sendBroadcast(new Intent(app, receiver));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The notification uses a custom RemoteViews layout, so it is inflated into a throwaway
     * FrameLayout parent to reach its views by id.
     */
    private View contentOf(int notificationId) {
        Notification notification = shadowOf(notifications).getNotification(notificationId);
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private String titleOf(int notificationId) {
        return ((TextView) contentOf(notificationId).findViewById(R.id.contentTitle)).getText().toString();
    }

    /**
     * Reads the "click_value" extra of the intent saved inside the notification's PendingIntent,
     * which is the deep-link key the tap would deliver.
     */
    private String deepLinkOf(int notificationId) {
        return shadowOf(shadowOf(notifications).getNotification(notificationId).contentIntent).getSavedIntent()
                .getStringExtra("click_value");
    }

    /** The scans outlive onReceive: the broadcast must stay open until the pass has ended. */
    private void assertPassHeldTheBroadcast(Class<?> receiverClass) {
        // Finds the receiver instance the shadow application holds for this class; only the first
        // match is checked.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiverClass.isInstance(receiver)) {
                // wentAsync is true only if onReceive called goAsync.
                assertTrue(shadowOf(receiver).wentAsync());
                ShadowBroadcastPendingResult result = Shadow.extract(shadowOf(receiver).getOriginalPendingResult());
                // The pending result's future completes when finish is called, so this proves the
                // pass released the broadcast.
                assertTrue(result.getFuture().isDone());
                return;
            }
        }
        // Reached when no held receiver is an instance of the class, so a missing manifest entry
        // fails here rather than passing silently.
        throw new AssertionError(receiverClass + " not registered");
    }

    @Test
    public void newFilesAreCountedAgainstTheLastPass() throws Exception {
        // Two files before the first pass give a stored count of 2, which becomes the baseline.
        makeFile(CleanerUtils.IMAGEPATH, "a.jpg", 100, 1000);
        makeFile(CleanerUtils.DOCUMENTSPATH, "b.pdf", 100, 1000);
        deliver(AlarmManagerBroadCastReceiver.class);
        waitUntil(() -> preference.getTotalFileSizePrivious() == 2);
        // The first pass only records the baseline and posts nothing under id 0.
        assertNull(shadowOf(notifications).getNotification(0));
        assertPassHeldTheBroadcast(AlarmManagerBroadCastReceiver.class);

        // Three more files bring the tree to five; the title below expects 5 - 2 = 3 new files.
        makeFile(CleanerUtils.VIDEOPATH, "c.mp4", 100, 1000);
        makeFile(CleanerUtils.VIDEOSENDPATH, "d.mp4", 100, 1000);
        makeFile(CleanerUtils.AUDIOPATH, "e.mp3", 100, 1000);
        preference.setDiffrenceFile(2);
        deliver(AlarmManagerBroadCastReceiver.class);
        waitUntil(() -> shadowOf(notifications).getNotification(0) != null);

        // The double space before the number is part of the expected text.
        assertEquals("This Month you received  3 New Files", titleOf(0));
        // The setting button lives inside the notification's own layout, and clicking it must
        // start SettingNotiActivity.
        contentOf(0).findViewById(R.id.setting).performClick();
        assertEquals(SettingNotiActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addedSizeIsReportedOnlyWhileTheReminderIsOn() throws Exception {
        // Posts notification 0 first so the end of the test can show that notification 10 did not
        // replace it.
        ShowNotification.show_new_Notification(app, 1);
        makeFile(CleanerUtils.IMAGEPATH, "a.jpg", 1024, 1000);
        deliver(BroadCastReceiverTotalSize.class);
        // The first pass stores the total size, 1024 bytes, as the baseline.
        waitUntil(() -> preference.getTotalFileSizePriviousCount() == 1024);
        assertPassHeldTheBroadcast(BroadCastReceiverTotalSize.class);

        makeFile(CleanerUtils.IMAGESENDPATH, "b.jpg", 2048, 1000);
        preference.setNotificationForWhatsapp(false);
        deliver(BroadCastReceiverTotalSize.class);
        // The stored total still grows to 1024 + 2048 = 3072 with the reminder off; only the
        // notification is skipped.
        waitUntil(() -> preference.getTotalFileSizePriviousCount() == 3072);
        assertNull(shadowOf(notifications).getNotification(10));

        makeFile(CleanerUtils.DOCUMENTSPATH, "c.pdf", 4096, 1000);
        preference.setNotificationForWhatsapp(true);
        deliver(BroadCastReceiverTotalSize.class);
        // The third pass adds 4096 bytes over the 3072 baseline, and 4096 bytes is shown as "4
        // KB".
        waitUntil(() -> shadowOf(notifications).getNotification(10) != null);
        assertEquals("This Week  4 KB Added to WhatsApp", titleOf(10));
        assertEquals("DL_whatsappSize_launch", deepLinkOf(10));
        // Notification 0 keeps its own link, so the size reminder was posted under a separate id.
        assertEquals("DL_whatsappfile_launch", deepLinkOf(0));
    }

    @Test
    public void batchAndRamRemindersPostOnlyWhenOn() {
        // Only the batch reminder is turned off; the RAM reminder keeps its stored setting, which
        // here lets it post.
        preference.setNotificationForBatchUninstaller(false);
        deliver(MyReceiverForBatchUninstaller.class);
        deliver(MyReceiverForRAMCleaner.class);
        assertNull(shadowOf(notifications).getNotification(102));
        Notification ram = shadowOf(notifications).getNotification(103);
        assertEquals("Free up memory and speed up your phone with RAM Booster.", shadowOf(ram).getContentText());
        assertEquals("DL_ramcleaner_launch", shadowOf(ram.contentIntent).getSavedIntent().getStringExtra("click_value"));

        preference.setNotificationForBatchUninstaller(true);
        preference.setNotificationForRamBooster(false);
        // Clears the first round's notifications so the checks below see only what the second
        // round posts.
        notifications.cancelAll();
        deliver(MyReceiverForBatchUninstaller.class);
        deliver(MyReceiverForRAMCleaner.class);
        assertNotNull(shadowOf(notifications).getNotification(102));
        assertNull(shadowOf(notifications).getNotification(103));
    }

    @Test
    public void bootSchedulesTheStoredChoicesAgain() {
        preference.setDiffrenceFile(2);
        preference.setDialogPositionTotal(0);
        preference.setBatchUninstallerSelType("Weekly");
        preference.setRAMBoosterSelType("Daily");

        // An implicit boot intent reaches the receivers whose filters match it, as on a real
        // device start.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // Keyed by short class name, so each receiver's last scheduled interval wins if it was
        // scheduled more than once.
        Map<String, Long> intervals = new HashMap<>();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            intervals.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName(), alarm.interval);
        }
        // The monthly file reminder is expected at thirty days of milliseconds.
        assertEquals(Long.valueOf(AlarmManager.INTERVAL_DAY * 30), intervals.get(".receiver.AlarmManagerBroadCastReceiver"));
        assertEquals(Long.valueOf(AlarmManager.INTERVAL_DAY), intervals.get(".receiver.BroadCastReceiverTotalSize"));
        // The stored "Weekly" choice becomes seven days, and "Daily" below becomes one day.
        assertEquals(Long.valueOf(AlarmManager.INTERVAL_DAY * 7), intervals.get(".receiver.MyReceiverForBatchUninstaller"));
        assertEquals(Long.valueOf(AlarmManager.INTERVAL_DAY), intervals.get(".receiver.MyReceiverForRAMCleaner"));
    }

    @Test
    public void notificationTapDeepLinksToItsScreen() throws Exception {
        // Storage permissions are granted up front so every screen launched along the chain runs
        // with them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        deliver(MyReceiverForBatchUninstaller.class);
        // Sending the PendingIntent starts the first screen the tap would open.
        shadowOf(notifications).getNotification(102).contentIntent.send();
        Intent intent = shadowOf(app).getNextStartedActivity();

        Activity screen = null;
        // Follows the chain of screens: each started intent is resolved to its activity class,
        // built, and asked for what it starts next, until one starts nothing; that last screen
        // must be BatchUninstaller.
        while (intent != null) {
            String target = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
            screen = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup().get();
            intent = shadowOf(screen).getNextStartedActivity();
        }
        assertTrue(screen instanceof BatchUninstaller);
    }

    @Test
    public void mapperWithoutExtrasOrWithAnUnknownLinkOnlyFinishes() {
        // Built with no extras at all, the mapper must finish without starting anything.
        MapperActivity mapper = Robolectric.buildActivity(MapperActivity.class).setup().get();

        assertTrue(mapper.isFinishing());
        assertNull(shadowOf(mapper).getNextStartedActivity());

        // A deeplink type with a value it does not know must also just finish.
        Intent unknown = new Intent().putExtra("click_type", "deeplink").putExtra("click_value", "DL_unknown");
        mapper = Robolectric.buildActivity(MapperActivity.class, unknown).setup().get();
        assertTrue(mapper.isFinishing());
        assertNull(shadowOf(mapper).getNextStartedActivity());
    }
}
