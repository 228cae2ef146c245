// Stand-in for the RongCloud IM SDK (io.rong.message, not served): hooks run on a message kind's content as it is stored and read.
package io.rong.message;

import android.content.Context;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public abstract class MessageHandler<T extends MessageContent> {
    private final Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void decodeMessage(Message message, T content);

    public abstract void encodeMessage(Message message);
}
