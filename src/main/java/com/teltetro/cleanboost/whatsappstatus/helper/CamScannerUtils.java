/*
 * Compares two millisecond timestamps, given as decimal text, by calendar day in the default time
 * zone.
 */
package com.teltetro.cleanboost.whatsappstatus.helper;

import java.util.Calendar;

public class CamScannerUtils {

    /**
     * Whether two epoch-millisecond strings fall on the same calendar day.
     */
    public static boolean isSameDay(String first, String second) {
        Calendar one = Calendar.getInstance();
        one.setTimeInMillis(Long.parseLong(first));
        Calendar two = Calendar.getInstance();
        two.setTimeInMillis(Long.parseLong(second));
        // The year is checked too because DAY_OF_YEAR repeats every year; 1 January of any two
        // years both give day 1.
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                && one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
    }
}
