/*
 * Plain serializable data holder for one card's profile content (description, images, voice clip,
 * body stats, location), its nested room info and tag lists. FateCardAnchorImpressionView fills
 * such a model from JSON and reads only tagList from it.
 */
package com.youku.crazytogether.app.modules.lobby.fatecard.model;

import java.io.Serializable;
import java.util.List;

public class FateCardModel implements Serializable {
    public String desc;
    public List<String> images;
    public String voiceDesc;
    public String voiceTime;
    public String age;
    public String height;
    public String weight;

    public String city;
    public String province;

    public boolean attention;
    /**
     * Room the card links to; its roomId and screenId are the values the tracker reports as roomid
     * and screenid.
     */
    public FateCardRoomInfo room;
    public String anchorName;
    public List<FateCardAnchorTag> tags;

    /**
     * Tag list that FateCardAnchorImpressionView renders after a tag submission succeeds; tags is
     * a separate field.
     */
    public List<FateCardAnchorTag> tagList;

    public int gender;

    public List<String> flyContents; //房间飞屏消息

    public String label;

    public static class FateCardRoomInfo implements Serializable{
        public String roomUrl; //m 站房间地址
        public String roomId; //房间ID
        public String screenId; //房间隐私房间ID
        public int liveStatus; //房间直播状态
    }

    public static class FateCardAnchorTag implements Serializable{
        public String id;
        public String name;
        /**
         * When count is 0 or below, the tag view hides both the number and its divider.
         */
        public int count;
        /**
         * A selected tag shows its count in a different color and ignores further taps.
         */
        public boolean isSelected;
    }
}
