/*
 * Runs a scan pass like AlarmManagerBroadCastReceiver does, but totals the long third value that
 * each of its fourteen FetchDataTask scans reports, under separate preference keys. When the
 * fourteenth callback arrives, it posts the growth since the previous pass through
 * show_new_Notification_Total_Data if the notification setting is on. It then saves the sum as the
 * next baseline, resets its counter and ends the pending broadcast.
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

public class BroadCastReceiverTotalSize extends BroadcastReceiver
        implements CleanerHelperListner
{
    /**
     * Callbacks received in this pass; the count must reach 14, the number of tasks fetchData
     * starts, for the pass to close.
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

        // The scans report after onReceive returns, so the broadcast is kept open until the pass
        // completes; otherwise the process may be killed before the callbacks arrive.
        pendingResult = goAsync();
        fetchData();

        Log.d("AlarmManadCastReceiver", "Hello onReceive manager alarm 001 total");

    }

    private void fetchData()
    {
        // Reset as 0L because this total is a long, kept apart from the int total the other scan
        // receiver uses.
        preference.setTotalFileSizeCount(0L);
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
        Log.d("AlarmManagerReceiver", "Hello onTaskFinished  009total "+taskId + " "+postfix);
    }


    @Override
    public void onTaskFinished(int taskId,int fileCount, long size)
    {

        flagCount=flagCount+1;

        System.out.println("all pending total "+ flagCount +" "+size);

        // Sums the long size argument; the int fileCount argument is ignored here.
        preference.setTotalFileSizeCount(preference.getTotalFileSizeCount()+size);


        if(flagCount==14)
        {

            // There is no baseline yet on the first pass, so nothing is compared. A baseline of
            // 5,000,000 and a new sum of 7,500,000 give a difference of 2,500,000.
            if(preference.getTotalFileSizePriviousCount()!=0)
            {
                if((preference.getTotalFileSizeCount()-preference.getTotalFileSizePriviousCount())>0)
                {
                    long differenceTotalSize = (preference.getTotalFileSizeCount()-preference.getTotalFileSizePriviousCount());

                    Log.d("AlarmManastReceiver", "Hello onTaskFinished make toast "+differenceTotalSize);

                    // Only the setting is checked here; the outer test already ensures the
                    // difference is positive.
                    if(preference.getNotificationForWhatsapp())
                    {
                        ShowNotification.show_new_Notification_Total_Data(mContext, differenceTotalSize);
                    }
                }
            }

            // Stored even after a drop, so growth is always measured from the last pass.
            preference.setTotalFileSizePriviousCount(preference.getTotalFileSizeCount());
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
