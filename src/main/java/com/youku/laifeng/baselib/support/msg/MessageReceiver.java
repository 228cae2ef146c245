package com.youku.laifeng.baselib.support.msg;

import android.content.Context;

/**
 * An object whose {@link Receiver}-annotated methods get the messages of {@link MessageSender}.
 * Its context lets a message be sent to every receiver of one screen.
 */
public interface MessageReceiver {

    Context getContext();
}
