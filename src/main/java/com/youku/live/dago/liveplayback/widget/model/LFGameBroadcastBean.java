/*
 * Serializable bean of public fields for a game broadcast in a live room: the room id, background
 * video and image addresses, and short-named string, int and long values. It has no methods, so
 * callers read and write the fields directly.
 */
package com.youku.live.dago.liveplayback.widget.model;

import java.io.Serializable;

public class LFGameBroadcastBean implements Serializable {
    public String cd;
    public String roomId;
    public int s;//0:关闭 1:开启 2:结束

    public String bgVideo;
    public String bgImg;
    public int m;//0为横屏(主播在左游戏在右),1为竖屏（主播在上游戏在下）
    public String an;
    public String ar;
    public String t;
    public String d;
    public String n;
    public String un;
    public String ua;
    public String ur;
    public String us;
    public String ytid;
    public String aytid;
    public String gk;
    public String gurl;
    public String rtc;
    public String rid;
    public String aa;
    public long cp;//第一次打开时，直播开始的时间戳
    public int gqs;//回放时游戏质量状态 1:质量很差 2:质量差 3:质量中等 4:质量好
    public String as;
}
