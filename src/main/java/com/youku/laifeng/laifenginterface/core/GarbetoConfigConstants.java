/*
 * Defines string constants for local settings: the name of the default SharedPreferences file and
 * the key of the switch that forces log printing.
 */
package com.youku.laifeng.laifenginterface.core;

public class GarbetoConfigConstants {

    /**
     * sp里面 默认缓存到setting文件里面
     */
    public static final String DEFAULT_PREFERENCES_NAME = "setting";

    /**
     * 强制打印log开关的key
     */
    public static final String OPEN_FORCE_PRINT_LOG = "open_force_print_log";

}
