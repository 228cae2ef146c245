/*
 * Parses a history response into HistoryItem records, and also lets items be built from
 * NoLoginRecordObject records. parser clears mHistoryRecords, reads the data array under the
 * response object and adds one item per object element, each with self set to false.
 * getHistoryRecords returns that same list. The key constants name the fields each JSON item is
 * read from.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;
import com.youku.laifeng.libcuteroom.model.data.NoLoginRecordObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryRecord extends AbsData {

    public static final String ROOT = "response";
    public static final String ROOT_CODE = "code";
    public static final String ROOT_MESSAGE = "message";
    public static final String ROOT_DATA = "data";
    public static final String USER_TIME_STAMP = "timestamp";

    public static final String USER_ID = "userId";
    public static final String USER_SHOWING = "showing";
    public static final String USER_NEXT_SHOW = "nextShow";
    public static final String USER_SHOWING_TIME = "showingTime";
    public static final String USER_FACE_URL = "faceUrl";
    public static final String USER_LEVEL = "level";
    public static final String USER_NICKNAME = "nickName";
    public static final String USER_THEME = "theme";
    public static final String USER_LINK = "link";
    public static final String USER_HOT = "hot";
    public static final String USER_ONLINE_NUMBER = "onlineNum";
    public static final String USER_IS_PENDED = "pended";
    public static final String USER_IS_ATTEN = "atted";
    public static final String USER_TYPE = "type";
    /**
     * Public and returned directly by getHistoryRecords, so outside code reads and can change the
     * same list that parser refills.
     */
    public ArrayList<HistoryItem> mHistoryRecords = new ArrayList<>();

    public static class HistoryItem {
        /**
         * Copies only id, face URL, nickname, level, theme and room id. Every other field keeps
         * its default: showing, pended and atted are false, the two times, type and onlineNum are
         * 0, and link, nextShow and hot are null.
         */
        public HistoryItem(final NoLoginRecordObject noLoginRecordObject, boolean self) {
            userId = noLoginRecordObject.getId();
            faceUrl = noLoginRecordObject.getFaceUrl();
            nickName = noLoginRecordObject.getNickName();
            level = noLoginRecordObject.getLevel();
            theme = noLoginRecordObject.getTheme();
            roomId = noLoginRecordObject.getRoomid();
            this.self = self;
        }

        /**
         * Fills every field except roomId, which stays null on this path. Missing keys yield ""
         * for text and 0 or false otherwise; type, showingTime and timestamp pass 0 as an explicit
         * fallback. The timestamp is read from the item itself, not from the response root.
         */
        public HistoryItem(final JSONObject itemJson, boolean self) {
            userId = itemJson.optString(USER_ID);
            faceUrl = itemJson.optString(USER_FACE_URL);
            nickName = itemJson.optString(USER_NICKNAME);
            showing = itemJson.optBoolean(USER_SHOWING);
            nextShow = itemJson.optString(USER_NEXT_SHOW);
            level = itemJson.optString(USER_LEVEL);
            link = itemJson.optString(USER_LINK);
            type = itemJson.optInt(USER_TYPE, 0);
            theme = itemJson.optString(USER_THEME);
            showingTime = itemJson.optLong(USER_SHOWING_TIME, 0);
            timestamp = itemJson.optLong(USER_TIME_STAMP, 0);
            hot = itemJson.optString(USER_HOT);
            onlineNum = itemJson.optInt(USER_ONLINE_NUMBER);
		pended = itemJson.optBoolean(USER_IS_PENDED);
		atted = itemJson.optBoolean(USER_IS_ATTEN);
            this.self = self;
        }

        public String getUserId() {
            return userId;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public boolean isShowing() {
            return showing;
        }

        public String getNextShow() {
            return nextShow;
        }

        public String getLevel() {
            return level;
        }

        public String getLink() {
            return link;
        }

        public int getType() {
            return type;
        }

        public String getTheme() {
            return theme;
        }

        public long getShowingTime() {
            return showingTime;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        public boolean isAtted() {
            return atted;
        }

        /**
         * The only setter, letting the follow state change after parsing without rebuilding the
         * item.
         */
        public void setAtted(boolean atted) {
            this.atted = atted;
        }

        public boolean isSelf() {
            return self;
        }

        public String getRoomId() {
            return roomId;
        }

        private String userId;
        private String faceUrl;
        private String nickName;
        private boolean showing;
        private String nextShow;
        private String level;
        private String theme;
        private long showingTime = 0;
        private String link;
        private int type;
        private String hot;
        private String roomId;
        private long timestamp = 0;
        private int onlineNum;
        private boolean pended;
        private boolean atted;
        private boolean self = false;
    }

    @Override
    public void parser(String jsonStr) {
        // Cleared up front, so unreadable input or a missing response object ends with an empty
        // list.
        mHistoryRecords.clear();
        JSONObject jsonObj = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            jsonObj = json.optJSONObject(ROOT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            JSONArray dataArray = jsonObj.optJSONArray(ROOT_DATA);
            // A null data array makes the condition false at once, so no items are added.
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                JSONObject jsonObject;
                try {
                    jsonObject = dataArray.getJSONObject(i);
                    HistoryItem historyItem = new HistoryItem(jsonObject, false);
                    mHistoryRecords.add(historyItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ArrayList<HistoryItem> getHistoryRecords() {
        return mHistoryRecords;
    }

}
