/*
 * Shared preference file name and first-run key, plus integer IDs for app modules numbered 0 to 5,
 * declared out of numeric order.
 */
package com.youku.middlewareservice_impl.common;

public class ModuleConstants {
    public static final String APP_FIRST_RUN = "firstRun";
    public static final String APP_PREFS_NAME = "YoukuLite";
    public static final int MODULE_ID_APP_BASE = 0;
    public static final int MODULE_ID_CHANNEL = 5;
    public static final int MODULE_ID_COMMON = 1;
    public static final int MODULE_ID_DETAIL = 4;
    public static final int MODULE_ID_HOME = 2;
    public static final int MODULE_ID_PERSONAL = 3;
}
