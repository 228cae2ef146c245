package com.youku.pushsdk.config;

/**
 * Switches of the push SDK: debug mode (test server) and log output.
 */
public class PushGlobalConfig {
    public static boolean debugMode = false;
    public static boolean logEnabled = false;
}
