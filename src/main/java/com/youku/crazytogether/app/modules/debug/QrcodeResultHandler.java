package com.youku.crazytogether.app.modules.debug;

import android.app.Activity;

import com.youku.laifeng.laifenginterface.GarbetoInvoker;

/**
 * What the debug scanner (activity/GarbetoQrcodeActivity) does with a code it read (in no file; written from its
 * caller): the code is a link, and the app opens it.
 */
public class QrcodeResultHandler {

    private static final QrcodeResultHandler INSTANCE = new QrcodeResultHandler();

    public static QrcodeResultHandler getInstance() {
        return INSTANCE;
    }

    public void handleResult(String result, Activity activity) {
        GarbetoInvoker.nav().from(activity).toUri(result);
    }
}
