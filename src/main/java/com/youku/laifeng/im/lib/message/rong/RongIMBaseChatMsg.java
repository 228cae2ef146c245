/*
 * Adapts a Rong Message to the IChatMsg interface, so the IM layer can read it without touching
 * Rong types. Instances are made only through obtain, which stores the wrapped message. The
 * getters read from that message on demand and map Rong enums onto integer codes. The setters
 * write read, listened and sent status back into the same message object. Fields with no Rong
 * counterpart return null or 0.
 */
package com.youku.laifeng.im.lib.message.rong;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.im.model.IChatMsg;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * special for base rong cloud message
 */
public class RongIMBaseChatMsg implements IChatMsg, Serializable {
    /**
     * May be null; each method that reads it checks for null first and falls back to -1, 0, null,
     * false or true, or does nothing.
     */
    private Message mRongMessage;
    /**
     * Lazily filled by getMsgExtInfo and reused on later calls.
     */
    private Map<String, String> mExtInfo;

    private RongIMBaseChatMsg() {
    }

    /**
     * A null message is accepted and yields a wrapper whose getters return their fallback values.
     */
    public static RongIMBaseChatMsg obtain(Message rongMessage) {
        RongIMBaseChatMsg mMsg = new RongIMBaseChatMsg();
        mMsg.mRongMessage = rongMessage;
        return mMsg;
    }

    @Override
    public String getClientMsgId() {
        return null;
    }

    @Override
    public long getLocalId() {
        return 0;
    }

    @Override
    public long getCreateTime() {
        return mRongMessage != null ? mRongMessage.getSentTime() : -1;
    }

    @Override
    public String getIMServiceType() {
        return "RONG_CLOUD_IM";
    }

    @Override
    public int getConversationType() {
        // PRIVATE maps to 1 and GROUP to 3; any other conversation type, or a missing message,
        // gives -1.
        if (mRongMessage != null) {
            Conversation.ConversationType type = mRongMessage.getConversationType();
            switch (type) {
                case PRIVATE:
                    return 1;

                case GROUP:
                    return 3;

                default:
                    break;
            }
        }
        return -1;
    }

    @Override
    public String getTemplateCode() {
        return null;
    }

    @Override
    public Object getTemplateData() {
        return mRongMessage != null ? mRongMessage.getContent() : null;
    }

    @Override
    public int getSide() {
        // Only RECEIVE maps to 0; every other direction is reported as 1.
        if (mRongMessage == null) {
            return -1;
        }
        // 0: received, 1: sent
        return mRongMessage.getMessageDirection() == Message.MessageDirection.RECEIVE ? 0 : 1;
    }

    @Override
    public int getAction() {
        return 0;
    }

    @Override
    public boolean isReadReceiptMessage() {
        // Reports true when there is no message or no received status, so such messages count as
        // already read.
        return mRongMessage == null || mRongMessage.getReceivedStatus() == null || mRongMessage.getReceivedStatus().isRead();
    }

    @Override
    public void setMessageRead() {
        // Marks the message downloaded before read; setMessageListened below does the same and
        // also sets listened.
        if (mRongMessage != null && mRongMessage.getReceivedStatus() != null) {
            mRongMessage.getReceivedStatus().setDownload();
            mRongMessage.getReceivedStatus().setRead();
        }
    }

    @Override
    public void setMessageListened() {
        if (mRongMessage != null && mRongMessage.getReceivedStatus() != null) {
            mRongMessage.getReceivedStatus().setDownload();
            mRongMessage.getReceivedStatus().setRead();
            mRongMessage.getReceivedStatus().setListened();
        }
    }

    @Override
    public boolean isMessageListened() {
        return mRongMessage != null && mRongMessage.getReceivedStatus() != null && mRongMessage.getReceivedStatus().isListened();
    }

    @Override
    public String getLink() {
        return null;
    }

    @Override
    public String getSenderId() {
        return mRongMessage != null ? mRongMessage.getSenderUserId() : null;
    }

    @Override
    public String getTargetId() {
        return mRongMessage != null ? mRongMessage.getTargetId() : null;
    }

    @Override
    public String getMessageId() {
        // The numeric id is turned into text by string concatenation, e.g. 42 becomes "42".
        return mRongMessage != null ? mRongMessage.getMessageId() + "" : null;
    }

    @Override
    public int getSendingState() {
        // Codes: SENDING 11, SENT 10, FAILED 21; any other status, or none, gives 0, and
        // setSendingState applies the reverse mapping.
        if (mRongMessage != null && mRongMessage.getSentStatus() != null) {
            Message.SentStatus s = mRongMessage.getSentStatus();
            switch (s) {
                case SENDING:
                    return 11;
                case FAILED:
                    return 21;
                case SENT:
                    return 10;
                default:
                    return 0;
            }
        }
        return 0;
    }

    @Override
    public void setSendingState(int sendingState) {
        if (mRongMessage == null) {
            return;
        }

        // Only 10, 11 and 21 change the status; any other code, including 0 from getSendingState,
        // leaves it as it is.
        switch (sendingState) {
            case 11:
                mRongMessage.setSentStatus(Message.SentStatus.SENDING);
                break;
            case 10:
                mRongMessage.setSentStatus(Message.SentStatus.SENT);
                break;

            case 21:
                mRongMessage.setSentStatus(Message.SentStatus.FAILED);
                break;
        }
    }

    @Override
    public int getLoadingState() {
        // 3 means the received status reports the message as retrieved; everything else is 0.
        return mRongMessage != null && mRongMessage.getReceivedStatus() != null && mRongMessage.getReceivedStatus().isRetrieved() ? 3 : 0;
    }

    @Override
    public void copy(IChatMsg msg) {
    }

    @Override
    public String getIgnoreId() {
        return null;
    }

    @Override
    public String getMonitorParams() {
        return null;
    }

    @Override
    public String getBizType() {
        if (mRongMessage == null) {
            return null;
        }
        return mRongMessage.getObjectName();
    }

    @Override
    public Map<String, String> getMsgExtInfo() {
        // The parsed map is cached; when the extra is empty or fails to parse, the field stays
        // null and the next call parses again.
        if (mExtInfo != null) {
            return mExtInfo;
        }
        try {
            if (mRongMessage != null) {
                String extInfo = mRongMessage.getExtra();
                if (!TextUtils.isEmpty(extInfo)) {
                    // Only msgType is kept, e.g. extra {"msgType":"gift","n":1} yields
                    // {msgType=gift}, and a missing key stores a null value. Extra that is not a
                    // JSON object, or a non-string msgType, throws before the map is made; the
                    // catch below swallows it and the result stays null.
                    Map extraMap = (Map) JSON.parse(extInfo);
                    String msgType = (String) extraMap.get("msgType");
                    mExtInfo = new HashMap<>();
                    mExtInfo.put("msgType", msgType);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return mExtInfo;
    }

}
