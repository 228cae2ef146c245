/*
 * Adapts a ChatEntity conversation for the chat list, adding a fallback preview text, an attached
 * LFChatUserInfo and a fromRongDB flag. obtain copies the base fields from a ChatEntity.
 * getLastMsgSendTime, getChatSeqId and getLastChatContent then derive values from the last
 * MessageEntity, each with its own fallback when that message is null. As in the event classes,
 * each method first offers its call to $ipChange and uses the fields only when no handler supports
 * the key.
 */
package com.youku.laifeng.messagesupport.imsdk.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.yktalk.sdk.base.api.mtop.model.ChatEntity;
import com.youku.yktalk.sdk.base.api.mtop.model.MessageEntity;

public class LFChatListItem extends ChatEntity {
    private static transient IpChange $ipChange;
    /**
     * Default preview asking the user to upgrade to the latest version. getLastChatContent returns
     * it when the last message is missing, has a template id other than 4, or has empty content.
     */
    private String lasMessageContent = "当前版本过低，请升级到最新版本";
    private LFChatUserInfo userInfo;
    /**
     * Defaults to false; obtain does not set it, so it only changes through setFromRongDB.
     */
    private boolean fromRongDB;


    public void setLasMessageContent(String lasMessageContent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25159")) {
            ipChange.ipc$dispatch("25159", new Object[]{this, lasMessageContent});
            return;
        }
        this.lasMessageContent = lasMessageContent;
    }

    /**
     * Copies nine ChatEntity fields and leaves userInfo, fromRongDB and the default preview text
     * untouched. A null source throws NullPointerException at the first getter call.
     */
    public static LFChatListItem obtain(ChatEntity source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25158")) {
            return (LFChatListItem) ipChange.ipc$dispatch("25158", new Object[]{source});
        }
        LFChatListItem item = new LFChatListItem();
        item.setChatId(source.getChatId());
        item.setChatName(source.getChatName());
        item.setUnreadNum(source.getUnreadNum());
        item.setChatThumb(source.getChatThumb());
        item.setChatType(source.getChatType());
        item.setPriority(source.getPriority());
        item.setNoticeMute(source.getNoticeMute());
        item.setLastUpdateTs(source.getLastUpdateTs());
        item.setLastMsg(source.getLastMsg());
        return item;
    }


    /**
     * Returns 0 when there is no last message; otherwise returns that message's msgSentTs as
     * stored.
     */
    public long getLastMsgSendTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25160")) {
            return ((Long) ipChange.ipc$dispatch("25160", new Object[]{this})).longValue();
        }
        MessageEntity lastMsg = getLastMsg();
        if (lastMsg == null) {
            return 0;
        }
        return lastMsg.getMsgSentTs();
    }

    public LFChatUserInfo getUserInfo() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "25161")) ? (LFChatUserInfo) ipChange.ipc$dispatch("25161", new Object[]{this}) : userInfo;
    }

    public void setUserInfo(LFChatUserInfo userInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25162")) {
            ipChange.ipc$dispatch("25162", new Object[]{this, userInfo});
            return;
        }
        this.userInfo = userInfo;
    }

    public boolean isFromRongDB() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "25163")) ? ((Boolean) ipChange.ipc$dispatch("25163", new Object[]{this})).booleanValue() : fromRongDB;
    }

    public void setFromRongDB(boolean fromRongDB) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25164")) {
            ipChange.ipc$dispatch("25164", new Object[]{this, Boolean.valueOf(fromRongDB)});
            return;
        }
        this.fromRongDB = fromRongDB;
    }

    /**
     * Only template id 4 is parsed: its content is read as JSON into LFChatContentBodyText. For
     * example, a body of {"text":"hi"} yields "hi". A body without a text field yields null rather
     * than the default preview, and malformed JSON makes fastjson throw.
     */
    public String getLastChatContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25165")) {
            return (String) ipChange.ipc$dispatch("25165", new Object[]{this});
        } else if (getLastMsg() == null || getLastMsg().getMsgTemplateId() != 4) {
            return lasMessageContent;
        } else {
            String text = getLastMsg().getMsgContent();
            if (!TextUtils.isEmpty(text)) {
                return JSON.parseObject(text, LFChatContentBodyText.class).getText();
            }
            return lasMessageContent;
        }
    }

    /**
     * Falls back to -1 when there is no last message; otherwise returns that message's chatSeqId.
     */
    public long getChatSeqId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25166")) {
            return ((Long) ipChange.ipc$dispatch("25166", new Object[]{this})).longValue();
        }
        MessageEntity lastMsg = getLastMsg();
        if (lastMsg != null) {
            return lastMsg.getChatSeqId();
        }
        return -1;
    }
}
