/*
 * Mutable static fields holding room timing state; defaults describe a first entry.
 */
package com.youku.live.livesdk.util;

public class LiveTimeUtils {
    public static long anchorPointTime = 0;
    public static boolean firstEnter = true;
    public static boolean pageChanged = false;
    public static String roomID = "";
}
