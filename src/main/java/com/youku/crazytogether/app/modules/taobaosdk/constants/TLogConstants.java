/*
 * ACCS app keys for the online, preview and test environment codes, read by AccsHelper.getAppKey.
 */
package com.youku.crazytogether.app.modules.taobaosdk.constants;

public class TLogConstants {

    /** ACCS parameter */
    public static String ACCS_APPKEY = "YOUR_ACCS_APPKEY";

    public static String ACCS_APPKEY_PREVIEW = "YOUR_ACCS_APPKEY";

    public static String ACCS_APPKEY_TEST = "YOUR_ACCS_APPKEY";

}
