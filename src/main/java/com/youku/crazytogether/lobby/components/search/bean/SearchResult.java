/*
 * Serializable data holder for one page of search results: paging and header fields sit beside a
 * list of SearchBean entries, and each entry is a flat set of public fields for one hit. No field
 * is validated or filled in here, so any of them may be left at its Java default.
 */
package com.youku.crazytogether.lobby.components.search.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable {

    public int pageNo;
    public int anchroNo;
    public int freshNo;
    public boolean hasNext;
    public int type;
    public int template;
    public String desc;
    /**
     * The list that SearchAbstractResultView.appendItems and replaceItems take; it stays null
     * unless the code that builds this object fills it.
     */
    public ArrayList<SearchBean> items;
    public long timestamp;

    /**
     * Also Serializable, so a SearchResult and its items can be serialized together; showing and
     * isShowing are separate flags and nothing here keeps them in step.
     */
    public static class SearchBean implements Serializable {
        public long appId;
        public long userId;
        public String nickName;
        public String theme;
        public String coverUrl;
        public long roomId;
        public String alias;
        public String gate;
        public int type;
        public int level;
        public boolean showing;
        public boolean isShowing;
        public boolean useRtp;
        public long showingTime;
        public long nextShow;
        public String url_list;
        public String link;
        public long definition;
        public int anchorLevel;
        public long onlineNum;
        public String token;
        public int gender;
        public long ytid;
        public long fans;
        public int city;
        public String newLinkUrl;
    }

}
