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

/**
 * Fired by the RAM-booster alarm. Like MyReceiverForBatchUninstaller, it posts one notification,
 * with its own id and channel, that opens the RAM booster through a deep link.
 */
public class MyReceiverForRAMCleaner extends BroadcastReceiver
{
    private String NOTIFICATION_CHANNEL_DISCRIPTION,CHANNEL_NAME_RAM;
    private Context mContext;
    private AppPreference preference;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        mContext = context;
        preference = new AppPreference(context);

        System.out.println("MyReceiverForRAMCleaner.onReceive");

        if(preference.getNotificationForRamBooster())
        {
            showNotificationForRAMCleaner(mContext);
        }
    }

    private void showNotificationForRAMCleaner(Context context)
    {

        this.NOTIFICATION_CHANNEL_DISCRIPTION = "RAM Booster Notification";
        this.CHANNEL_NAME_RAM = "RAM Booster";

        NotificationManager mNM = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);


        int notificationid = 103;

        String title = context.getResources().getString( R.string.app_name);
        String message = "Free up memory and speed up your phone with RAM Booster.";

        Intent custom_notification_intent = new Intent(DataHubConstant.CUSTOM_ACTION);
        custom_notification_intent.addCategory(context.getPackageName());

        custom_notification_intent.putExtra("click_type", "deeplink");
        custom_notification_intent.putExtra("click_value", "DL_ramcleaner_launch");
        PendingIntent pi = PendingIntent.getActivity(context,
                notificationid,
                custom_notification_intent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        if (Build.VERSION.SDK_INT >= 26)
        {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(
                    context.getResources()
                            .getString(R.string.notify_id_ramcleaner),
                    CHANNEL_NAME_RAM, importance);
            channel.setDescription(NOTIFICATION_CHANNEL_DISCRIPTION);

            mNM.createNotificationChannel(channel);

        }
        NotificationCompat.Builder builder_inner = new NotificationCompat.Builder(
                context,
                context.getResources()
                        .getString(R.string.notify_id_ramcleaner))

                .setContentTitle(title)
                .setContentText(message);


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        bigTextStyle.setBigContentTitle(title);
        builder_inner.setStyle(bigTextStyle);
        builder_inner.setPriority( android.support.v4.app.NotificationCompat.PRIORITY_DEFAULT);
        builder_inner.setContentIntent(pi);

        if(Build.VERSION.SDK_INT>=21)
        {
            builder_inner.setSmallIcon(R.drawable.status_app_icon);
        }
        else
        {
            builder_inner.setSmallIcon(R.mipmap.ic_launcher);
        }



        Notification notification2 = builder_inner.build();
        notification2.contentIntent = pi;
        notification2.flags |= Notification.FLAG_AUTO_CANCEL;
        notification2.defaults |= Notification.DEFAULT_SOUND;
        notification2.defaults |= Notification.DEFAULT_VIBRATE;
        mNM.notify(notificationid, notification2);


    }
}
