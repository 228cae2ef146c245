/*
 * Static defaults for the chat list: the body font size, the new-message tip's border width and
 * colors (eight hex digits, no leading sign), its top mask ratio and start alpha, and the row
 * limit. The ratio, alpha and limit are kept as strings.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

@SuppressWarnings("all")
public class ChatListConfig {

    public static int fontSize = 14;//正文字体大小

    //新消息提示
    public static int borderWidth = 1;//边框粗细
    public static String newMsgTipBorderColor = "FFFFFFFF";//边框的颜色
    public static String newMsgTipBgColor = "FFFFFFFF";//背景颜色,白色
    public static String newMsgTipTextColor = "FFF57814";//文字颜色,橙色
    public static String topMaskHeightScale = "0.1";//顶部蒙层的高度系数
    public static String topMaskStartAlpha = "0.2";//顶部蒙层的开始位置透明度
    public static String limit = "300";//列表条数限制
}
