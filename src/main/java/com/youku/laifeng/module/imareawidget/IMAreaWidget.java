/*
 * Initializes the iFlytek speech SDK with the application context, passing an app id and server
 * URL in one parameter string.
 */
package com.youku.laifeng.module.imareawidget;

import android.app.Application;

import com.iflytek.cloud.SpeechUtility;

public class IMAreaWidget {

    public static void init(Application context) {
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID" + ",server_url=" + "http://speech.example/msp.do");
    }
}
