package com.youku.laifeng.contents;

/**
 * The analytics event names of the older app (in no file; written from its one caller, the older room API, which
 * reports a room entry by the place it was entered from).
 */
public class umengstatistics {

    /** The event of a room entered from the given place (the callers' from type: 0 the home lists, 1 search, ...). */
    public static String getRoomReportByFromType(int fromType) {
        return "live_from_" + fromType;
    }
}
