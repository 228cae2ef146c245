/*
 * Holds mutable static defaults for the chat list's colours, border, font size, new-message tip,
 * top mask, delays and limit, shared process-wide by every reader.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.view.chatlist;

import com.android.alibaba.ip.runtime.IpChange;

public class ChatListConfig {
    public static transient volatile IpChange $ipChange = null;
    public static String nBgColor = "#26000000";
    public static String bgColor = "#26000000";
    public static int borderWidth = 0;
    public static String borderColor = "#26000000";
    public static int fontSize = 13;
    public static String newMsgTipBgColor = "FFFFFFFF";
    public static String newMsgTipTextColor = "FF00B3FA";
    public static String newMsgTipBorderColor = "FFFFFFFF";
    /**
     * These numeric settings are stored as strings, so each reader must parse them; limit matches
     * the string type taken by setLimitSize.
     */
    public static String topMaskHeightScale = "0.1";
    public static String maxDelayTime = "300";
    public static String limit = "300";
    public static String topMaskStartAlpha = "0.2";
    public static String minDelayTime = "200";
}
