package com.youku.live.dago.widgetlib.interactive.utils;

/** Coin amounts as shown on a gift: under 10,000 as they are, above in units of 万 with one decimal. */
public class NumUtils {

    public static String fixCoinsShow(long coins) {
        if (coins < 10000) {
            return String.valueOf(coins);
        }
        long tenths = coins / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }
}
