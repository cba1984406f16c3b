package com.teltetro.cleanboost.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.teltetro.cleanboost.preference.AppPreference;

/**
 * Lets the user pick how often the new-files reminder comes: 0 Daily, 1 Weekly, 2 Monthly. The
 * stored choice is checked when the dialog opens; a pick is stored, reported and closes the
 * dialog. BootReceiver and ShowNotification read the position stored here.
 */
public class NotificationDialogDaily {

    private static final String[] CHOICES = {"Daily", "Weekly", "Monthly"};

    protected final AppPreference preference;
    private final Context context;
    private final OnRecentCallCallBack callBack;

    public interface OnRecentCallCallBack {
        void onCallSelected(int position);
    }

    public NotificationDialogDaily(Context context, OnRecentCallCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        preference = new AppPreference(context);
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Remind me")
                .setSingleChoiceItems(CHOICES, getStoredPosition(), (dialog, which) -> {
                    storePosition(which);
                    dialog.dismiss();
                    callBack.onCallSelected(which);
                })
                .show();
    }

    protected int getStoredPosition() {
        return preference.getDiffrenceFile();
    }

    protected void storePosition(int position) {
        preference.setDiffrenceFile(position);
    }
}
