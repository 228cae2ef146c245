package com.youku.laifeng.libcuteroom.base;

import android.support.v4.app.FragmentActivity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;

/**
 * The older screens' base: a message sent to its handler reaches handleMessage on the main thread. In no file of the
 * tree; written from its callers (the older follow popup, the anchor's room), with only what they use; the
 * anchor's room drops its handler when it ends and reads replies that may throw.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                BaseActivity.this.handleMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /** The same handler, under the name that the follow popup uses. */
    protected final Handler mHandler = handler;

    public void handleMessage(Message message) throws JSONException {
    }
}
