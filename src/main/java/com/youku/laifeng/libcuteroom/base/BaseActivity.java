package com.youku.laifeng.libcuteroom.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The older screens' base: a message sent to its handler reaches handleMessage on the main thread. In no file of the
 * tree; written from its callers (the older follow popup), with only what they use.
 */
public abstract class BaseActivity extends Activity {

    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    public void handleMessage(Message message) {
    }
}
