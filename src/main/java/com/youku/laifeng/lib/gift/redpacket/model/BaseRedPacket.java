package com.youku.laifeng.lib.gift.redpacket.model;

import java.io.Serializable;

/**
 * Fields shared by the anchor's and the viewers' red packets, as the IM messages carry them:
 * aui, aun and aua are the sender's id, nickname and avatar.
 */
public class BaseRedPacket implements Serializable {
    public String _sid = "";
    public int cd = 0;// 响应状态码
    public String m = "";// 响应信息
    public long sendTime;
    public String senderName;
    public String senderNick;
    public long id = 0L;

    public boolean ig = false;

    public long ac = 0L;
    public long c = 0L;
    public long e = 0L;

    public long at = 0L;
    public String s = "";

    public long ct = 0L;

    public long sendTimeout;

    public long aui;
    public String aun;
    public String aua;
    public long aut;
}
