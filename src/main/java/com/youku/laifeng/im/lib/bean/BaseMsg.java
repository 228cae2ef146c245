/*
 * Serializable base payload for chat messages: sent message id, content, sender info, an extension
 * field and the peer relationship.
 */
package com.youku.laifeng.im.lib.bean;

import java.io.Serializable;

public class BaseMsg implements Serializable {
    public String reqMsgId;  //发送的消息id
    public String content;
    public LFIMUserInfo user;  //发送者信息
    public String extra; //扩展的字段

    /**
     * 用于私信,记录对方的关系
     * 0-关注， 1- 契约，2-普通，-1-未知，取值同监听方法 ReceiveMessageListener
     */
    public int payDirection;
    public String memo;
    public String msgST;
}
