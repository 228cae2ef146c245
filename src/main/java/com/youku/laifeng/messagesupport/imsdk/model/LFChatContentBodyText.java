/*
 * Holds the text of a JSON message body. LFChatListItem.getLastChatContent and
 * LFChatMessage.getChatContent parse template-4 content into this class with fastjson and then
 * read getText.
 */
package com.youku.laifeng.messagesupport.imsdk.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LFChatContentBodyText implements Serializable {
    private static transient IpChange $ipChange;
    private String text;


    /**
     * fastjson needs this public no-argument constructor together with setText to build the object
     * and fill text from the JSON field of that name.
     */
    public LFChatContentBodyText() {
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "25105")) ? (String) ipChange.ipc$dispatch("25105", new Object[]{this}) : text;
    }

    public void setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25106")) {
            ipChange.ipc$dispatch("25106", new Object[]{this, text});
            return;
        }
        this.text = text;
    }
}
