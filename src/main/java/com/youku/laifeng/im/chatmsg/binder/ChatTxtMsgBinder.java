/*
 * Shows a text chat message: DagoChatContentSplit splits the message into cell items, parseContent
 * builds them into a SpannableStringBuilder for the text view, and the binder then sets the avatar
 * and, for side-1 items, the upload state. refresh reads the bound item through getData and writes
 * into the bound ChatTxtMsgView, and it returns early when either is missing. Each method first
 * checks for a dispatch registered under its id and forwards the call when there is one.
 */
package com.youku.laifeng.im.chatmsg.binder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.im.chatmsg.ChatTxtMsgView;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;
import com.youku.laifeng.im.util.DateUtils;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.DagoChatContentSplit;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.BaseCellItem;

import java.util.List;

public class ChatTxtMsgBinder extends ChatMsgBinder<ChatTxtMsgView> {
    private static transient IpChange $ipChange;

    @Override
    public void refresh(int sender) {
        IpChange iPatchChange = $ipChange;
        if (AndroidInstantRuntime.support(iPatchChange, "23506")) {
            iPatchChange.ipc$dispatch("23506", new Object[]{this, Integer.valueOf(sender)});
            return;
        }
        ChatMsgWrapperItem dataItem = getData();
        if (dataItem == null) {
            return;
        }
        // The message text lives in the template data, so a row without it cannot be drawn.
        if (dataItem.getTemplateData() == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (dataItem.ifShowtime) {
            getTimeView().setText(DateUtils.getTimeString(dataItem.getCreateTime()));
        }
        // When the message is empty, the text view and its long-click listener are left as they
        // were, but the avatar and upload state are still updated.
        if (!TextUtils.isEmpty(dataItem.getTemplateData().message)) {
            List<BaseCellItem> cellItems = DagoChatContentSplit.splitText(dataItem.getTemplateData().message);
            // The text view is passed to parseContent along with the split cells, and the builder
            // it returns becomes the displayed text.
            SpannableStringBuilder builder = DagoChatContentSplit.parseContent(getView().getChatMsgTextView(), cellItems);
            getView().getChatMsgTextView().setText(builder);
            getView().getChatMsgTextView().setOnLongClickListener(this.mOnItemLongClickListener);
        }
        setAvatarImage();
        // Upload state is refreshed only for items on side 1.
        if (dataItem.getSide() == 1) {
            setUploadState();
        }
    }

    @Override
    public View getMsgBubbleView() {
        IpChange iPatchChange = $ipChange;
        // With no dispatch for this id the bubble view is null, and otherwise the dispatched
        // result is cast to View.
        if (!AndroidInstantRuntime.support(iPatchChange, "23514")) {
            return null;
        }
        return (View) iPatchChange.ipc$dispatch("23514", new Object[]{this});
    }
}
