/*
 * Runs one scan pass each time its alarm fires. It zeroes the stored running total, starts
 * fourteen FetchDataTask scans, one per CleanerUtils category, and sums the second value each scan
 * reports. When all fourteen have reported, it compares the sum with the total stored by the
 * previous pass. It posts a notification for any growth if that setting is on, then stores the sum
 * as the new baseline and ends the asynchronous broadcast.
 */
package com.teltetro.cleanboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.teltetro.cleanboost.noti.ShowNotification;
import com.teltetro.cleanboost.preference.AppPreference;
import com.teltetro.cleanboost.whatsCleanner.FetchDataTask;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;
import com.teltetro.cleanboost.whatsCleanner.listener.CleanerHelperListner;

import java.io.File;
import java.util.ArrayList;

public class AlarmManagerBroadCastReceiver extends BroadcastReceiver
        implements CleanerHelperListner
{
    /**
     * Counts completion callbacks in the current pass; reaching 14 ends the pass and resets it to
     * 0.
     */
    private int flagCount=0;
    private Context mContext;
    private AppPreference preference;
    private MediaPlayer mp;
    private PendingResult pendingResult;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        mContext = context;
        preference = new AppPreference(context);

        System.out.println("AlarmManagerBroadCastReceiver.onReceive");

        // The scans report after onReceive returns, so the broadcast is kept open until the pass
        // completes; otherwise the process may be killed before the callbacks arrive.
        pendingResult = goAsync();
        fetchData();

        Log.d("AlarmManadCastReceiver", "Hello onReceive manager alarm 001");

    }

    private void fetchData()
    {
        // Zeroed before any task starts, so each pass sums from nothing rather than adding to the
        // last pass's total.
        preference.setTotalFileSize(0);
        new FetchDataTask(this).executeTask(CleanerUtils.IMAGE); // Init All task
        new FetchDataTask(this).executeTask(CleanerUtils.VIDEO);
        new FetchDataTask(this).executeTask(CleanerUtils.AUDIO);
        new FetchDataTask(this).executeTask(CleanerUtils.VOICE);
        new FetchDataTask(this).executeTask(CleanerUtils.DOC);
        new FetchDataTask(this).executeTask(CleanerUtils.DATABASE);
        new FetchDataTask(this).executeTask(CleanerUtils.GIF);
        new FetchDataTask(this).executeTask(CleanerUtils.PROFILEPIC);
        new FetchDataTask(this).executeTask(CleanerUtils.WALLPAPER);
        new FetchDataTask(this).executeTask(CleanerUtils.GIFSEND);
        new FetchDataTask(this).executeTask(CleanerUtils.VIDEOSEND);
        new FetchDataTask(this).executeTask(CleanerUtils.IMAGESEND);
        new FetchDataTask(this).executeTask(CleanerUtils.AUDIOSEND);
        new FetchDataTask(this).executeTask(CleanerUtils.DOCSEND);
    }

    @Override
    public void onTaskFinished(ArrayList<File> result, int taskId, String postfix)
    {
        Log.d("AlarmManagerReceiver", "Hello onTaskFinished  009 "+taskId + " "+postfix);



    }


    @Override
    public void onTaskFinished(int taskId, int size,long sizeLong)
    {

        flagCount=flagCount+1;


        System.out.println("all pending "+ flagCount);

        // Adds the second argument, an int, to the stored running total; the long third argument
        // is not used here.
        preference.setTotalFileSize(preference.getTotalFileSize()+size);


        // 14 must equal the number of tasks fetchData starts; with fewer callbacks the pass, and
        // the pending broadcast, would stay open.
        if(flagCount==14)
        {

            // A stored baseline of 0 means there is no earlier pass to compare with, so the first
            // pass only records its total. With a baseline of 120 and a new total of 150, the
            // difference of 30 is passed to the notification.
            if(preference.getTotalFileSizePrivious()!=0)
            {
                if((preference.getTotalFileSize()-preference.getTotalFileSizePrivious())>0)
                {
                    int differenceTotalSize = (preference.getTotalFileSize()-preference.getTotalFileSizePrivious());

                    Log.d("AlarmManastReceiver", "Hello onTaskFinished make toast "+differenceTotalSize);

                    if(preference.getNotificationForWhatsapp() && differenceTotalSize > 0)
                    {
                        ShowNotification.show_new_Notification(mContext, differenceTotalSize);
                    }
                }
            }

            // Saved whether or not a notification went out, so the next pass compares against this
            // one; a drop also resets the baseline.
            preference.setTotalFileSizePrivious(preference.getTotalFileSize());

            System.out.println("all done ");
            flagCount=0;
            pendingResult.finish();
        }

    }

    @Override
    public void finishProgress(int exit)
    {

    }
}
