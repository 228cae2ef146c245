/*
 * Runs runnables on the main looper. Each message is tagged with the hash code of a string key.
 */
package com.youku.live.widgets.render;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RenderHandler extends Handler {
    public RenderHandler() {
        super(Looper.getMainLooper());
    }

    // The key's hash code is used as the message's "what" value.
    public final boolean post(String key, Runnable runnable) {

        Message message = Message.obtain(this, runnable);
        message.what = key.hashCode();
        // A zero delay queues the message behind pending work rather than running it inline. A
        // null key throws at the hashCode call.
        return sendMessageDelayed(message, 0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
