/*
 * Serializable record for one city-wide room entry, holding ids, a room title, the anchor's
 * nickname color and link, a jump link, a room type and an online count.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import java.io.Serializable;

public class CityWideData implements Serializable {

    public int id;

    public String cname;

    public int cid;

    public int aid;

    public String nn;
    public String cl;//主播昵称颜色
    public String al;//主播昵称链接
    public String scl;//直播间标题颜色
    public String furl;
    public String rtheme;//直播房间标题名
    public int rid;
    public String link;//跳转链接
    public int type;//1:全景房间。2:普通房间
    public boolean showing;//上麦状态
    public int online;


}
