// Stand-in for the RongCloud IM SDK (io.rong.imlib.common, not served): the folder that message media is saved under.
package io.rong.imlib.common;

public class SavePathUtils {
    public static String getSavePath(String defaultPath) {
        return defaultPath;
    }
}
