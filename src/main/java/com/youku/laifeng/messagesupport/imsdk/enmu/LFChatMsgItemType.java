/*
 * Maps each chat item kind to a fixed int code and back; getType scans values() in declaration
 * order and returns the first constant whose code matches.
 */
package com.youku.laifeng.messagesupport.imsdk.enmu;

public enum LFChatMsgItemType {
    unsupport(0),
    sendText(1),
    receiveText(2),
    sendImage(3),
    receiveImage(4),
    systemMyselfText(5),
    systemReceiveText(6),
    /**
     * Codes jump to 100 and 300, so they are not ordinals; a code must be turned back into a
     * constant through getType, not values()[code].
     */
    recallItem(100),
    deleteItem(300);

    private int mValue;
    private LFChatMsgItemType(int value) {
        this.mValue = value;
    }
    public int getValue() {
        return this.mValue;
    }
    public static LFChatMsgItemType getType(int value) {
        for (LFChatMsgItemType type : LFChatMsgItemType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        // An unknown value maps to unsupport.
        return LFChatMsgItemType.unsupport;
    }
}
