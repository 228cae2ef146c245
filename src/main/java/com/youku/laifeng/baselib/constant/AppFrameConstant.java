package com.youku.laifeng.baselib.constant;

/**
 * 首页框架相关的常量
 */
public class AppFrameConstant {

    /**
     * 提示类型 - 红点
     */
    public static final int TYPE_TIP_RED_DOT = 0;

    /**
     * 提示类型 - 数字
     */
    public static final int TYPE_TIP_NUMBER = 1;

    /**
     * 提示类型 - 气泡
     */
    public static final int TYPE_TIP_POPUP_BUBBLE = 2;

    /**
     * 首页切换tab类型 - 首页
     */
    public static final int TYPE_TAB_HOME_PAGE  = 0;

    /**
     * 首页切换tab类型 - 关注
     */
    public static final int TYPE_TAB_FOLLOW   = 1;

    /**
     * 首页切换tab类型 - 开播
     */
    public static final int TYPE_TAB_BEGIN_SHOW = 2;

    /**
     * 首页切换tab类型 - 消息
     */
    public static final int TYPE_TAB_MESSAGE    = 3;

    /**
     * 首页切换tab类型 - 我
     */
    public static final int TYPE_TAB_ME  = 4;

    /**
     * 首页子tab类型 - 默认
     */
    public static final int TYPE_SUB_TAB_DEFAULT    = 0;

}
