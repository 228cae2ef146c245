package com.youku.laifeng.capture.utils;

import android.content.Context;

/**
 * Keeps the context of the capture view that is on screen, for the capture parts that have none
 * of their own; released when that view leaves the window.
 */
public class ContextHolder {
    private static ContextHolder sHolder;
    private Context mContext;

    public static synchronized ContextHolder instance() {
        if (sHolder == null) {
            sHolder = new ContextHolder();
        }
        return sHolder;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void releaseContext() {
        mContext = null;
    }
}
