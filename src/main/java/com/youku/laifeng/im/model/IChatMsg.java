/*
 * Describes a chat message as list and wrapper code see it. It covers sender, target, ids, time,
 * side, state codes, extension info and template data, plus setters for read, listened and sending
 * state. The constants give the loading, read and upload state codes and the display side.
 */
package com.youku.laifeng.im.model;

import java.util.Map;

public interface IChatMsg {

    public static final int MESSAGE_DOWNLOADING = 1;//消息没准备好-正在加载
    public static final int MESSAGE_DOWNLOAD_FAILED = 2;//消息没准备好-加载失败
    public static final int MESSAGE_DOWNLOAD_SUCCESS = 3;//消息已准备好
    public static final int MESSAGE_READ = 4;//消息已读
    public static final int MESSAGE_LISTENED = 5;//消息已听
    /**
     * Upload codes are not in step order: uploading is 11, success 10 and failure 21.
     */
    public static final int MESSAGE_UPLOADING = 11;//消息发送-正在上传
    public static final int MESSAGE_UPLOAD_FAILED = 21;//消息发送-上传失败
    public static final int MESSAGE_UPLOAD_SUCCESS = 10;//消息发送-上传成功

    /**
     * LEFT marks the other party, RIGHT the current user and MID a centered item.
     */
    public static final int SIDE_LEFT = 0;//另一方
    public static final int SIDE_RIGHT = 1;//自己
    public static final int SIDE_MID = 2;//居中显示

    public String getSenderId();

    public int getSide();

    public String getTargetId();

    public long getCreateTime();

    public String getMessageId();

    public String getClientMsgId();

    public long getLocalId();

    public String getIgnoreId();

    public Map<String, String> getMsgExtInfo();

    public String getMonitorParams();

    /**
     * ChatMsgWrapperItem compares this with "RONG_CLOUD_IM" to choose the converter.
     */
    public String getIMServiceType();

    public boolean isReadReceiptMessage();

    public void setMessageRead();

    public void setMessageListened();

    public boolean isMessageListened();

    /**
     * ChatMsgWrapperItem converts a message only when this returns 1.
     */
    public int getConversationType();

    public void setSendingState(int sendingState);

    public int getSendingState();

    public int getLoadingState();//Desc state of downloading resource

    public Object getTemplateData();

    public String getTemplateCode();

    public int getAction();

    public void copy(IChatMsg imChatMsg);

    public String getLink();

    public String getBizType();
}
