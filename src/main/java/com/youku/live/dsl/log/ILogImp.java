package com.youku.live.dsl.log;

import android.util.Log;

/**
 * Writes the live modules' log lines to the Android log.
 */
public class ILogImp implements ILog {
    @Override
    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
