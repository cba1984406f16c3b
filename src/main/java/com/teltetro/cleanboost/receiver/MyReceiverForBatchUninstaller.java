/*
 * Posts the batch uninstaller reminder when its alarm fires, provided the setting is still on. The
 * notification carries a fixed message. On tap it starts an activity through an implicit intent
 * whose extras name a deep link. The static, package-visible posting routine takes the
 * notification id, a channel string resource, the channel texts, the message and the deep link,
 * and on Android 8 and later it creates the channel before posting.
 */
package com.teltetro.cleanboost.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import app.server.v2.DataHubConstant;

import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.preference.AppPreference;

public class MyReceiverForBatchUninstaller extends BroadcastReceiver
{
    private String NOTIFICATION_CHANNEL_DISCRIPTION,CHANNEL_NAME_BATCH;
    private Context mContext;
    private AppPreference preference;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        mContext = context;
        preference = new AppPreference(context);

        System.out.println("MyReceiverForBatchUninstaller.onReceive");

        // Checked when the alarm fires, so turning the setting off silences the reminder even
        // while its alarm remains set.
        if(preference.getNotificationForBatchUninstaller())
        {
            showNotificationForBatchUninstaller(mContext);
        }
    }

    private void showNotificationForBatchUninstaller(Context context)
    {

        this.NOTIFICATION_CHANNEL_DISCRIPTION = "Batch Uninstaller Notification";
        this.CHANNEL_NAME_BATCH = "Batch Uninstaller";

        // Id 102 and the notify_id_batchuninstaller string, used as the channel id, keep this
        // reminder apart from others posted through the same routine.
        showDeepLinkNotification(context, 102, R.string.notify_id_batchuninstaller, CHANNEL_NAME_BATCH,
                NOTIFICATION_CHANNEL_DISCRIPTION,
                "Remove unwanted apps on your phone with Batch Uninstaller.", "DL_batch_launch");
    }

    /**
     * Posts the reminder whose tap opens the screen named by deepLink. MyReceiverForRAMCleaner
     * posts its reminder through this too, with its own id and channel.
     */
    static void showDeepLinkNotification(Context context, int notificationid, int channelId,
            String channelName, String channelDescription, String message, String deepLink)
    {
        NotificationManager mNM = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);


        // notificationid is used as both the notification id and the PendingIntent request code. A
        // new post replaces the previous notification rather than stacking.

        String title = context.getResources().getString( R.string.app_name);

        // An implicit intent: it matches only an activity whose filter declares CUSTOM_ACTION and
        // a category equal to this package name. The extras carry deeplink and the deep link name
        // for that activity to read.
        Intent custom_notification_intent = new Intent(DataHubConstant.CUSTOM_ACTION);
        custom_notification_intent.addCategory(context.getPackageName());

        custom_notification_intent.putExtra("click_type", "deeplink");
        custom_notification_intent.putExtra("click_value", deepLink);
        // FLAG_UPDATE_CURRENT keeps a matching PendingIntent but replaces its extras with these,
        // so a tap always carries the current deep link.
        PendingIntent pi = PendingIntent.getActivity(context,
                notificationid,
                custom_notification_intent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel that already exists does not reset its importance or the user's
            // settings for it, so this runs on every post without changing them.
            NotificationChannel channel = new NotificationChannel(
                    context.getResources()
                            .getString(channelId),
                    channelName, importance);
            channel.setDescription(channelDescription);

            mNM.createNotificationChannel(channel);

        }
        // The builder must use the same channel id string as the channel created above; on Android
        // 8 and later a post to a channel that does not exist is not shown.
        NotificationCompat.Builder builder_inner = new NotificationCompat.Builder(
                context,
                context.getResources()
                        .getString(channelId))

                .setContentTitle(title)
                .setContentText(message);


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        bigTextStyle.setBigContentTitle(title);
        builder_inner.setStyle(bigTextStyle);
        builder_inner.setPriority( android.support.v4.app.NotificationCompat.PRIORITY_DEFAULT);
        builder_inner.setContentIntent(pi);

        // Lollipop and later get the status icon drawable; earlier versions get the launcher
        // mipmap.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            builder_inner.setSmallIcon(R.drawable.status_app_icon);
        }
        else
        {
            builder_inner.setSmallIcon(R.mipmap.ic_launcher);
        }



        Notification notification = builder_inner.build();
        notification.contentIntent = pi;
        // FLAG_AUTO_CANCEL removes the notification once it is tapped. The sound and vibration
        // defaults apply before Android 8; from then on the channel's own settings decide.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        mNM.notify(notificationid, notification);


    }
}
