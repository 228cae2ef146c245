/*
 * Pairs each message direction, sent or received, with an int code; setValue looks a code up and
 * falls back to SEND for any unknown code, e.g. 0 or 3.
 */
package com.youku.laifeng.messagesupport.imsdk.enmu;

/**
 * 消息方向
 */
public enum MessageDirection {
    /**
     * 发出的消息
     */
    SEND(1),
    /**
     * 收到的消息
     */
    RECEIVE(2);
    private MessageDirection(int val){
        this.value = val;
    }
    /**
     * The initializer 1 runs before each constructor body, which then overwrites it, so each
     * constant keeps its constructor value.
     */
    private int value = 1;
    public int getValue(){
        return value;
    }
    public static MessageDirection setValue(int directValue){
        for (MessageDirection direction : MessageDirection.values()) {
            if(directValue == direction.getValue()){
                return direction;
            }
        }
        return MessageDirection.SEND;
    }
}
