/*
 * An error record holding a code set by the constructor, plus operation and notify message type
 * fields that callers assign afterwards.
 */
package com.youku.laifeng.Message.event;

public class MessageErrorEvent {
    public static final int NETWORK_ERROR = -1;
    public static final int NETWORK_NONE = -2;

    public static final int OPERATE_TYPE_GET_HISTORY = 1;
    public static final int OPERATE_TYPE_DEL_HISTORY = 2;
    public static final int OPERATE_TYPE_DEL_NOTIFY = 3;


    public int errcode;

    /**
     * This stays 0, like operateType, unless it is assigned after construction.
     */
    public int notifyMsgType;
    public int operateType;

    public MessageErrorEvent(int errcode){
        this.errcode = errcode;
    }


}
