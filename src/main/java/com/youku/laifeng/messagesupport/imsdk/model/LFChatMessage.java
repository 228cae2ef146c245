/*
 * Chat message model extending MessageEntity with a send result code and text, a display type, the
 * sender's LFChatUserInfo, a SentStatus and a MessageDirection. Two obtain factories build it. One
 * copies the listed fields from a MessageEntity and sets the direction by checking the sender with
 * LFChatUtil.isMySelf. The other maps an io.rong Message and fills the fields it lacks with fixed
 * values. getChatContent unwraps template-4 JSON bodies into plain text. Each method first lets
 * $ipChange take the call when AndroidInstantRuntime.support accepts its key.
 */
package com.youku.laifeng.messagesupport.imsdk.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.imsdk.enmu.MessageDirection;
import com.youku.laifeng.messagesupport.imsdk.enmu.SentStatus;
import com.youku.laifeng.messagesupport.imsdk.util.LFChatUtil;
import com.youku.yktalk.sdk.base.api.mtop.model.MessageEntity;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class LFChatMessage extends MessageEntity {
    private static transient IpChange $ipChange;
    /**
     * Starts at -1 and changes only through setResultCode; neither obtain factory sets it.
     */
    private int mResultCode = -1;
    /**
     * Non-null default, so getResultText returns a string even before setResultText is called.
     */
    private String mResultText = "";
    /**
     * Starts at -1; neither factory assigns a type, so it changes only through setType.
     */
    private int mType = -1;
    private LFChatUserInfo chatUserInfo;
    /**
     * Null until setSentStatus is called, because neither factory sets it.
     */
    private SentStatus sentStatus;
    /**
     * Set by both obtain factories, so it is non-null for messages built through them.
     */
    private MessageDirection messageDirection;


    public int getResultCode() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "25138")) ? ((Integer) ipChange.ipc$dispatch("25138", new Object[]{this})).intValue() : mResultCode;
    }

    public void setResultCode(int mResultCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25140")) {
            ipChange.ipc$dispatch("25140", new Object[]{this, Integer.valueOf(mResultCode)});
            return;
        }
        this.mResultCode = mResultCode;
    }

    public String getResultText() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "25141")) ? (String) ipChange.ipc$dispatch("25141", new Object[]{this}) : mResultText;
    }

    public void setResultText(String mResultText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25142")) {
            ipChange.ipc$dispatch("25142", new Object[]{this, mResultText});
            return;
        }
        this.mResultText = mResultText;
    }

    public int getType() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "25143")) ? ((Integer) ipChange.ipc$dispatch("25143", new Object[]{this})).intValue() : mType;
    }

    public void setType(int mType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25144")) {
            ipChange.ipc$dispatch("25144", new Object[]{this, Integer.valueOf(mType)});
            return;
        }
        this.mType = mType;
    }

    public LFChatUserInfo getChatUserInfo() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "25145")) ? (LFChatUserInfo) ipChange.ipc$dispatch("25145", new Object[]{this}) : chatUserInfo;
    }

    public void setChatUserInfo(LFChatUserInfo chatUserInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25147")) {
            ipChange.ipc$dispatch("25147", new Object[]{this, chatUserInfo});
            return;
        }
        this.chatUserInfo = chatUserInfo;
    }

    public SentStatus getSentStatus() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "25148")) ? (SentStatus) ipChange.ipc$dispatch("25148", new Object[]{this}) : sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25149")) {
            ipChange.ipc$dispatch("25149", new Object[]{this, sentStatus});
            return;
        }
        this.sentStatus = sentStatus;
    }

    public MessageDirection getMessageDirection() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "25150")) ? (MessageDirection) ipChange.ipc$dispatch("25150", new Object[]{this}) : messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25152")) {
            ipChange.ipc$dispatch("25152", new Object[]{this, messageDirection});
            return;
        }
        this.messageDirection = messageDirection;
    }


    /**
     * Copies sixteen MessageEntity fields one by one. Result code, result text, type, chatUserInfo
     * and sentStatus keep their defaults. A null messageEntity throws NullPointerException at the
     * first getter.
     */
    public static LFChatMessage obtain(MessageEntity messageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25153")) {
            return (LFChatMessage) ipChange.ipc$dispatch("25153", new Object[]{messageEntity});
        }
        LFChatMessage item = new LFChatMessage();
        item.setChatSeqId(messageEntity.getChatSeqId());
        item.setChatId(messageEntity.getChatId());
        item.setMessageId(messageEntity.getMessageId());
        item.setMsgSentTs(messageEntity.getMsgSentTs());
        item.setMsgContentType(messageEntity.getMsgContentType());
        item.setMsgTemplateId(messageEntity.getMsgTemplateId());
        item.setSenderId(messageEntity.getSenderId());
        item.setMsgContent(messageEntity.getMsgContent());
        item.setPrevChatSeqId(messageEntity.getPrevChatSeqId());
        item.setSenderType(messageEntity.getSenderType());
        item.setChatType(messageEntity.getChatType());
        item.setStatus(messageEntity.getStatus());
        item.setFeedback(messageEntity.getFeedback());
        item.setBizType(messageEntity.getBizType());
        item.setNamespace(messageEntity.getNamespace());
        item.setExt(messageEntity.getExt());
        // SEND when LFChatUtil.isMySelf accepts the sender id, otherwise RECEIVE.
        item.setMessageDirection(LFChatUtil.isMySelf(messageEntity.getSenderId()) ? MessageDirection.SEND : MessageDirection.RECEIVE);
        return item;
    }


    /**
     * 融云消息结构转LFChatMessage
     */
    public static LFChatMessage obtain(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25154")) {
            return (LFChatMessage) ipChange.ipc$dispatch("25154", new Object[]{message});
        }
        LFChatMessage item = new LFChatMessage();
        // The Rong int message id fills both ids. For example, id 42 gives chatSeqId 42 and
        // messageId "42".
        item.setChatSeqId(message.getMessageId());
        // The chat id is built from the Rong target id by LFChatUtil.createChatId, not copied.
        item.setChatId(LFChatUtil.createChatId(message.getTargetId()));
        item.setMessageId(String.valueOf(message.getMessageId()));
        item.setMsgSentTs(getChatTime(message));
        // The Rong message has no value for these fields, so they get constants. Because the
        // template id becomes -1, not 4, getChatContent later returns the raw text unparsed.
        item.setMsgContentType(-1);
        item.setMsgTemplateId(-1);
        item.setSenderId(message.getSenderUserId());
        item.setMsgContent(getChatContent(message));
        item.setPrevChatSeqId(-1);
        item.setSenderType(-1);
        item.setChatType(1);
        item.setStatus(0);
        item.setFeedback("NONE");
        item.setBizType(2);
        item.setNamespace(1);
        item.setExt("");
        // Only a Rong SEND direction maps to SEND; any other value, null included, becomes
        // RECEIVE.
        item.setMessageDirection(message.getMessageDirection() == Message.MessageDirection.SEND ? MessageDirection.SEND : MessageDirection.RECEIVE);
        return item;
    }

    /**
     * Applies the same template-4 rule as LFChatListItem.getLastChatContent, but falls back to the
     * raw msgContent instead of a fixed text, so an empty or null content is returned as is.
     */
    public String getChatContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25155")) {
            return (String) ipChange.ipc$dispatch("25155", new Object[]{this});
        } else if (getMsgTemplateId() != 4) {
            return getMsgContent();
        } else {
            String text = getMsgContent();
            if (!TextUtils.isEmpty(text)) {
                return JSON.parseObject(text, LFChatContentBodyText.class).getText();
            }
            return getMsgContent();
        }
    }

    /**
     * Received messages use the received time; any other direction uses the sent time.
     */
    private static long getChatTime(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25156")) {
            return ((Long) ipChange.ipc$dispatch("25156", new Object[]{message})).longValue();
        } else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            return message.getReceivedTime();
        } else {
            return message.getSentTime();
        }
    }

    /**
     * The content is cast to TextMessage, so obtain(Message) handles only text content; any other
     * content type throws ClassCastException here.
     */
    private static String getChatContent(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25157")) {
            return (String) ipChange.ipc$dispatch("25157", new Object[]{message});
        }
        return ((TextMessage) message.getContent()).getContent();
    }
}
