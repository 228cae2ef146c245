/*
 * Parses the current user's profile page response. The mine object fills the public profile
 * strings, and the tab object's tag decides which tab data is read. Only the followed-anchors tab
 * is read into a list, with the anchors first and the recommendations after them. The history and
 * contribution lists stay as created. The constants name the JSON keys, and the nested classes are
 * marker types plus a section title with a count.
 */
package com.youku.laifeng.libcuteroom.model.data;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;

import com.youku.laifeng.libcuteroom.model.data.bean.ContributionTopList;
import com.youku.laifeng.libcuteroom.model.data.bean.Follow;
import com.youku.laifeng.libcuteroom.model.data.bean.HistoryRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfData extends AbsData {

    /**
     * Keys of the tab object: tag names which tab the response holds, and tabData carries its
     * content.
     */
    public static final String TAG = "tag", TAB = "tab", TAB_DATA = "tabData", ANCHORS = "anchors", REC = "rec", MINE = "mine";
    public static final String ROOT = "response", ROOT_CODE = "code", ROOT_MESSAGE = "message", ROOT_DATA = "data";
    public static final String MINE_UID = "uid", MINE_NICKNAME = "nn", MINE_IS_ACTOR = "isA", MINE_USER_LEVEL = "ul", MINE_ACTOR_LEVEL = "al", MINE_FACE_URL = "furl",
            MINE_NEXT_SHOW = "nextShow", MINE_NEW_FANS_WALL = "newF", MINE_COINS = "coins", MINE_BIRTHDAY = "birth", MINE_TELPHONE = "tel", MINE_ROOM_ID = "rid",
            MINE_CITY = "city", MINE_HAS_EXP = "hasExp", MINE_NEED_EXP = "needExp";

    /**
     * Filled by parser from the mine object. optString yields an empty string, never null, for a
     * missing key.
     */
    public String mUserId, mNickname, mIsActor, mUserLevel, mActorLevel, mFaceUrl, mNextTime, mFansWallNews, mCoins, mBirthday, mTelPhone, mRoomId, mCity, mHasExp,
            mNeedExp;
    public String mTab;
    private List<Follow.FollowItem> follow = new ArrayList<>();
    /**
     * Counts only the followed anchors, not the recommended items added after them. For 3 anchors
     * and 2 recommendations, the list holds 5 but this is 3.
     */
    private int followCount = 0;
    private List<HistoryRecord.HistoryItem> historyRecords = new ArrayList<>();
    private List<ContributionTopList.ContributionEntry> contributions = new ArrayList<>();

    public SelfData() {
        super();
    }

    @Override
    public void parser(String jsonObjetString) {
        // A parse failure is only logged and leaves root null, so nothing is filled. Once root is
        // found, the parser requires the data, mine and tab objects to be present.
        JSONObject root = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonObjetString);
            root = jsonObject.optJSONObject(ROOT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (root != null) {
            JSONObject dataObj = root.optJSONObject(ROOT_DATA);
            JSONObject mine = dataObj.optJSONObject(MINE);
            mUserId = mine.optString(MINE_UID);
            mNickname = mine.optString(MINE_NICKNAME);
            mIsActor = mine.optString(MINE_IS_ACTOR);
            mUserLevel = mine.optString(MINE_USER_LEVEL);
            mActorLevel = mine.optString(MINE_ACTOR_LEVEL);
            mFaceUrl = mine.optString(MINE_FACE_URL);
            mCoins = mine.optString(MINE_COINS);
            mBirthday = mine.optString(MINE_BIRTHDAY);
            mCity = mine.optString(MINE_CITY);
            mHasExp = mine.optString(MINE_HAS_EXP);

            JSONObject tab = dataObj.optJSONObject(TAB);
            String tag = tab.optString(TAG);
            // Only the tag "att" fills a list here.
            if (tag.equals("att")) {
                JSONObject tabData = tab.optJSONObject(TAB_DATA);
                JSONArray anchorsArray = tabData.optJSONArray(ANCHORS);
                followCount = anchorsArray == null ? 0 : anchorsArray.length();
                JSONObject obj;
                // The null check sits in the loop condition, so a missing anchors array skips the
                // loop. An element that is not an object is logged and skipped.
                for (int i = 0; anchorsArray != null && i < anchorsArray.length(); i++) {
                    try {
                        obj = anchorsArray.getJSONObject(i);
                        // The flag is false for followed anchors and true for the recommended
                        // items below, so one list holds both kinds, anchors first.
                        Follow.FollowItem item = new Follow.FollowItem(obj,
                                false);
                        follow.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONArray recArray = tabData.optJSONArray(REC);
                for (int i = 0; recArray != null && i < recArray.length(); i++) {
                    try {
                        obj = recArray.getJSONObject(i);
                        Follow.FollowItem item = new Follow.FollowItem(obj, true);
                        follow.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (tag.equals("history")) {

            } else if (tag.equals("contr")) {

            }
        }
    }

    public String getUserId() {
        return mUserId;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getIsActor() {
        return mIsActor;
    }

    public String getUserLevel() {
        return mUserLevel;
    }

    public String getActorLevel() {
        return mActorLevel;
    }

    public String getFaceUrl() {
        return mFaceUrl;
    }

    public String getCoins() {
        return mCoins;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public String getCity() {
        return mCity;
    }

    public List<Follow.FollowItem> getFollow() {
        return follow;
    }

    public int getFollowCount() {
        return followCount;
    }

    public List<HistoryRecord.HistoryItem> getHistoryRecords() {
        return historyRecords;
    }

    public List<ContributionTopList.ContributionEntry> getContributions() {
        return contributions;
    }

    public static class MineInfo {
    }

    public static class TabInfo {
    }

    public static class FollowTab {
    }

    public static class HistoryTab {
    }

    public static class ContributionTab {
    }

    /** The row a tab's list shows while it loads. */
    public static class LoadingItem {
    }

    /** The row a tab's list shows when its request failed. */
    public static class LoadFailedItem {
    }

    /** The row a tab's list shows when it has nothing to list. */
    public static class EmptyItem {
    }

    /** Marks an empty followed section in a list. */
    public static class EmptyPlaceholder {
    }

    /** Closes the followed section of a list. */
    public static class EndPlaceholder {
    }

    /**
     * A section title paired with a count.
     */
    public static class NameCount {
        /** The titles of the follow tab's two sections: the anchors who are live, and the others. */
        public static final String ONLINE = "\u6b63\u5728\u76f4\u64ad", OFFLINE = "\u672a\u5f00\u64ad";

        public String name;
        public int count;

        public NameCount(String name, int count) {
            this.name = name;
            this.count = count;
        }

        /**
         * Without a count given, the count is set to -1.
         */
        public NameCount(String name) {
            this.name = name;
            this.count = -1;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
