package com.teltetro.cleanboost.dialog;

import android.content.Context;

/**
 * The same choice for the added-size reminder, stored as the total-size dialog position.
 */
public class NotificationDialogToatalSize extends NotificationDialogDaily {

    public NotificationDialogToatalSize(Context context, OnRecentCallCallBack callBack) {
        super(context, callBack);
    }

    @Override
    protected int getStoredPosition() {
        return preference.getDialogPositionTotal();
    }

    @Override
    protected void storePosition(int position) {
        preference.setDialogPositionTotal(position);
    }
}
