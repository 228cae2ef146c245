/*
 * Chat row for a plain text message. It inflates the left or right text template by side, then
 * caches the text view that the getter hands out for the message body.
 */
package com.youku.laifeng.im.chatmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.R;

public class ChatTxtMsgView extends ChatMsgBaseView {

    private static transient IpChange $ipChange;
    private TextView mChatMsgTextView;

    public ChatTxtMsgView(Context context, int side) {
        super(context, side);
    }

    @Override
    public void inflateView(Context context, int side) {
        if (AndroidInstantRuntime.support($ipChange, "23480")) {
            $ipChange.ipc$dispatch("23480", new Object[]{this, context, side});
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Side 0 picks the left template and 1 the right; any other value inflates nothing.
        if (side == 0) {
            inflater.inflate(R.layout.chat_msg_template_1_left, this);
        } else if (side == 1) {
            inflater.inflate(R.layout.chat_msg_template_1_right, this);
        }

        // Both templates are expected to hold this id; if nothing was inflated the field stays
        // null.
        mChatMsgTextView = (TextView) findViewById(R.id.chat_msg_text);
    }

    /**
     * Returns the view cached during inflation in the constructor, with no new lookup.
     */
    public TextView getChatMsgTextView() {
        if (AndroidInstantRuntime.support($ipChange, "23485")) {
            return (TextView) $ipChange.ipc$dispatch("23485", new Object[]{this});
        }
        return mChatMsgTextView;
    }
}
