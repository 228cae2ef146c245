/*
 * Records a sent private-chat message as the "private_chat_send" statistics event; the context
 * argument is not used by the call.
 */
package com.youku.crazytogether.app.diff.service.impl.messagesupport;

import android.content.Context;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.messagesupport.IInputBoxView;

public class IInputBoxViewImpl implements IInputBoxView {
    @Override
    public void OnEvent_PRIVATE_CHAT_SEND(Context context) {
        LFStatistics.onEvent("private_chat_send");
    }
}
