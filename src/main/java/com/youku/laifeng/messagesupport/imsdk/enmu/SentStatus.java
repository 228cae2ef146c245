package com.youku.laifeng.messagesupport.imsdk.enmu;

/**
 * 消息发送状态
 */
public enum SentStatus {
    /**
     * 发送中
     */
    SENDING(10),
    /**
     * 发送失败
     */
    FAILED(20),
    /**
     * 已发送
     */
    SENT(30);
    private SentStatus(int val){
        this.value = val;
    }
    private int value = 10;
    public int getValue(){
        return value;
    }
    public static SentStatus setValue(int statusValue){
        for (SentStatus status : SentStatus.values()) {
            if(statusValue == status.getValue()){
                return status;
            }
        }
        return SentStatus.SENDING;
    }
}
