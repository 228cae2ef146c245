/*
 * Parses one page of search results into SearchItem objects together with page-level paging data.
 * parser reads timestamp, hasNext, pageNo and the items array from the top level of the JSON, with
 * no response wrapper, and copies the page timestamp into each item. getList, isHasNext and
 * getPageNo expose the results to callers.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchInfo extends AbsData{

    /**
     * Page-level values; each parse overwrites them unless the JSON text itself cannot be read.
     */
    private long timestamp;
    private boolean hasNext;
    private int pageNo;
    private List<SearchItem> items = new ArrayList<>();

    @Override
    public void parser(String jsonStr) {
        // Only the JSONObject constructor can throw here, since the rest uses opt methods; when it
        // throws, no field or item is changed.
        try {
            JSONObject json = new JSONObject(jsonStr);
            timestamp  = json.optLong("timestamp");
            hasNext = json.optBoolean("hasNext");
            pageNo = json.optInt("pageNo");
            JSONArray array = json.optJSONArray("items");
            // A missing or non-array items field ends the loop at once.
            for(int i=0;array!=null && i<array.length();i++) {
                JSONObject jsonItem = array.optJSONObject(i);
                SearchItem item = new SearchItem();
                // Every item shares the page timestamp, so getTimestamp returns the same value for
                // all items from one parse.
                item.setTimestamp(timestamp);
                item.setUserId(jsonItem.optInt("userId"));
                item.setNickName(jsonItem.optString("nickName"));
                item.setLevel(jsonItem.optInt("level"));
                item.setOnlineNum(jsonItem.optInt("onlineNum"));
                item.setShowingTime(jsonItem.optLong("showingTime"));
                // nextShow is read as a long here, so a non-numeric value gives 0.
                item.setNextShow(jsonItem.optLong("nextShow"));
                item.setTheme(jsonItem.optString("theme"));
                // The JSON keys for this flag and for urlList below are isShowing and url_list,
                // which do not match the setter names.
                item.setShowing(jsonItem.optBoolean("isShowing"));
                item.setFans(jsonItem.optInt("fans"));
                item.setRoomId(jsonItem.optInt("roomId"));
                item.setCoverUrl(jsonItem.optString("coverUrl"));
                item.setType(jsonItem.optInt("type"));
                item.setLink(jsonItem.optString("link"));
                item.setUrlList(jsonItem.optString("url_list"));
                item.setDefinition(jsonItem.optInt("definition"));
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the list field itself, not a copy.
     */
    public List<SearchItem> getList(){
        return items;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * An inner, non-static class, so each SearchItem holds a reference to the SearchInfo that
     * created it; parser fills it through setters rather than a constructor.
     */
    public class SearchItem{
        private long timestamp;
        private int userId;
        private String nickName;
        private int level;
        private int roomId;
        private int onlineNum;
        private long showingTime;
        private long nextShow;
        private String theme;
        private boolean showing;
        private int fans;
        private String coverUrl;
        private String link;
        private int type;
        private String urlList;
        private int definition;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getNextShow() {
            return nextShow;
        }

        public void setNextShow(long nextShow) {
            this.nextShow = nextShow;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        public void setOnlineNum(int onlineNum) {
            this.onlineNum = onlineNum;
        }

        public long getShowingTime() {
            return showingTime;
        }

        public void setShowingTime(long showingTime) {
            this.showingTime = showingTime;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public boolean isShowing() {
            return showing;
        }

        public void setShowing(boolean showing) {
            this.showing = showing;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getUrlList() {
            return urlList;
        }

        public void setUrlList(String urlList) {
            this.urlList = urlList;
        }

        public int getDefinition() {
            return definition;
        }

        public void setDefinition(int definition) {
            this.definition = definition;
        }
    }
}
