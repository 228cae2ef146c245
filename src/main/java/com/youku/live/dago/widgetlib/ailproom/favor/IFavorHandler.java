package com.youku.live.dago.widgetlib.ailproom.favor;

import android.os.Message;

/** Takes the messages of a WeakHandler while it is still alive. */
public interface IFavorHandler {
    void handleMessage(Message msg);
}
