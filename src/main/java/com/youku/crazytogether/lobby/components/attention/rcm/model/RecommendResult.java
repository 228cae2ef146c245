/*
 * Serializable data holder for one recommendation response: a bigCount value, which defaults to 8,
 * and a list of RecommendBean entries, one for each recommended anchor. All fields are public and
 * nothing here checks them, so callers fill them in and read them directly. AnchorView reads a
 * bean's fields to draw a card and build links, and it writes isAtted back when the follow state
 * changes.
 */
package com.youku.crazytogether.lobby.components.attention.rcm.model;

import java.io.Serializable;
import java.util.List;

public class RecommendResult implements Serializable {

    public int bigCount = 8;
    /**
     * Stays null until something assigns it; toString then prints "null", and otherwise prints
     * each bean through its own toString.
     */
    public List<RecommendBean> arc;


    @Override
    public String toString() {
        return "RecommendResult{" +
                "bigCount=" + bigCount +
                ", arc=" + arc +
                '}';
    }

    /**
     * Serializable like the outer class, so a whole result with its list can be serialized as one
     * object.
     */
    public static class RecommendBean implements Serializable {
        public long anchorId;
        public String nickName;
        public String faceUrlSmall;
        public String faceUrlBig;
        public long onlineUsers;
        public String location;
        public String alias;
        public String link;
        public String url_list;
        public int definition;
        public long roomId;
        public String token;
        public int appId;
        public boolean useRtp;
        public String gate;
        public long showTime;
        public String nextShow;
        public String sign;
        public int showType;
        public String showTitle;
        public boolean forecast;
        /**
         * Changed after loading: AnchorView sets it on a successful follow and on follow or
         * unfollow events, so any holder of the same bean object sees the new state.
         */
        public boolean isAtted;
        public long timeStamp;
        public String newLinkUrl;


        @Override
        public String toString() {
            // Number and boolean fields print bare, and most string fields print inside single
            // quotes.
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
