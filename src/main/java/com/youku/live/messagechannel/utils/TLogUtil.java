/*
 * Holds the log module name and joins string pieces into one log line, with an empty separator by
 * default or a given one.
 */
package com.youku.live.messagechannel.utils;

/**
 * Description:
 * tlog的一些工具类
 */

public class TLogUtil {

    public static final String TLOG_MODULE_NAME = "MessageChannel";
    private static final String DEFAULT_JOINTER = "";

    public static String jointContents(String... contents) {
        return jointContentsByJointer(DEFAULT_JOINTER, contents);
    }

    public static String jointContentsByJointer(String jointer, String... contents) {
        String result = "";
        if (contents != null) {
            // A single piece is returned as is, without the separator, so a lone null element
            // comes back as null.
            if (contents.length == 1) {
                return contents[0];
            } else {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < contents.length; i++) {
                    builder.append(contents[i]);
                    // The separator follows every piece, the last too: "," with "a", "b" gives
                    // "a,b,"; a null contents array yields the empty string.
                    builder.append(jointer);
                }
                result = builder.toString();
            }
        }
        return result;
    }

}
