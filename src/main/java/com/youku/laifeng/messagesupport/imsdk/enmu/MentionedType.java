/*
 * Gives each @-mention kind of a text message an int code; valueOf(int) maps a code back to its
 * constant and any unknown code to NONE.
 */
package com.youku.laifeng.messagesupport.imsdk.enmu;

public enum  MentionedType {
    /**
     * 文本消息不带@信息
     */
    NONE(0),
    /**
     * 带有@所有人信息的文本消息
     */
    ALL(1),
    /**
     * 带有@部分人的文本消息
     */
    PART(2);
    public int getValue() {
        return value;
    }
    private int value;
    MentionedType(int value){
        this.value = value;
    }

    /**
     * Overloads the enum's built-in valueOf(String), so valueOf("ALL") and valueOf(1) both return
     * ALL.
     */
    public static MentionedType valueOf(int type) {
        for (MentionedType mt : MentionedType.values() ) {
            if (mt.getValue() == type) {
                return mt;
            }
        }
        return NONE;
    }
}
