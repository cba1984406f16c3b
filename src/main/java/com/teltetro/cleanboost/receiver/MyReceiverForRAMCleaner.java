package com.teltetro.cleanboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.preference.AppPreference;

/**
 * Fired by the RAM-booster alarm. Like MyReceiverForBatchUninstaller, it posts one notification,
 * with its own id and channel, that opens the RAM booster through a deep link.
 */
public class MyReceiverForRAMCleaner extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        System.out.println("MyReceiverForRAMCleaner.onReceive");

        // Checked at fire time, so turning the option off stops notifications even while the alarm
        // is still scheduled.
        if(new AppPreference(context).getNotificationForRamBooster())
        {
            MyReceiverForBatchUninstaller.showDeepLinkNotification(context, 103, R.string.notify_id_ramcleaner,
                    "RAM Booster", "RAM Booster Notification",
                    "Free up memory and speed up your phone with RAM Booster.", "DL_ramcleaner_launch");
        }
    }
}
