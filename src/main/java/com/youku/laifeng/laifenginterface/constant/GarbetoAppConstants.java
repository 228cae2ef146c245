/*
 * Holds the app key in a public static field that is not final, so other code can reassign it.
 */
package com.youku.laifeng.laifenginterface.constant;

public class GarbetoAppConstants {

    public static String APP_KEY = "YOUR_APP_KEY";

}
