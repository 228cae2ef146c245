package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;

/**
 * 聊天列表item视图的接口
 */
public interface IChatItemView {

    /**
     * 绘制cell
     *
     * @param dagoCell cell item
     */
    void drawCell(DagoCell dagoCell, String uuid);

    /**
     * 设置每一个item的点击事件
     */
    void setOnItemViewClick(ChatCellClickListener cellClickListener);

    /**
     * 动态设置正文的字体大小
     */
    void setFontSize(int sizePixels);
}
