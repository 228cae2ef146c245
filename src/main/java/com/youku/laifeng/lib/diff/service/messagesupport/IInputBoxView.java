/*
 * Single hook for the PRIVATE_CHAT_SEND event, given a Context.
 */
package com.youku.laifeng.lib.diff.service.messagesupport;

import android.content.Context;

public interface IInputBoxView {
    void OnEvent_PRIVATE_CHAT_SEND(Context context);
}
