/*
 * Chat row for a notification text. It inflates one layout whatever the side is and exposes that
 * layout's text view for callers to fill.
 */
package com.youku.laifeng.im.chatmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.R;

public class ChatNotifyTxtMsgView extends ChatMsgBaseView {

    private static transient IpChange $ipChange;
    private TextView mChatNotifyMsgTextView;

    public ChatNotifyTxtMsgView(Context context, int side) {
        super(context, side);
    }

    @Override
    public void inflateView(Context context, int side) {
        if (AndroidInstantRuntime.support($ipChange, "23493")) {
            $ipChange.ipc$dispatch("23493", new Object[]{this, context, side});
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Side is ignored here, so both sides share this layout. afterInflate still runs its side
        // branch and leaves fields null where this layout lacks the ids.
        inflater.inflate(R.layout.lf_im_chat_msg_notify, this);
        mChatNotifyMsgTextView = (TextView) findViewById(R.id.lf_im_tv_notify);
    }

    /**
     * Returns the text view cached during inflation, or null if the layout has no such id.
     */
    public TextView getChatNotifyMsgTextView() {
        if (AndroidInstantRuntime.support($ipChange, "23499")) {
            return (TextView) $ipChange.ipc$dispatch("23499", new Object[]{this});
        }
        return mChatNotifyMsgTextView;
    }
}
