/*
 * On BOOT_COMPLETED, re-registers the app's repeating alarms from saved settings. Two preference
 * codes, each 0, 1 or 2, pick daily, 7-day or 30-day repeats for the AlarmManagerBroadCastReceiver
 * scan and the BroadCastReceiverTotalSize scan; any other code schedules that scan not at all.
 * Both scans start 60 seconds after boot on the elapsed-realtime clock. The batch uninstaller and
 * RAM cleaner reminders are set only when enabled. They repeat daily when their type is Daily and
 * weekly otherwise, first firing one full period from now on the wall clock.
 */
package com.teltetro.cleanboost.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.teltetro.cleanboost.preference.AppPreference;

public class BootReceiver extends BroadcastReceiver
{
    /**
     * Delay before the first scan after boot: 60 * 1000 = 60,000 ms past the current
     * elapsedRealtime.
     */
    private int delaySeconds=60;
    private AlarmManager alarmManager;
    private AlarmManager alarmManagerBatch;
    private AlarmManager alarmManagerRAM;
    private AppPreference preference;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        preference = new AppPreference(context);

        // Any other broadcast action does nothing.
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()))
        {
            if(preference.getDiffrenceFile()==0)
            {
                Intent intent2 = new Intent(context, AlarmManagerBroadCastReceiver.class);
                intent2.setAction("android.intent.action.MAIN");
                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Flags 0 reuses a matching PendingIntent if one exists. AlarmManager keeps one
                // alarm per PendingIntent, so setRepeating here replaces any earlier alarm for
                // this receiver rather than adding a second.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent2,0);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // ELAPSED_REALTIME counts from boot, sleep included, but does not wake the device;
                // a due alarm is delivered when the device next wakes.
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + delaySeconds * 1000, AlarmManager.INTERVAL_DAY, pendingIntent);
            }

            else if(preference.getDiffrenceFile()==1)
            {
                Intent intent2 = new Intent(context, AlarmManagerBroadCastReceiver.class);
                intent2.setAction("android.intent.action.MAIN");
                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent2,0);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Same receiver and PendingIntent, now repeating every INTERVAL_DAY * 7, that is
                // weekly.
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + delaySeconds * 1000, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
            }

            else if(preference.getDiffrenceFile()==2)
            {
                Intent intent2 = new Intent(context, AlarmManagerBroadCastReceiver.class);
                intent2.setAction("android.intent.action.MAIN");
                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent2,0);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + delaySeconds * 1000, AlarmManager.INTERVAL_DAY * 30, pendingIntent);
            }


            ///total file count



            if(preference.getDialogPositionTotal()==0)
            {
                Intent intent2 = new Intent(context, BroadCastReceiverTotalSize.class);
                intent2.setAction("android.intent.action.MAIN");
                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // This intent names a different receiver class, so its PendingIntent and alarm
                // stay separate from the scan alarm above even though both use request code 0.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent2,0);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + delaySeconds * 1000, AlarmManager.INTERVAL_DAY, pendingIntent);
            }

            else if(preference.getDialogPositionTotal()==1)
            {
                Intent intent2 = new Intent(context, BroadCastReceiverTotalSize.class);
                intent2.setAction("android.intent.action.MAIN");
                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent2,0);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + delaySeconds * 1000, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
            }

            else if(preference.getDialogPositionTotal()==2)
            {
                Intent intent2 = new Intent(context, BroadCastReceiverTotalSize.class);
                intent2.setAction("android.intent.action.MAIN");
                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent2,0);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + delaySeconds * 1000, AlarmManager.INTERVAL_DAY * 30, pendingIntent);
            }



            ////batch
            if(preference.getNotificationForBatchUninstaller())
            {
                Intent intent2 = new Intent(context, MyReceiverForBatchUninstaller.class);

                // FLAG_NO_CREATE returns null instead of creating one, so a non-null result means
                // a matching PendingIntent already exists and the alarm is left as it is.
                boolean isWorking = (PendingIntent.getBroadcast(context,0, intent2, PendingIntent.FLAG_NO_CREATE)!=null);

                System.out.println("Bootreceiver.setAlarm "+isWorking);

                if (!isWorking)
                {
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent2 ,0);
                    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

                    // Only the exact string Daily gives a daily repeat; every other value gives
                    // seven days. RTC uses wall-clock time, so the first reminder comes one full
                    // period after this boot, not after 60 seconds.
                    if(preference.getBatchUninstallerSelType().equals("Daily"))
                        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis()+ AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
                    else
                        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis()+ AlarmManager.INTERVAL_DAY*7, AlarmManager.INTERVAL_DAY*7, pendingIntent);
                    System.out.println("Bootreceiver.setAlarm");

                }

            }



            ///ram cleaner

            if(preference.getNotificationForRamBooster())
            {
                Intent intent2 = new Intent(context, MyReceiverForRAMCleaner.class);
                intent2.setAction("android.intent.action.MAIN");
                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Unlike the batch reminder, no existence check is made: the alarm is set on every
                // boot and replaces any earlier one with the same PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent2 ,0);
                alarmManagerRAM = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                if(preference.getRAMBoosterSelType().equals("Daily"))
                    alarmManagerRAM.setRepeating(AlarmManager.RTC, System.currentTimeMillis()+ AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
                else
                    alarmManagerRAM.setRepeating(AlarmManager.RTC, System.currentTimeMillis()+ AlarmManager.INTERVAL_DAY*7, AlarmManager.INTERVAL_DAY*7, pendingIntent);

            }


        }

    }

}
