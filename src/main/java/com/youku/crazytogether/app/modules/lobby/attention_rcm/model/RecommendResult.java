/*
 * Holds the recommended-anchor feed as plain public fields: a list of RecommendBean entries and a
 * bigCount setting. Both classes implement Serializable so they can be passed by Java
 * serialization. AnchorView reads each bean to fill one card and writes isAtted back when the
 * follow state changes.
 */
package com.youku.crazytogether.app.modules.lobby.attention_rcm.model;

import java.io.Serializable;
import java.util.List;

public class RecommendResult implements Serializable {

    /**
     * Starts at 8, and any assignment after construction replaces it.
     */
    public int bigCount = 8;
    /**
     * Stays null until assigned, and toString then prints "null".
     */
    public List<RecommendBean> arc;

    @Override
    public String toString() {
        // List.toString calls RecommendBean.toString for each element, so the output nests every
        // bean.
        return "RecommendResult{" +
                "bigCount=" + bigCount +
                ", arc=" + arc +
                '}';
    }

    public static class RecommendBean implements Serializable {

        public int anchorId;
        public String nickName;
        public String faceUrlSmall;
        public String faceUrlBig;
        public long onlineUsers;
        public String location;
        public String link;
        /**
         * AnchorView treats null, empty or "[]" as no stream list; otherwise it changes each '&'
         * to '$' and appends the result to link.
         */
        public String url_list;
        public int definition;
        /**
         * A value of 0 makes AnchorView open the user page instead of a room.
         */
        public long roomId;
        public String token;
        public String alias;
        public int appId;
        public boolean useRtp;
        public String gate;
        public long showTime;
        /**
         * Used together with timeStamp by ShowTimeFormatter.formatNextShow when showType is 2.
         */
        public String nextShow;
        public long timeStamp;
        public String sign;
        public int showType;            // 1: 直播时长，2: 预约开播，3: 个人签名，4: 直播标题
        public String showTitle;
        public boolean forecast;        // 是否有时间预告、即未来播出时间
        /**
         * AnchorView rewrites this when a FollowEvent or UnfollowEvent for the same anchorId
         * arrives, so the bean keeps the latest state.
         */
        public boolean isAtted;         // 是否已经关注

        @Override
        public String toString() {
            return "RecommendBean{" +
                    "anchorId=" + anchorId +
                    ", nickName='" + nickName + '\'' +
                    ", faceUrlSmall='" + faceUrlSmall + '\'' +
                    ", faceUrlBig='" + faceUrlBig + '\'' +
                    ", onlineUsers=" + onlineUsers +
                    ", location='" + location + '\'' +
                    ", link='" + link + '\'' +
                    ", url_list='" + url_list + '\'' +
                    ", definition=" + definition +
                    ", roomId=" + roomId +
                    ", token='" + token + '\'' +
                    ", alias='" + alias + '\'' +
                    ", appId=" + appId +
                    ", useRtp=" + useRtp +
                    ", gate='" + gate + '\'' +
                    ", showTime=" + showTime +
                    ", nextShow=" + nextShow +
                    ", sign='" + sign + '\'' +
                    ", showType=" + showType +
                    ", showTitle='" + showTitle + '\'' +
                    ", forecast=" + forecast +
                    ", isAtted=" + isAtted +
                    '}';
        }
    }
}
