/*
 * Backs a chat ListView with an in-memory list of messages, oldest first. The add, remove and
 * update methods change mMessageList and then call notifyDataSetChanged, and the list pulls rows
 * back through getCount, getItemViewType and getView. getItemViewType sorts each message into a
 * sent text, received text or BlackPromptView row from its type, template id and direction, and
 * getView builds or rebinds the matching row view with the click listeners set beforehand. Send
 * results arrive as events: addNewView appends the outgoing message, and updateView later finds it
 * by message id and sets its sent status. The getLast helpers read from the end of the list, where
 * new messages are appended.
 */
package com.youku.laifeng.messagesupport.imsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.chat.callback.BlackPromptClickListener;
import com.youku.laifeng.messagesupport.chat.widget.BlackPromptView;
import com.youku.laifeng.messagesupport.imsdk.constants.LFChatConstants;
import com.youku.laifeng.messagesupport.imsdk.enmu.MessageDirection;
import com.youku.laifeng.messagesupport.imsdk.enmu.SentStatus;
import com.youku.laifeng.messagesupport.imsdk.event.LFChatEvent;
import com.youku.laifeng.messagesupport.imsdk.listener.LFChatDetailClickListener;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatMessage;
import com.youku.laifeng.messagesupport.imsdk.util.LFChatUtil;
import com.youku.laifeng.messagesupport.imsdk.widget.LFChatRowView;
import com.youku.laifeng.messagesupport.imsdk.widget.LFChatRowViewText;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表消息listView的adapter
 */
public class LFChatAdapter extends BaseAdapter {
    /**
     * Every method below first asks AndroidInstantRuntime whether $ipChange supports its string
     * key; if so, the call and its arguments, boxed into an Object array, go to $ipChange and the
     * method body is skipped.
     */
    private transient static IpChange $ipChange;
    private static final String TAG = "ChatAdapter";
    /**
     * View type ids returned by getItemViewType; each must lie in 0..getViewTypeCount()-1, which
     * is 0..3 here.
     */
    private static final int MESSAGE_TYPE_SEND_TEXT = 0;
    private static final int MESSAGE_TYPE_RECE_TEXT = 1;
    private static final int MESSAGE_TYPE_BLACK_PROMPT = 2;
    private static final int MESSAGE_TYPE_DELETE_TEXT = 3;
    /**
     * 数据源
     */
    private List<LFChatMessage> mMessageList = new ArrayList<>();
    /**
     * item点击事件监听
     */
    private LFChatDetailClickListener mLFChatDetailClickListener = null;
    /**
     * Handed only to newly built BlackPromptView rows in getView, so it must be set before those
     * rows first appear; recycled prompt rows keep whatever listener they were built with.
     */
    private BlackPromptClickListener mBlackPromptClickListener = null;
    /**
     * context
     */
    private Context mContext;

    public LFChatAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * 设置点击消息的监听器
     *
     * @param listener 消息的点击監聽器 LFChatDetailClickListener
     */
    public void setLFChatListener(LFChatDetailClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange,"25269")){$ipChange.ipc$dispatch("25269",new Object[]{this,listener});return;}
        // Read each time a text row is bound in getView, so a new listener reaches rows as they
        // are next bound.
        this.mLFChatDetailClickListener = listener;
    }
    public void setBlackPromptClickListener(BlackPromptClickListener listener){
        if (AndroidInstantRuntime.support($ipChange,"25271")){$ipChange.ipc$dispatch("25271",new Object[]{this,listener});return;}
        this.mBlackPromptClickListener = listener;
    }

    /**
     * 若最后一条消息是自己发送的则返回该消息，否则返回null
     *
     * @return 最后一条自己发送的消息
     */
    public LFChatMessage getLastSentMessage() {
        if (AndroidInstantRuntime.support($ipChange,"25273")){return (LFChatMessage) ($ipChange.ipc$dispatch("25273",new Object[]{this}));}
        LFChatMessage sentMessage = null;
        if (mMessageList != null && mMessageList.size() > 0) {
            // getCount() is mMessageList.size(), so this is the newest entry; any direction other
            // than SEND gives null, e.g. when a received reply follows your last send.
            LFChatMessage latestMessage = mMessageList.get(getCount() - 1);
            if (latestMessage.getMessageDirection() == MessageDirection.SEND) {
                return latestMessage;
            }
        }
        return sentMessage;
    }

    /**
     * 返回最新的一条已发送成功的消息
     *
     * @return 最新的已发送消息
     */
    public LFChatMessage getLastChatMessage() {
        if (AndroidInstantRuntime.support($ipChange,"25276")){return (LFChatMessage) ($ipChange.ipc$dispatch("25276",new Object[]{this}));}
        LFChatMessage latestMessage = null;
        if (!LFChatUtil.isCollectEmpty(mMessageList)) {
            // Walks from newest to oldest and stops at the first SENT status, so failed or pending
            // messages at the end are passed over: for statuses [SENT, FAILED] it returns index 0,
            // and with no SENT entry it returns null.
            for (int index = mMessageList.size() - 1; index >= 0; index--) {
                LFChatMessage message = mMessageList.get(index);
                if (message.getSentStatus() == SentStatus.SENT) {
                    latestMessage = message;
                    return latestMessage;
                }
            }
        }
        return latestMessage;
    }

    /**
     * 删除消息列表中的消息item
     *
     * @param message 消息
     */
    public void removeMessage(LFChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange,"25278")){$ipChange.ipc$dispatch("25278",new Object[]{this,message});return;}
        if (!LFChatUtil.isCollectEmpty(mMessageList)) {
            for (int index = 0; index < mMessageList.size(); index++) {
                LFChatMessage chatMessage = mMessageList.get(index);
                String messageId = chatMessage.getMessageId();
                // Entries without an id never match, and only the first entry whose id equals the
                // argument's id is removed.
                if (!TextUtils.isEmpty(messageId)) {
                    if (messageId.equals(message.getMessageId())) {
                        mMessageList.remove(index);
                        break;
                    }
                }
            }
        }
        // Notifies even when nothing was removed.
        notifyDataSetChanged();
    }

    /**
     * 向列表中添加多条消息记录
     *
     * @param messageArrayList 多条消息记录
     */
    public void addMessageList(List<LFChatMessage> messageArrayList) {
        if (AndroidInstantRuntime.support($ipChange,"25280")){$ipChange.ipc$dispatch("25280",new Object[]{this,messageArrayList});return;}
        // Inserts the batch at index 1, after the first entry and before the rest, keeping the
        // batch's own order: [A, B] plus [x, y] becomes [A, x, y, B]. addAll(1, ...) throws
        // IndexOutOfBoundsException when mMessageList is empty.
        mMessageList.addAll(1, messageArrayList);
        notifyDataSetChanged();
    }

    /**
     * 添加一条新消息
     *
     * @param message 消息实体
     */
    public void addNewMessage(LFChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange,"25282")){$ipChange.ipc$dispatch("25282",new Object[]{this,message});return;}
        // Appends at the end, which is where getLastSentMessage and getLastChatMessage look for
        // the newest entry.
        mMessageList.add(message);
        notifyDataSetChanged();
    }

    /**
     * 删除列表中的消息
     *
     * @param message 消息实体
     */
    public void deleteMessage(LFChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange,"25285")){$ipChange.ipc$dispatch("25285",new Object[]{this,message});return;}
        // Unlike removeMessage, this ignores a null or id-less argument and notifies the list only
        // when an entry was actually removed.
        if (message != null && !TextUtils.isEmpty(message.getMessageId())) {
            for (int index = 0; index < mMessageList.size(); index++) {
                LFChatMessage chatMessage = mMessageList.get(index);
                if (message.getMessageId().equals(chatMessage.getMessageId())) {
                    mMessageList.remove(index);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 添加新消息
     *
     * @param chatEventSendMessage 事件信息
     */
    public void addNewView(LFChatEvent.LFChatEventSendMessage chatEventSendMessage) {
        if (AndroidInstantRuntime.support($ipChange,"25286")){$ipChange.ipc$dispatch("25286",new Object[]{this,chatEventSendMessage});return;}
        LFChatMessage message = chatEventSendMessage.message;
        // updateView later matches this entry by message id, so it can only be updated if it
        // carries a non-empty id.
        addNewMessage(message);
    }

    /**
     * 更新消息状态，展示列表
     *
     * @param chatEventSendMessage 事件信息
     */
    public void updateView(LFChatEvent.LFChatEventSendMessageResult chatEventSendMessage) {
        if (AndroidInstantRuntime.support($ipChange,"25288")){$ipChange.ipc$dispatch("25288",new Object[]{this,chatEventSendMessage});return;}
        LFChatMessage chatMessage = chatEventSendMessage.message;
        // There is no break here, so every entry that carries the result's id is updated.
        for (int index = 0; index < mMessageList.size(); index++) {
            LFChatMessage oldMessage = mMessageList.get(index);
            String messageId = oldMessage.getMessageId();
            if (!TextUtils.isEmpty(messageId)) {
                if (messageId.equals(chatMessage.getMessageId())) {
                    // A success code (0) marks the entry SENT, and a failed code (11) or
                    // IM-limited code (41) marks it FAILED and stores the feedback text; any other
                    // code leaves the sent status as it was.
                    if (chatMessage.getStatus() == LFChatConstants.RES_CODE_SUCCESS) {
                        oldMessage.setSentStatus(SentStatus.SENT);
                    } else if (chatMessage.getStatus() == LFChatConstants.RES_CODE_FAILED) {
                        oldMessage.setSentStatus(SentStatus.FAILED);
                        oldMessage.setResultText(chatMessage.getFeedback());
                    } else if (chatMessage.getStatus() == LFChatConstants.RES_CODE_IM_LIMITED){
                        oldMessage.setSentStatus(SentStatus.FAILED);
                        oldMessage.setResultText(chatMessage.getFeedback());
                    }
                    // The status is copied into the result code of the event's message, not of the
                    // list entry.
                    chatMessage.setResultCode(chatMessage.getStatus());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (AndroidInstantRuntime.support($ipChange,"25289")){return (Integer) ($ipChange.ipc$dispatch("25289",new Object[]{this}));}
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        if (AndroidInstantRuntime.support($ipChange,"25290")){return ($ipChange.ipc$dispatch("25290",new Object[]{this,new Integer(position)}));}
        if (mMessageList != null && mMessageList.size() > position) {
            return mMessageList.get(position);
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (AndroidInstantRuntime.support($ipChange,"25292")){return (Long) ($ipChange.ipc$dispatch("25292",new Object[]{this,new Integer(position)}));}
        // Row ids are just positions, so a row's id changes when messages are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange,"25295")){return (View) ($ipChange.ipc$dispatch("25295",new Object[]{this,new Integer(position),convertView,parent}));}
        LFChatMessage chatMessage = (LFChatMessage) getItem(position);
        int type = getItemViewType(position);
        LFChatRowView chatRowView = null;
        // With no recycled view, one is built for the row type. Types 0 and 1 are only given for
        // template ids 4 or 999, which is the same test createRowView uses, so the cast below
        // receives an LFChatRowView.
        if (convertView == null) {
            switch (type) {
                case MESSAGE_TYPE_BLACK_PROMPT:
                    convertView = new BlackPromptView(mContext, mBlackPromptClickListener);
                    break;
                case MESSAGE_TYPE_SEND_TEXT:
                    //自己发送的消息
                case MESSAGE_TYPE_RECE_TEXT:
                    //接收到的消息
                    convertView = createRowView(mContext, chatMessage, position);
                    if (convertView != null) {
                        chatRowView = (LFChatRowView) convertView;
                        chatRowView.setUpView(chatMessage, mLFChatDetailClickListener, position);
                    }
                    break;
                default:
                    // Type -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE, so the ListView does not
                    // recycle these placeholder views and this branch runs for every such row.
                    convertView = new View(mContext);
                    break;
            }
        } else {
            // The list only hands back a view built for the same type, so text rows are rebound to
            // the new message and position, while BlackPromptView rows are returned as they are.
            switch (type){
                case MESSAGE_TYPE_SEND_TEXT:
                    //自己发送的消息
                case MESSAGE_TYPE_RECE_TEXT:
                    //接收到的消息
                    chatRowView = (LFChatRowView) convertView;
                    chatRowView.setUpView(chatMessage, mLFChatDetailClickListener, position);
                    break;
            }
        }
        return convertView;
    }

    /**
     * listView，根据类型获取不同的样式
     *
     * @param context  context
     * @param message  消息实体
     * @param position 位置，定位
     * @return 返回对应的view，不支持的类型返回null
     */
    private LFChatRowView createRowView(Context context, LFChatMessage message, int position) {
        if (AndroidInstantRuntime.support($ipChange,"25298")){return (LFChatRowView) ($ipChange.ipc$dispatch("25298",new Object[]{this,context,message,new Integer(position)}));}
        // Template 4 and MESSAGE_TEMPLATE_ID_GARBETO_TEXT_RONG_YUN (999) both get an
        // LFChatRowViewText, which is also given this adapter; any other template gets null.
        LFChatRowView rowView = null;
        // 文本消息
        if (message.getMsgTemplateId() == 4
              || message.getMsgTemplateId() == LFChatConstants.MESSAGE_TEMPLATE_ID_GARBETO_TEXT_RONG_YUN) {
            rowView = new LFChatRowViewText(context, message, position, this);
        }
        return rowView;
    }

    /**
     * Must cover every non-negative id getItemViewType can return; 4 allows ids 0 through 3.
     */
    @Override
    public int getViewTypeCount() {
        if (AndroidInstantRuntime.support($ipChange,"25300")){return (Integer) ($ipChange.ipc$dispatch("25300",new Object[]{this}));}
        // text types
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (AndroidInstantRuntime.support($ipChange,"25302")){return (Integer) ($ipChange.ipc$dispatch("25302",new Object[]{this,new Integer(position)}));}
        LFChatMessage chatMessage = (LFChatMessage) getItem(position);
        if (chatMessage == null) {
            return -1;
        }
        // Type 1 with template 4 or 999 is a text row split by direction: RECEIVE gives 1, and any
        // other direction gives 0. Type 2 gives 2 whatever its template, while type 1 with
        // template 7, for instance, falls through to -1.
        if (chatMessage.getType() == 1) {
            // 文本消息
            if (chatMessage.getMsgTemplateId() == 4
                    || chatMessage.getMsgTemplateId() == LFChatConstants.MESSAGE_TEMPLATE_ID_GARBETO_TEXT_RONG_YUN) {
                if (chatMessage.getMessageDirection() == MessageDirection.RECEIVE) {
                    return MESSAGE_TYPE_RECE_TEXT;
                }
                return MESSAGE_TYPE_SEND_TEXT;
            }
        }else if (chatMessage.getType() == 2){
            //黑名单提示
            return MESSAGE_TYPE_BLACK_PROMPT;
        }
        return -1;
    }
}
