package com.youku.laifeng.ugc.detailHead.model;

import java.io.Serializable;

/**
 * Plain serializable data for a room shown in a post's head: live state, anchor, cover and room
 * addresses.
 */
public class DynamicsRoomModel implements Serializable{
    /**
     * Boxed Integer fields can be null, so unboxing them without a check throws
     * NullPointerException.
     */
    public Integer bizType;
    public Integer liveStatus;
    public String coverImage;
    public String anchorName;
    public String anchorUrl;
    public String roomId;
    public String roomType;
    public String roomUrl;
    public String bgImg;
    public Integer playType;
    public String screenId;
    public String yid;
}
