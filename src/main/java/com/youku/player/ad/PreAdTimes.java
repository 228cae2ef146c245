/*
 * Two public static mutable ints: a counter and a threshold.
 */
package com.youku.player.ad;

public class PreAdTimes {

    public static int times = 0;
    public static int TIMESTOHINT = 8;
}
