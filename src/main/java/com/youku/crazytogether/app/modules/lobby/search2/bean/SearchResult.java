/*
 * Holds one page of search results as plain public fields: paging and timing values at the top,
 * and the result rows as SearchBean entries in items. No field carries logic; values are read and
 * written directly by whoever fills and consumes the object.
 */
package com.youku.crazytogether.app.modules.lobby.search2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable {


    public int anchroNo;
    public int pageNo;
    public int template;
    public int freshNo;
    public int type;
    public long timestamp;
    public boolean hasNext;
    public String desc;
    /**
     * The element type SearchBean also implements Serializable, which serializing this object
     * requires because the list is written out with it. SearchResultView.addItems takes a list of
     * this type.
     */
    public ArrayList<SearchBean> items;


    public static class SearchBean implements Serializable {


        /**
         * 直播间唯一id
         */
        public int roomId;
        public String nickName;
        /**
         * 直播的主题
         */
        public String theme;
        public long nextShow;
        public int onlineNum;
        public int fans;
        public String coverUrl;
        public String token;
        public String alias;
        public int appId;
        public int userId;
        public int type;
        /**
         * 主播等级
         */
        public int level;
        public String gate;
        public String link;
        public boolean isShowing;
        public long timestamp;
        public boolean useRtp;


        /**
         * 视频流地址
         */
        public String url_list;

        /**
         * 视频的清晰度
         */
        public int definition;




        public boolean showing;//是否直播
        public long showingTime;//开播时间
    }
}
