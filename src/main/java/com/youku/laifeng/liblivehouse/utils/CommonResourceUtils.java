/*
 * Shortens a count string for display with 万 or 亿 units, one decimal place unless the value
 * divides evenly.
 */
package com.youku.laifeng.liblivehouse.utils;

import java.util.Locale;

public class CommonResourceUtils {

    public static String fixPeopleShow(String donate) {
        long value= 0l;
        try {
            // Non-numeric input prints a stack trace and leaves value at 0, so donate comes back
            // unchanged.
            value = Long.valueOf(donate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value > 1000000000) {
            if (value % 100000000 != 0) {
                donate = String.format(Locale.ENGLISH, "%.1f 亿", value / 100000000.0);
            } else {
                donate = String.format(Locale.ENGLISH, "%d 亿", value / 100000000l);
            }
        } else if(value>100000){
            if (value % 10000 != 0) {
                donate = String.format(Locale.ENGLISH, "%.1f 万", value / 10000.0);
            }else {
                donate = String.format(Locale.ENGLISH, "%d 万", (int)value / 10000l);
            }

        }
        return donate;
    }
}
