/*
 * Lists the navigation action types; each constant pairs an actionType string with a Chinese
 * description of where it leads.
 */
package com.youku.laifeng.nodekits.generic;

public enum GenericActionEnum {
    JUMP_TO_NATIVE("JUMP_TO_NATIVE", "跳转到Native"),
    JUMP_TO_TOP_CHANNEL("JUMP_TO_TOP_CHANNEL", "跳转到首页的指定频道页"),
    JUMP_TO_SUB_CHANNEL("JUMP_TO_SUB_CHANNEL", "跳转子频道"),

    JUMP_TO_URL("JUMP_TO_URL", "跳转到Windvane"),
    JUMP_TO_WEEX("JUMP_TO_WEEX", "全屏weex容器页面");

    /**
     * For every constant, this string is the same as the constant's name.
     */
    public String actionType;
    public String actionDesc;

    GenericActionEnum(String actionType, String actionDesc) {
        this.actionType = actionType;
        this.actionDesc = actionDesc;
    }
}
