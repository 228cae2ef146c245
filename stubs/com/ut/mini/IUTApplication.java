// Stand-in for the UT user-tracking analytics SDK (com.ut.mini, not served): what the app tells the SDK
// about itself.
package com.ut.mini;

import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public interface IUTApplication {
    String getUTAppVersion();

    String getUTChannel();

    IUTRequestAuthentication getUTRequestAuthInstance();

    IUTCrashCaughtListner getUTCrashCraughtListener();

    boolean isUTCrashHandlerDisable();

    boolean isUTLogEnable();

    boolean isAliyunOsSystem();
}
