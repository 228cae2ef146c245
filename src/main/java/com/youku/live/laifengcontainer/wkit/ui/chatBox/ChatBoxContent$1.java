/*
 * Clickable span tied to one chat box row. A long press hands the pressed text to the row's
 * menuHandler as message 1. A tap posts a ChatBoxAttentionEvent with the row position on the
 * default EventBus, but only when the row's message is an AttentionMessage. Each method first
 * forwards to $ipChange when one is set, and then skips its own body.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.AttentionMessage;

import de.greenrobot.event.EventBus;

public class ChatBoxContent$1 extends ChatBoxCustomClickableSpan {
    public static transient volatile IpChange $ipChange;
    /**
     * Outer row whose menuHandler, mMessage and position are read at press time, not when the span
     * is built.
     */
    public final ChatBoxContent chatBoxContent;

    public ChatBoxContent$1(ChatBoxContent chatBoxContent) {
        this.chatBoxContent = chatBoxContent;
    }

    @Override
    public void onLongClick(String content) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onLongClick.(Ljava/lang/String;)V", new Object[]{this, content});
            return;
        }
        Message msg = Message.obtain();
        // The handler in ChatBoxContent$4 treats what 1 as "show the menu popup" for the text
        // carried in obj.
        msg.what = 1;
        msg.obj = content;
        this.chatBoxContent.menuHandler.sendMessage(msg);
    }

    @Override
    public void onClick(@NonNull View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        } else if (this.chatBoxContent.mMessage instanceof AttentionMessage) {
            EventBus.getDefault().post(new ViewerLiveEvents.ChatBoxAttentionEvent(this.chatBoxContent.position));
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateDrawState.(Landroid/text/TextPaint;)V", new Object[]{this, textPaint});
        } else {
            super.updateDrawState(textPaint);
        }
    }
}
