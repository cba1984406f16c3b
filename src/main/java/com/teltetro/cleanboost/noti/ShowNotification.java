/*
 * Builds and posts two custom-layout notifications, one reporting a count of new files and one
 * reporting a byte total through formatSize. Each method fills a RemoteViews layout whose title
 * line depends on a period index read from AppPreference (0 today, 1 week, 2 month). It wires the
 * layout's settings view to SettingNotiActivity and sets a content intent that sends the custom
 * action with deeplink extras. On Android O and later a channel is created first; each method
 * posts under its own fixed id, so a repeat call replaces its earlier notification.
 */
package com.teltetro.cleanboost.noti;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import app.server.v2.DataHubConstant;

import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.preference.AppPreference;
import com.teltetro.cleanboost.activities.SettingNotiActivity;

public class ShowNotification {

    /**
     * Channel name and description appear in the system settings on Android O and later; the
     * channel id comes from the fcm_defaultSenderId string resource, used by both methods.
     */
    private  static String CHANNEL_NAME = "Clean & Boost";
    private static String NOTIFICATION_CHANNEL_DISCRIPTION = "Clean & Boost Notification";

    /**
     * videoCount is the number inserted into the title; the period wording comes from
     * getDiffrenceFile.
     */
    public static void show_new_Notification(Context c, int videoCount) {

        System.out.println("LocalHost 00003 ");

        AppPreference pref = new AppPreference(c);
        // An implicit intent: the activity that opens is whichever one's filter matches this
        // action plus the package-name category added below.
        Intent resultIntent = new Intent(DataHubConstant.CUSTOM_ACTION);
        Intent in = new Intent(c, SettingNotiActivity.class);
        // Request code 0 and the same target in both methods, so FLAG_UPDATE_CURRENT resolves both
        // settings buttons to one PendingIntent.
        PendingIntent settingIntent = PendingIntent.getActivity(c, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);

        System.out.println("LocalHost 00004 diff " + videoCount + " " + pref.getDiffrenceFile());

        resultIntent.addCategory(c.getPackageName());
        resultIntent.putExtra("isNotification", true);
        // Stored as an int here but as a long in show_new_Notification_Total_Data, so a reader has
        // to use the getter of the matching type.
        resultIntent.putExtra("latestFiles", videoCount);

        NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);


        // Same extra names MapperActivity reads, with a value its deeplink switch handles.
        resultIntent.putExtra("click_type", "deeplink");
        resultIntent.putExtra("click_value", "DL_whatsappfile_launch");
        // Request code 0 here and 10 in show_new_Notification_Total_Data: the two intents share
        // action and category, so only the request code keeps their PendingIntents, and so their
        // extras, apart.
        PendingIntent contentIntent = PendingIntent.getActivity(c, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews notificationLayout = new RemoteViews(c.getPackageName(), R.layout.notification_mb);

        notificationLayout.setOnClickPendingIntent(R.id.setting, settingIntent);

        // Default period 0 gives "Today"; e.g. period 1 with videoCount 5 gives "This Week you
        // received  5 New Files". Any other index leaves the layout's own title text.
        if (pref.getDiffrenceFile() == 0) {
            Log.d("ShowNotification","Hello show_new_Notification 000  " + videoCount);
            notificationLayout.setTextViewText(R.id.contentTitle, "Today you received  " + videoCount + " New Files");
        } else if (pref.getDiffrenceFile() == 1) {
            Log.d("ShowNotification","Hello show_new_Notification 001  " + videoCount);
            notificationLayout.setTextViewText(R.id.contentTitle, "This Week you received  " + videoCount + " New Files");
        } else if (pref.getDiffrenceFile() == 2) {
            Log.d("ShowNotification","Hello show_new_Notification 002  " + videoCount);
            notificationLayout.setTextViewText(R.id.contentTitle, "This Month you received  " + videoCount + " New Files");
        }

        // NotificationChannel exists only from API 26; this runs on each call, and an existing
        // channel with the same id is kept rather than duplicated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(c.getResources().
                    getString(R.string.fcm_defaultSenderId), CHANNEL_NAME, importance);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DISCRIPTION);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // NotificationCompat ignores the channel id argument below Android O.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(c,
                c.getResources().getString(R.string.fcm_defaultSenderId))
                .setAutoCancel(true)
                .setContentTitle(c.getResources().getString(R.string.app_name))
                .setCustomContentView(notificationLayout);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.status_app_icon);
        } else {
            mBuilder.setSmallIcon(R.drawable.app_icon);
        }

        Notification notification = mBuilder.build();
        // Set on the built Notification rather than through the builder; with setAutoCancel, a tap
        // outside the settings view fires it and removes the notification.
        notification.contentIntent = contentIntent;
        // Fixed id 0: a new call replaces the shown notification, while the size notification's id
        // 10 lets both appear together.
        mNotificationManager.notify(0, notification);

    }

    /**
     * Same flow as show_new_Notification for a byte total, with the period taken from
     * getDialogPositionTotal, which defaults to 1 ("This Week").
     */
    public static void show_new_Notification_Total_Data(Context c, long size) {

        System.out.println("LocalHost 00003 ");

        AppPreference pref = new AppPreference(c);
        Intent resultIntent = new Intent(DataHubConstant.CUSTOM_ACTION);
        Intent in = new Intent(c, SettingNotiActivity.class);
        PendingIntent settingIntent = PendingIntent.getActivity(c, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);

        System.out.println("LocalHost 00004 size " + formatSize(size) + " " + pref.getDialogPositionTotal());

        resultIntent.addCategory(c.getPackageName());
        resultIntent.putExtra("isNotification", true);
        resultIntent.putExtra("latestFiles", size);

        NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);


        resultIntent.putExtra("click_type", "deeplink");
        resultIntent.putExtra("click_value", "DL_whatsappSize_launch");
        PendingIntent contentIntent = PendingIntent.getActivity(c, 10, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews notificationLayout = new RemoteViews(c.getPackageName(), R.layout.notification_total_size);

        notificationLayout.setOnClickPendingIntent(R.id.setting, settingIntent);

        // E.g. period 2 with size 5,242,880 gives "This Month  5 MB Added to WhatsApp".
        if (pref.getDialogPositionTotal() == 0) {
            notificationLayout.setTextViewText(R.id.contentTitle, "Today  " + formatSize(size) + " Added to WhatsApp");
        } else if (pref.getDialogPositionTotal() == 1) {
            notificationLayout.setTextViewText(R.id.contentTitle, "This Week  " + formatSize(size) + " Added to WhatsApp");
        } else if (pref.getDialogPositionTotal() == 2) {
            notificationLayout.setTextViewText(R.id.contentTitle, "This Month  " + formatSize(size) + " Added to WhatsApp");
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(c.getResources().
                    getString(R.string.fcm_defaultSenderId), CHANNEL_NAME, importance);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DISCRIPTION);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(c,
                c.getResources().getString(R.string.fcm_defaultSenderId))
                .setAutoCancel(true)
                .setContentTitle(c.getResources().getString(R.string.app_name))
                .setCustomContentView(notificationLayout);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.status_app_icon);
        } else {
            mBuilder.setSmallIcon(R.drawable.app_icon);
        }

        Notification notification = mBuilder.build();
        notification.contentIntent = contentIntent;
        mNotificationManager.notify(10, notification);
    }

    /**
     * Divides by 1024 per unit step with integer truncation, stopping below 1024 or at GB, then
     * groups digits in threes. E.g. 1536 gives "1 KB"; 1023 stays in bytes and gives "1,023" with
     * no unit.
     */
    public static String formatSize(long v) {
        String size = null;
        if (v < 1024) size = null;
        else if ((v /= 1024) < 1024) size = "KB";
        else if ((v /= 1024) < 1024) size = "MB";
        else {
            v /= 1024;
            size = "GB";
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(v));
        // Inserts commas from the right so positions still to the left stay valid: "1234567" gets
        // a comma at 4, then at 1, giving "1,234,567".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }
        if (size != null) resultBuffer.append(" " + size);
        return resultBuffer.toString();
    }

}
