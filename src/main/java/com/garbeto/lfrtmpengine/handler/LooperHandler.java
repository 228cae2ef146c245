package com.garbeto.lfrtmpengine.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the looper it is given; the RTMP sender posts its connect and error reports
 * through it onto the main thread.
 */
public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }
}
