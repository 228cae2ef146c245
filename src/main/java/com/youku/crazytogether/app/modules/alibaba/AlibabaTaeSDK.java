package com.youku.crazytogether.app.modules.alibaba;

/**
 * The trade SDK's state as its page callback {@code AlibabaTaeSDK$4} reads it (in no file; written from that callback):
 * a failure with the SDK's not-initialized code marks it as not initialized.
 */
public class AlibabaTaeSDK {

    static final String TAG = "AlibabaTaeSDK";

    static boolean initialized;
}
