package com.teltetro.cleanboost.rambooster.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The RAM booster's stored times, in epoch milliseconds.
 */
public class BatteryPreference {

    private static final String PREF_NAME = "battery_preference";
    /** The time of the last boost: setLastRamTimeStamp writes it and getLastRamExitTime reads it. */
    private static final String KEY_LAST_RAM_TIME = "last_ram_time";
    private static final String KEY_LAST_FLOAT_TIME = "last_float_time";

    private final SharedPreferences preferences;

    public BatteryPreference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLastFloatTime(long time) {
        preferences.edit().putLong(KEY_LAST_FLOAT_TIME, time).apply();
    }

    public void setLastRamTimeStamp(long time) {
        preferences.edit().putLong(KEY_LAST_RAM_TIME, time).apply();
    }

    public long getLastRamExitTime() {
        return preferences.getLong(KEY_LAST_RAM_TIME, 0);
    }
}
