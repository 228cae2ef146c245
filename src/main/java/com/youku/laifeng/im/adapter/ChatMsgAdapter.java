/*
 * Supplies chat messages to a list view. It keeps ChatMsgWrapperItem records in display order:
 * history is inserted at the front and new messages are appended. getItemViewType maps each
 * record's biz type, sub type and side to a view type code. getView builds a message view plus a
 * binder chosen by biz type, keeps the binder in the view's tag, and rebinds it on every call.
 * addNewMessage, deleteNewMessage and addHistoryMessages do not call notifyDataSetChanged, so the
 * caller must call it; setMessageList, deleteMessageById and clearMsgList do call it.
 */
package com.youku.laifeng.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.im.GarbetoIMConstant;
import com.youku.laifeng.im.chatmsg.ChatGiftMsgView;
import com.youku.laifeng.im.chatmsg.ChatMsgBaseView;
import com.youku.laifeng.im.chatmsg.ChatNotifyTxtMsgView;
import com.youku.laifeng.im.chatmsg.ChatPicMsgView;
import com.youku.laifeng.im.chatmsg.ChatTxtMsgView;
import com.youku.laifeng.im.chatmsg.ChatVoiceMsgView;
import com.youku.laifeng.im.chatmsg.binder.ChatDSMsgBinder;
import com.youku.laifeng.im.chatmsg.binder.ChatMsgBinder;
import com.youku.laifeng.im.chatmsg.binder.ChatNotifyTxtMsgBinder;
import com.youku.laifeng.im.chatmsg.binder.ChatPicMsgBinder;
import com.youku.laifeng.im.chatmsg.binder.ChatTxtMsgBinder;
import com.youku.laifeng.im.chatmsg.binder.ChatVoiceMsgBinder;
import com.youku.laifeng.im.lib.helper.LFMsgType;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {

    /**
     * When AndroidInstantRuntime.support accepts a method's id for this hook, that method passes
     * its call to ipc$dispatch instead of running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Copied into each binder only when getView creates it. A later setTargetId does not reach
     * views that already exist.
     */
    private String mTargetId;
    private boolean mIsLiveRoomMsg;

    private Context mContext;
    /**
     * Index 0 is the top of the list. getView compares each item's create time with the item just
     * before it.
     */
    private List<ChatMsgWrapperItem> mRecordsList;
    /**
     * View type codes returned by getItemViewType. The codes 0 to 10 must stay below the 12 that
     * getViewTypeCount reports.
     */
    private static final int MESSAGE_TYPE_SEND_TEXT = 0; //发送文本
    private static final int MESSAGE_TYPE_RECE_TEXT = 1; //接收文本
    private static final int MESSAGE_TYPE_SYS_TEXT = 2; //系统消息
    private static final int MESSAGE_TYPE_DS_MSG_SEND = 3; //发送打赏消息
    private static final int MESSAGE_TYPE_DS_MSG_RECE = 4; //接收打赏消息
    private static final int MESSAGE_TYPE_PIC_MSG_RECE = 5; //接收图片消息
    private static final int MESSAGE_TYPE_PIC_MSG_SEND = 6; //发送图片消息
    private static final int MESSAGE_TYPE_VOICE_MSG_RECE = 7; //接收语音消息
    private static final int MESSAGE_TYPE_VOICE_MSG_SEND = 8; //发送语音消息
    private static final int MESSAGE_TYPE_GIFT_MSG_RECE = 9; //接收普通礼物消息
    private static final int MESSAGE_TYPE_GIFT_MSG_SEND = 10; //发送普通礼物消息

    public ChatMsgAdapter(Context context) {
        mContext = context;
        mRecordsList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24092")) {
            return ((Integer) ipChange.ipc$dispatch("24092", new Object[]{this})).intValue();
        }

        if (mRecordsList != null) {
            return mRecordsList.size();
        }
        return 0;
    }

    @Override
    public ChatMsgWrapperItem getItem(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24094")) {
            return (ChatMsgWrapperItem) ipChange.ipc$dispatch("24094", new Object[]{this, Integer.valueOf(i)});
        }

        // Returns null for an index at or past the end. A negative index reaches List.get and
        // throws.
        if (mRecordsList != null && mRecordsList.size() > i) {
            return mRecordsList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24098")) {
            return ((Long) ipChange.ipc$dispatch("24098", new Object[]{this, Integer.valueOf(i)})).longValue();
        }

        // Uses the position as the id, so ids shift when history is inserted or a message is
        // removed.
        return i;
    }

    public void setMessageList(List<ChatMsgWrapperItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24099")) {
            ipChange.ipc$dispatch("24099", new Object[]{this, list});
            return;
        }

        // Replaces the contents by copying the given elements into the adapter's own list. Later
        // changes to the caller's list are not seen.
        if (mRecordsList == null) {
            mRecordsList = new ArrayList<>();
        } else {
            mRecordsList.clear();
        }
        mRecordsList.addAll(list);
        notifyDataSetChanged();
    }

    public void addNewMessage(ChatMsgWrapperItem message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24100")) {
            ipChange.ipc$dispatch("24100", new Object[]{this, message});
            return;
        }

        if (mRecordsList == null) {
            mRecordsList = new ArrayList<>();
        }
        // Appends without notifying; the new message appears only after the caller calls
        // notifyDataSetChanged.
        mRecordsList.add(message);
    }

    public void deleteNewMessage(ChatMsgWrapperItem message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24101")) {
            ipChange.ipc$dispatch("24101", new Object[]{this, message});
            return;
        }

        if (mRecordsList == null || mRecordsList.isEmpty()) {
            return;
        }
        // Removes the first element equal to the argument and does not notify.
        mRecordsList.remove(message);
    }

    public void deleteMessageById(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24102")) {
            ipChange.ipc$dispatch("24102", new Object[]{this, id});
            return;
        }

        if (mRecordsList == null || mRecordsList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        boolean needRefresh = false;
        // Scans from the end and stops at the first match, so only the last-positioned message
        // with this id is removed. The list refreshes only when something was removed.
        for (int loop = mRecordsList.size() - 1; loop >= 0; loop--) {
            ChatMsgWrapperItem message = mRecordsList.get(loop);
            if (id.equals(message.getMessageId())) {
                mRecordsList.remove(message);
                needRefresh = true;
                break;
            }
        }
        if (needRefresh) {
            notifyDataSetChanged();
        }
    }

    public void addHistoryMessages(List<ChatMsgWrapperItem> models) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24103")) {
            ipChange.ipc$dispatch("24103", new Object[]{this, models});
            return;
        }

        if (mRecordsList == null) {
            mRecordsList = new ArrayList<>();
        }
        // Inserts the batch at the front in its given order, so models.get(0) becomes position 0.
        // Every existing position grows by models.size(). The adapter does not notify.
        mRecordsList.addAll(0, models);
    }

    public void clearMsgList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24105")) {
            ipChange.ipc$dispatch("24105", new Object[]{this});
            return;
        }

        // Clears the list and refreshes it in one step.
        mRecordsList.clear();
        notifyDataSetChanged();
    }

    public void setLiveRoomMsg(boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24106")) {
            ipChange.ipc$dispatch("24106", new Object[]{this, Boolean.valueOf(flag)});
            return;
        }

        // Read only when getView creates a new binder.
        mIsLiveRoomMsg = flag;
    }

    public void setTargetId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24107")) {
            ipChange.ipc$dispatch("24107", new Object[]{this, id});
            return;
        }

        mTargetId = id;
    }

    public ChatMsgWrapperItem getLastChatMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24108")) {
            return (ChatMsgWrapperItem) ipChange.ipc$dispatch("24108", new Object[]{this});
        }

        if (mRecordsList != null && !mRecordsList.isEmpty()) {
            // Returns the last appended message, or null when the list is empty.
            return mRecordsList.get(mRecordsList.size() - 1);
        }
        return null;
    }

    /**
     * Written into each item's template data on every getView, so a changed avatar reaches an item
     * the next time it is drawn.
     */
    private String targetAvatarImg;
    private String senderAvatarImg;

    public void setTargetAvatar(String targetAvatarImg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24109")) {
            ipChange.ipc$dispatch("24109", new Object[]{this, targetAvatarImg});
            return;
        }

        this.targetAvatarImg = targetAvatarImg;
    }

    public void setSenderAvatar(String senderAvatarImg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24110")) {
            ipChange.ipc$dispatch("24110", new Object[]{this, senderAvatarImg});
            return;
        }

        this.senderAvatarImg = senderAvatarImg;
    }

    @Override
    public int getViewTypeCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24115")) {
            return ((Integer) ipChange.ipc$dispatch("24115", new Object[]{this})).intValue();
        }

        // Reports 12 types, while the codes actually used run from 0 to 10.
        return 12;
    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24112")) {
            return ((Integer) ipChange.ipc$dispatch("24112", new Object[]{this, Integer.valueOf(position)})).intValue();
        }

        ChatMsgWrapperItem item = getItem(position);
        if (item == null) {
            // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so views for these positions are not
            // handed back for reuse.
            return -1;
        }
        String bizType = item.getBizType();
        // side 为 0 表示接收的消息
        if (LFMsgType.MsgType.LF_TXT_MSG.getCode().equals(bizType)) {
            // Every type except system text is split by side. Because the list reuses a
            // convertView only for the same view type, a recycled view keeps the side it was
            // created with. For example, a gift with sub type DS_GIFT_MSG and side 1 maps to 3.
            if (item.getSide() == 0) {
                return MESSAGE_TYPE_RECE_TEXT;
            } else {
                return MESSAGE_TYPE_SEND_TEXT;
            }
        } else if (LFMsgType.MsgType.LF_SYS_TXT_MSG.getCode().equals(bizType)) {
            return MESSAGE_TYPE_SYS_TEXT;
        } else if (LFMsgType.MsgType.LF_GIFT_MSG.getCode().equals(bizType)) {
            // A gift with any other sub type falls through to -1.
            String subBizType = item.getSubBizType();
            if (LFMsgType.MsgSubType.DS_GIFT_MSG.getCode().equals(subBizType)) {
                if (item.getSide() == 0) {
                    return MESSAGE_TYPE_DS_MSG_RECE;
                } else {
                    return MESSAGE_TYPE_DS_MSG_SEND;
                }
            } else if (LFMsgType.MsgSubType.SL_P_SendGiftMsg.getCode().equals(subBizType)) {
                if (item.getSide() == 0) {
                    return MESSAGE_TYPE_GIFT_MSG_RECE;
                } else {
                    return MESSAGE_TYPE_GIFT_MSG_SEND;
                }
            }
        } else if (LFMsgType.MsgType.LF_PIC_MSG.getCode().equals(bizType)) {
            if (item.getSide() == 0) {
                return MESSAGE_TYPE_PIC_MSG_RECE;
            } else {
                return MESSAGE_TYPE_PIC_MSG_SEND;
            }
        } else if (LFMsgType.MsgType.LF_VOICE_MSG.getCode().equals(bizType)) {
            if (item.getSide() == 0) {
                return MESSAGE_TYPE_VOICE_MSG_RECE;
            } else {
                return MESSAGE_TYPE_VOICE_MSG_SEND;
            }
        }
        return -1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24117")) {
            return (View) ipChange.ipc$dispatch("24117", new Object[]{this, Integer.valueOf(position), convertView, parent});
        }

        // Returns null for a position outside the list.
        if (position < 0 || position >= mRecordsList.size()) {
            return null;
        }
        ChatMsgWrapperItem item = mRecordsList.get(position);
        // Overwrites the avatars on every bind so they follow the adapter's current values.
        if (item.getTemplateData() != null) {
            item.getTemplateData().targetAvatar = this.targetAvatarImg;
            item.getTemplateData().senderAvatar = this.senderAvatarImg;
        }

        // The flag is computed only while it is false, and once true it stays true, even if
        // history later moves the item away from position 0.
        if (!item.ifShowtime) {
            // mustGoneTime is consulted only at position 0.
            if (position == 0) { // 每段消息的第一个item显示时间
                item.ifShowtime = true;
                if (item.mustGoneTime) {
                    item.ifShowtime = false;
                }
            } else { // 上一个消息的发送时间和当前这个消息的时间相差是否超过30S，超过的话，显示现在的时间
                // For example, with create times 1,000 and 40,000 the gap is 39,000, which is over
                // 30,000, so the time is shown. A gap of exactly 30,000 hides it.
                item.ifShowtime = Math.abs(item.getCreateTime() - mRecordsList.get(position - 1).getCreateTime()) > GarbetoIMConstant.INTERVAL_TIME;
            }
        }
        String bizType = item.getBizType();
        // A view is built only when nothing was recycled. Both gift sub types use ChatGiftMsgView
        // with ChatDSMsgBinder.
        if (convertView == null) {
            ChatMsgBaseView itemView = null;
            ChatMsgBinder binder = null;
            if (LFMsgType.MsgType.LF_TXT_MSG.getCode().equals(bizType)) {
                itemView = new ChatTxtMsgView(mContext, item.getSide());
                binder = new ChatTxtMsgBinder();
            } else if (LFMsgType.MsgType.LF_SYS_TXT_MSG.getCode().equals(bizType)) {
                itemView = new ChatNotifyTxtMsgView(mContext, item.getSide());
                binder = new ChatNotifyTxtMsgBinder();
            } else if (LFMsgType.MsgType.LF_GIFT_MSG.getCode().equals(bizType)) {
                itemView = new ChatGiftMsgView(mContext, item.getSide());
                binder = new ChatDSMsgBinder();
            } else if (LFMsgType.MsgType.LF_PIC_MSG.getCode().equals(bizType)) {
                itemView = new ChatPicMsgView(mContext, item.getSide());
                binder = new ChatPicMsgBinder();
            } else if (LFMsgType.MsgType.LF_VOICE_MSG.getCode().equals(bizType)) {
                itemView = new ChatVoiceMsgView(mContext, item.getSide());
                binder = new ChatVoiceMsgBinder();
            }
            // Any biz type not matched above falls back to a text view and text binder.
            if (itemView == null) {
                itemView = new ChatTxtMsgView(mContext, item.getSide());
                binder = new ChatTxtMsgBinder();
            }
            // The live-room flag and target id are copied here only, at creation time.
            binder.setLiveRoomMsg(mIsLiveRoomMsg);
            binder.setTargetId(mTargetId);
            // Keeping the binder in the tag lets a recycled view reuse the same binder.
            itemView.setTag(binder);
            convertView = itemView;
        }

        // Runs for both new and recycled views, so every item is rebound to its view on each call.
        ChatMsgBinder binder = (ChatMsgBinder) convertView.getTag();
        binder.bind((ChatMsgBaseView) convertView, item);
        // Passes the position and the time-stamp flag worked out above.
        binder.refreshView(position, item.ifShowtime);
        return convertView;
    }
}
