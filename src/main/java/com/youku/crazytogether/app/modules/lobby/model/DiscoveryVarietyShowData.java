/*
 * Serializable record for one variety show entry: user and room ids, face image URLs, title,
 * description, next show time and follow state.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import java.io.Serializable;

public class DiscoveryVarietyShowData implements Serializable {

    public long userId;
    public String faceUrlBig;
    public String faceUrlSmall;
    public String faceUrlLink;
    public long roomId;
    public String title;
    public String desc;
    public String nextShowTime;
    public boolean att; // 是否已经关注

}
