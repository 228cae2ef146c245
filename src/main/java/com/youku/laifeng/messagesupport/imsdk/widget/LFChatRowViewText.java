/*
 * Row view for plain text messages. It picks the send or receive text layout, finds the single
 * bubble TextView, and on each bind turns the message's chat content into styled text through
 * DagoChatContentSplit. The layout is chosen once, during construction, from the message given to
 * the constructor. A view built for one direction keeps that layout even if it is later bound to a
 * message of the other direction.
 */
package com.youku.laifeng.messagesupport.imsdk.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.imsdk.enmu.MessageDirection;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatMessage;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.DagoChatContentSplit;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.BaseCellItem;

import java.util.List;

/**
 * 文本消息展示view
 */
public class LFChatRowViewText extends LFChatRowView {
    private static transient IpChange $ipChange;
    /**
     * Assigned in onFindBubbleView while the parent constructor is still running. It has no
     * initializer, so that assignment is not overwritten afterwards.
     */
    private TextView mBubbleTextView;

    public LFChatRowViewText(Context context, LFChatMessage message, int position, BaseAdapter adapter){
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25310")) {
            change.ipc$dispatch("25310", new Object[]{this});
            return;
        }
        // mMessage is already set here because the parent constructor assigns it before it calls
        // initView.
        LayoutInflater.from(mContext).inflate(mMessage.getMessageDirection() == MessageDirection.RECEIVE ?
                R.layout.lf_view_chat_row_text_receive
                : R.layout.lf_view_chat_row_text_send, this);
    }

    @Override
    protected void onFindBubbleView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25314")) {
            change.ipc$dispatch("25314", new Object[]{this});
            return;
        }
        mBubbleTextView = (TextView) findViewById(R.id.bubbleTextView);
    }

    @Override
    protected void onSetUpContentView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25315")) {
            change.ipc$dispatch("25315", new Object[]{this});
            return;
        }
        // A layout without bubbleTextView leaves the bubble untouched instead of failing. The
        // content is first split into cell items, then parsed into one SpannableStringBuilder that
        // replaces any text from an earlier bind.
        if (mBubbleTextView != null) {
            List<BaseCellItem> dagoCellItemList = DagoChatContentSplit.splitText(mMessage.getChatContent());
            SpannableStringBuilder formatText = DagoChatContentSplit.parseContent(mBubbleTextView, dagoCellItemList);
            mBubbleTextView.setText(formatText);
        }
    }
}
