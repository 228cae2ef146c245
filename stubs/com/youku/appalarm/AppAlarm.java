// Stand-in for the host app's alarm reporter (com.youku.appalarm, not in the tree): an alarm (business
// point, error code, message) is written to the log.
package com.youku.appalarm;

import android.util.Log;

public class AppAlarm {

    public static void alarm(String bizPoint, String errorCode, String message) {
        Log.w("AppAlarm", bizPoint + " " + errorCode + " " + message);
    }
}
