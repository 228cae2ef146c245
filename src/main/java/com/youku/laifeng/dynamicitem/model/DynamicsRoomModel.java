/*
 * Serializable live-room record attached to a feed entry, holding anchor details, cover and
 * background images, room identifiers and play settings.
 */
package com.youku.laifeng.dynamicitem.model;

import java.io.Serializable;

public class DynamicsRoomModel implements Serializable{

    public String anchorName ;
    public String anchorUrl ;
    public String bgImg = null;
    /**
     * Boxed Integers left null tell "not sent" apart from a sent zero.
     */
    public Integer bizType = null; // 直播类型
    public String coverImage;
    public Integer liveStatus = null; // 直播状态
    public Integer playType = null; // 播放类型
    public String roomId;
    public String roomType;
    public String roomUrl ;
    public String screenId = null;
    public String yid;
}
