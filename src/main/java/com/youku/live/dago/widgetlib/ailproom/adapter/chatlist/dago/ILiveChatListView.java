package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;

/**
 * 聊天列表的接口定义
 */
public interface ILiveChatListView {

    /**
     * 添加一条cell
     *
     * @param dagoCell 一条cell item
     */
    void add(DagoCell dagoCell);

    /**
     * 更新最后一条
     *
     * @param dagoCell 一条cell item
     */
    void updateLast(DagoCell dagoCell);

    /**
     * 设置分组名
     */
    void setGroupName(String name);

    /**
     * 设置新消息的提醒文字样式
     *
     * @param borderColor   边框的颜色
     * @param bgColor       背景颜色
     * @param textColor     文字颜色
     * @param topMaskRatio  顶部蒙层的高度系数
     * @param topMaskAlpha  顶部蒙层的开始位置透明度
     */
    void setNewMsgTipStyle(String borderColor, String bgColor, String textColor,
                        String topMaskRatio, String topMaskAlpha);

    /**
     * 清空列表
     */
    void clear();


    /**
     * 设置列表条数的限制
     */
    void setLimitSize(String limitSize);

    /**
     * 设置是否为会A+
     */
    void setAPlus(boolean flag);


    /**
     * dynamic-set chatlist's fontSize
     */
    void setFontSize(int fontSize);

    /**
     * 设置item的点击监听事件
     *
     * @param cellClickListener 点击监听
     */
    void setOnCellClickListener(ChatCellClickListener cellClickListener);
}
