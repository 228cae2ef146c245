// Stand-in for the host app's analytics configuration (not in the tree): the host sets these at start; without a host they stay empty.
package com.youku.analytics.utils;

public class Config {
    public static String appver = "";
    public static String guid = "";
}
