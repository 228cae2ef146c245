package com.youku.android.ykgodviewtracker.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracker's switches (set from its init config) and its filter lists.
 */
public class GlobalsContext {

    /** When the touch being checked arrived, in milliseconds. */
    public static long start;
    public static boolean trackerOpen;
    public static boolean trackerClickOpen;
    public static boolean trackerExposureOpen;
    public static boolean omitOpen;
    public static boolean appMonitorOpen;
    /** Clicks are caught by hooking the views' click listeners (switched per device by remote config). */
    public static boolean useHookClick;
    public static boolean useHookTest = true;
    /** Tracker tags whose clicks are not reported. */
    public static List<String> clickBlackList = new ArrayList<>();
    /** Parameter keys left out of the reported data. */
    public static List<String> utFilterKeyList = new ArrayList<>();
}
