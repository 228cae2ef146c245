// Stand-in for the login SDK's shared login state (com.taobao.login4android, not served): where the
// current login request came from and what the login screens found out about the device.
package com.taobao.login4android.constants;

public class LoginConstants {
    public static String mFrom;
    public static String benefitId;
    public static boolean noLoginHistory;
    public static boolean huaweiAuthorized;
    public static boolean huaweiServiceAvailable;
}
