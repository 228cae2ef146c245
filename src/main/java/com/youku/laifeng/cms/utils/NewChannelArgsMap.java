/*
 * Builds a string-to-string parameter map for a channel or room from values collected in the
 * nested Builder. Each setter stores one value and returns the same Builder so calls can be
 * chained, and build() passes the Builder to the private constructor. The constructor then copies
 * every value into the map under the key constants. The current user's ID is read from the
 * UserInfo singleton at build time instead of coming from the Builder.
 */
package com.youku.laifeng.cms.utils;

import com.youku.laifeng.baselib.support.model.UserInfo;

import java.util.HashMap;

/**
 * 频道参数
 */
public class NewChannelArgsMap extends HashMap<String, String> {
    /**
     * 该房间的房间ID
     */
    public static final String ROOM_ID = "roomid";
    /**
     * 该房间主播的用户ID
     */
    public static final String ANCHOR_YID = "anchorYid";
    /**
     * 主播的ytid
     */
    public static final String ANCHOR_YTID = "anchorYtid";
    /**
     * 当前登录用户的ID
     */
    public static final String HOST_YTID = "hostYtid";
    /**
     * 当前直播房间的场次ID
     */
    public static final String SCREEN_ID = "screenid";
    /**
     * 此房间的feedId
     */
    public static final String FEED_ID = "feedId";
    public static final String DATA_ID = "dataId";
    public static final String DATA_TYPE = "dataType";


    private String roomId;
    private String anchorYid;
    private String anchorYtid;
    private String screenId;
    private String feedId;
    private String dataId;
    private String dataType;

    /**
     * Every key is put even when its Builder value was never set, so the map always holds all
     * eight keys and unset ones map to null, which HashMap allows.
     */
    private NewChannelArgsMap(Builder builder) {
        put(ROOM_ID, builder.roomId);
        put(ANCHOR_YID, builder.anchorYid);
        put(ANCHOR_YTID, builder.anchorYtid);
        // Read when build() runs, so a map built before a login change keeps the previous user's
        // ID.
        put(HOST_YTID, UserInfo.getInstance().getUserID());
        put(SCREEN_ID, builder.screenId);
        put(FEED_ID, builder.feedId);
        put(DATA_ID, builder.dataId);
        put(DATA_TYPE, builder.dataType);
    }

    /**
     * Holds values only until build(); calling build() again gives a new, independent map with the
     * current values.
     */
    public static class Builder {
        private String roomId;
        private String anchorYid;
        private String anchorYtid;
        private String screenId;
        private String feedId;
        private String dataId;
        private String dataType;

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setScreenId(String screenId) {
            this.screenId = screenId;
            return this;
        }

        public Builder setAnchorYid(String anchorYid) {
            this.anchorYid = anchorYid;
            return this;
        }

        public Builder setAnchorYtid(String anchorYtid) {
            this.anchorYtid = anchorYtid;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder setDataId(String dataId) {
            this.dataId = dataId;
            return this;
        }

        public Builder setDataType(String dataType) {
            this.dataType = dataType;
            return this;
        }

        public NewChannelArgsMap build(){
            return new NewChannelArgsMap(this);
        }

    }
}
