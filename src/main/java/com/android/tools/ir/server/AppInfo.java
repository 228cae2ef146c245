/*
 * Static holders for an application id string and a numeric token.
 */
package com.android.tools.ir.server;

public class AppInfo {
  public static long token = 0;
  public static String applicationId = "com.youku.crazytogether";
}
