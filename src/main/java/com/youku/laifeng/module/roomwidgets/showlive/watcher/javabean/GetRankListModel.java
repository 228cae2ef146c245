/*
 * Serializable data holder for one ranked room entry: anchor, room and category ids, cover and
 * face image URLs with the big image's size, nickname, location, online users, rank and its
 * description, and a link.
 */
package com.youku.laifeng.module.roomwidgets.showlive.watcher.javabean;

import java.io.Serializable;

public class GetRankListModel implements Serializable {
    public boolean horizontalScreen;
    public long anchorId;
    public long categoryId;
    public String categoryName;
    public String coverW16H9;
    public String faceUrlBig;
    public int faceUrlBigHeight;
    public int faceUrlBigWidth;
    public String faceUrlSmall;
    public String link;
    public String location;
    public String nickName;
    public int onlineUsers;
    public long proxyId;
    public int rank;
    public String rankDesc;
    public String roomDesc;
    public long roomId;
}
