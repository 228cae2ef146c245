/*
 * Lists the seven prop message types, pairing each wire string with a Chinese label; the strings
 * equal the MSG_TYPE constants in LFPropsConstants.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.bean;

//道具消息类型
public enum LFPropsMessageType {
    DICE_INIT_MSG_TYPE("prop_dice_init_msg", "骰子初始化"),
    WHEEL_INIT_MSG_TYPE("prop_wheel_init_msg", "大转盘初始化"),
    WHEEL_BEGIN_MSG_TYPE("prop_wheel_begin_msg", "大转盘开始"),
    WHEEL_END_MSG_TYPE("prop_wheel_end_msg", "大转盘结束"),
    PISTOL_INIT_MSG_TYPE("prop_pistol_init_msg", "手枪道具初始化"),
    PISTOL_BEGIN_MSG_TYPE("prop_pistol_begin_msg", "手枪道具开始"),
    PISTOL_END_MSG_TYPE("prop_pistol_end_msg", "手枪道具结束");

    /**
     * Wire value to compare against incoming message types.
     */
    private String name;
    private String desc;

    LFPropsMessageType(String name, String desc){
        this.name = name;
        this.desc = desc;
    }
}
