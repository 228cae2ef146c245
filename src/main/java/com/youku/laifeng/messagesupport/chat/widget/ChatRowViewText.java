/*
 * Shows one text chat message as a list row. The layout is chosen by message direction, the bubble
 * TextView is looked up in it, and the message text is split into cells and rendered into that
 * bubble. The content step depends on the lookup having found the bubble; if it did not, the row
 * stays blank.
 */
package com.youku.laifeng.messagesupport.chat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.model.UIMessage;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.DagoChatContentSplit;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.BaseCellItem;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class ChatRowViewText extends ChatRowView {
    private static transient /* synthetic */ IpChange $ipChange;
    private TextView mBubbleTextView;

    public ChatRowViewText(Context context, UIMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateLayout() {
        IpChange ipChange = $ipChange;
        // When the runtime holds a replacement for this method, the call goes there and the
        // inflation below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "24852")) {
            ipChange.ipc$dispatch("24852", new Object[]{this});
            return;
        }
        // Incoming messages use the receive layout. Any other direction uses the send layout.
        // Either one is attached directly to this row.
        LayoutInflater.from(mContext).inflate(mMessage.getMessageDirection() == Message.MessageDirection.RECEIVE
                ? R.layout.lf_view_chat_row_text_receive
                : R.layout.lf_view_chat_row_text_send, this);
    }

    @Override
    protected void onFindBubbleView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24854")) {
            ipChange.ipc$dispatch("24854", new Object[]{this});
            return;
        }
        mBubbleTextView = (TextView) findViewById(R.id.bubbleTextView);
    }

    @Override
    protected void onSetUpContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24857")) {
            ipChange.ipc$dispatch("24857", new Object[]{this});
        } else if (mBubbleTextView != null) {
            // The content must be a TextMessage, or this cast throws. The text is split into cell
            // items, which are then parsed against the bubble view to produce what the bubble
            // shows.
            String content = ((TextMessage) mMessage.getContent()).getContent();
            List<BaseCellItem> resultList = DagoChatContentSplit.splitText(content);
            mBubbleTextView.setText(DagoChatContentSplit.parseContent(mBubbleTextView, resultList));
        }
    }
}
