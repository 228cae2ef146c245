/*
 * Parses a fans-growth ranking response that may hold day, week, month and history boards. Each
 * non-empty board gets a header entry followed by its ranked entries in one flat allList. The same
 * entries, without the header, are also kept in listMap under the board's key. Every entry carries
 * the response timestamp and its board's type. Header text is fixed in the code, while entry
 * fields come from the JSON.
 */
package com.youku.laifeng.libcuteroom.model.data;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitRankFansInfo extends AbsData {
    /**
     * Each constant is both the JSON key of a board and the type stored on that board's entries.
     */
    public static final String DAY = "day";
    public static final String WEEK = "week";
    public static final String MONTH = "month";
    public static final String HISTORY = "history";
    private long timestamp;
    /**
     * Maps a board key to its ranked entries, without headers. A board that is missing or empty
     * gets no key.
     */
    private Map<String, List<FansRankEntry>> listMap = new HashMap<String, List<FansRankEntry>>();
    /**
     * Holds the headers and entries of all boards in day, week, month, history order. With 2 users
     * in day, week empty and 1 in month, it holds the day header, two day entries, the month
     * header and one month entry.
     */
    private List<FansRankEntry> allList = new ArrayList<FansRankEntry>();

    public VisitRankFansInfo() {
        super();
    }

    @Override
    public void parser(String jsonObjetString) {
        // The timestamp is read first because parseFansList copies it into every entry. Malformed
        // JSON is logged and stops the parse, keeping the boards already read.
        try {
            JSONObject jsonObject = new JSONObject(jsonObjetString);
            this.timestamp = jsonObject.optLong("timestamp");
            if (jsonObject.optJSONArray("day") != null && jsonObject.optJSONArray("day").length() > 0) {
                // The header must be added before parseFansList runs, since that method appends
                // the board's entries to allList itself. Headers have rank 0.
                allList.add(new FansRankEntry("日榜：", "过去24小时粉丝数增长最快的播客", 0, DAY));
                listMap.put("day", parseFansList(jsonObject.optJSONArray("day"), DAY));
            }
            if (jsonObject.optJSONArray("week") != null && jsonObject.optJSONArray("week").length() > 0) {
                allList.add(new FansRankEntry("周榜：", "过去一周粉丝数增长最快的播客", 0, WEEK));
                listMap.put("week", parseFansList(jsonObject.optJSONArray("week"), WEEK));
            }
            if (jsonObject.optJSONArray("month") != null && jsonObject.optJSONArray("month").length() > 0) {
                allList.add(new FansRankEntry("月榜：", "过去一个月粉丝数增长最快的播客", 0, MONTH));
                listMap.put("month", parseFansList(jsonObject.optJSONArray("month"), MONTH));
            }
            if (jsonObject.optJSONArray("history") != null && jsonObject.optJSONArray("history").length() > 0) {
                allList.add(new FansRankEntry("总榜：", "过去粉丝数增长最快的播客", 0, HISTORY));
                listMap.put("history", parseFansList(jsonObject.optJSONArray("history"), HISTORY));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Ranks start at 1 within each board, in array order. Besides returning the entries, it
     * appends them to allList.
     */
    private List<FansRankEntry> parseFansList(JSONArray jsonArray, String type) {
        List<FansRankEntry> fansRankEntryList = new ArrayList<FansRankEntry>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.optJSONObject(i);
            FansRankEntry fansRankEntry = new FansRankEntry(i + 1);
            fansRankEntry.setTimestamp(this.timestamp);
            fansRankEntry.setType(type);
            fansRankEntry.setUserId(jsonObj.optInt("userId"));
            fansRankEntry.setNickName(jsonObj.optString("nickName"));
            fansRankEntry.setAnchorLevel(jsonObj.optInt("anchorLevel"));
            fansRankEntry.setCoverUrl(jsonObj.optString("coverUrl"));
            fansRankEntry.setShowingTime(jsonObj.optLong("showingTime"));
            fansRankEntry.setNextShow(jsonObj.optLong("nextShow"));
            fansRankEntry.setShowing(jsonObj.optBoolean("isShowing"));
            fansRankEntry.setTheme(jsonObj.optString("theme"));
            fansRankEntry.setNum(jsonObj.optInt("num"));
            fansRankEntry.setLink(jsonObj.optString("link"));
            fansRankEntryList.add(fansRankEntry);
        }
        allList.addAll(fansRankEntryList);
        return fansRankEntryList;
    }

    public Map<String, List<FansRankEntry>> getListMap() {
        return listMap;
    }

    public List<FansRankEntry> getAllList() {
        return allList;
    }

    /**
     * An inner, non-static class, so each entry holds a reference to the info object that created
     * it.
     */
    public class FansRankEntry {
        private int userId;
        public int rank;
        private String nickName;
        private String coverUrl;
        private int anchorLevel;
        private long showingTime;
        private long nextShow;
        private boolean showing;
        private String theme;
        private int num;
        /**
         * True only for the board headers made by the four-argument constructor.
         */
        private boolean isHeader = false;
        private String type;
        private long timestamp;
        private String link;

        public void setType(String type) {
            this.type = type;
        }

        public FansRankEntry(int rank) {
            this.rank = rank;
        }

        /**
         * The header constructor: the nickname and theme slots carry the board's title and
         * description text, and the user id is 0.
         */
        public FansRankEntry(String nickName, String theme, int rank, String type) {
            this.userId = 0;
            this.nickName = nickName;
            this.theme = theme;
            this.isHeader = true;
            this.rank = rank;
            this.type = type;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setAnchorLevel(int anchorLevel) {
            this.anchorLevel = anchorLevel;
        }

        public void setShowingTime(long showingTime) {
            this.showingTime = showingTime;
        }

        public void setNextShow(long nextShow) {
            this.nextShow = nextShow;
        }

        public void setShowing(boolean showing) {
            this.showing = showing;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
