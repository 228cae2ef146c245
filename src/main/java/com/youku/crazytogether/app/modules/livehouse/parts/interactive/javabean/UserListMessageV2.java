/*
 * Keeps a single shared, process-wide list of the users in a live room, built from JSON user-list
 * payloads. The list always starts with a placeholder header item at index 0. After the first
 * refresh, the anchor built from RoomInfo sits at index 1, and viewers follow in the order they
 * first arrive. A uid-to-item map stops a user from being added twice, and both the map and the
 * list must change together. clean() resets everything to just the header, so the next
 * refreshUserList call inserts the anchor again.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import android.text.TextUtils;

import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListMessageV2 extends MessageInfo {

    public static final String TAG = UserListMessageV2.class.getName();

    public static final String EVENT_USER_LIST = "userlist";                      //在线用户列表接口
    public static final String TARGET_USER_ID = "targetuserid";
    public static final String BATCH = "batch";
    public static final String DATA = "data";

    /**
     * Lock object used only by getInstance to serialize the first creation of the instance.
     */
    private static Object mMutex = new Object();

    /**
     * volatile makes double-checked locking in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile UserListMessageV2 mInstance = null;

    private String targetUserId = null;
    private  String batch = null;
    /**
     * 用户列表，第0项为表头，第1项为主播
     */
    private List<UserItem> mList = null;

    /**
     * uid 与用户 item 的对应
     */
    private Map<String, UserItem> mMap;

    /**
     * 表头占位 item
     */
    private UserItem mTableHeadUserItem;

    /**
     * Private, so instances come only from getInstance; the header placeholder is put in first so
     * the anchor can later be inserted at index 1.
     */
    private UserListMessageV2() {
        mTableHeadUserItem = new UserItem();
        mList = new ArrayList<>();
        mList.add(mTableHeadUserItem);
        mMap = new HashMap<>();
    }

    /**
     * Double-checked locking: the unlocked check avoids locking once created, and the second check
     * inside the lock stops two racing threads from each building an instance.
     */
    public static UserListMessageV2 getInstance() {
        if (mInstance == null) {
            synchronized (mMutex) {
                if (mInstance == null) {
                    mInstance = new UserListMessageV2();
                }
            }
        }
        return mInstance;
    }


    public String getTargetUserId(){
        return targetUserId;
    }


    public String getBatch() {
        return batch;
    }

    /**
     * Returns the backing list itself, so callers see later refreshes and any change they make
     * alters this object's state.
     */
    public List<UserItem> getmList(){
        return mList;
    }


    /**
     * Returns true only if this call inserted or replaced something and the payload was non-empty.
     * Example: first call with anchor 1001 and an empty string inserts the anchor but returns
     * false. argRoomInfo is dereferenced outside the try, so a null room or anchor throws to the
     * caller.
     */
    public boolean refreshUserList(String argDataStr, RoomInfo argRoomInfo) {
        boolean status = false;
        // 先添加主播的信息
        String anchId = String.valueOf(argRoomInfo.anchor.id);
        // The anchor is inserted once per map lifetime; after clean() the map is empty and it is
        // inserted again.
        if (!mMap.containsKey(anchId)) {
            UserItem item = new UserItem();
            item.uid = anchId;
            item.nickname = argRoomInfo.anchor.nickName;
            item.anchorLevel = String.valueOf(argRoomInfo.anchor.level);
            item.avtarURL = argRoomInfo.anchor.faceUrl;
            item.gender = String.valueOf(argRoomInfo.anchor.gender);
            item.level = String.valueOf(argRoomInfo.anchor.guizuLevel);

            mMap.put(item.uid, item);
            // Index 1 is valid because the constructor and clean() both leave the header at index
            // 0.
            mList.add(1, item);
            status = true;
        }
        // An empty payload forces false even when the anchor was just added above.
        if (TextUtils.isEmpty(argDataStr)) {
            status = false;
        } else {
            try {
                JSONObject tmp = new JSONObject(argDataStr);
                // optString yields an empty string for absent keys, so these fields become empty
                // rather than null.
                targetUserId = tmp.optString(TARGET_USER_ID);
                // mRoomId is inherited from MessageInfo and is set from the payload's roomid.
                mRoomId = tmp.optString("roomid");
                batch = tmp.optString(BATCH);

                // data is read as text first only to detect an absent key, which optString returns
                // as an empty string.
                String tmpDatastr = tmp.optString(DATA);
                if (tmpDatastr.equals("")) {
                    status = false;
                } else {
                    // If data exists but is not an array, arr is null; the exception that follows
                    // is caught below and status keeps its prior value.
                    JSONArray arr = tmp.optJSONArray(DATA);

                    // Any exception inside the loop stops it, but items added earlier in this call
                    // stay in the list and map.
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.optJSONObject(i);
                        String userId = item.optString("uid");
                        // A uid already present is skipped unless it is the anchor, so a known
                        // viewer keeps the data from their first appearance.
                        if (mMap.containsKey(userId)) {
                            // The anchor's RoomInfo-based entry is replaced by the payload record,
                            // and the map and list index 1 are updated together.
                            if (userId.equals(anchId)) {
                                UserItem userItem = new UserItem();
                                userItem.uid = item.optString("uid");
                                userItem.city = item.optInt("zip");
                                userItem.authority = item.optString("authority");
                                userItem.orid = item.optString("orid");
                                userItem.alivetm = item.optString("alivetm");
                                userItem.level = item.optString("level");
                                userItem.anchorLevel = item.optString("anchorLevel");
                                userItem.avtarURL = item.optString("avtarURL");
                                userItem.nickname = item.optString("nickname");
                                userItem.muted = item.optString("muted");
                                userItem.defaultEndpointType = item.optString("defaultEndpointType");
                                // gender falls back to "0" when the key is missing, unlike the
                                // other string fields.
                                userItem.gender = item.optString("gender", "0");
                                userItem.experience = item.optString("experience");
                                userItem.enterRoomTime = item.optString("enterRoomTime");
                                userItem.ontype = item.optString("ontype");
                                // Each medal id is resolved through MedalsConfig; when several ids
                                // resolve to non-empty values, the last one wins. getLong throws
                                // on a non-numeric element, which ends the whole refresh loop.
                                JSONArray medalIdArrays = item.optJSONArray("medal");
                                if (medalIdArrays != null) {
                                    for (int k = 0; k < medalIdArrays.length(); k++) {
                                        long id = medalIdArrays.getLong(k);
                                        String goldMasterLevel = MedalsConfig.getInstance().getAllMedalUrl(id);
                                        if (!TextUtils.isEmpty(goldMasterLevel)) {
                                            userItem.goldMasterLevel = goldMasterLevel;
                                        } else {
                                            String activeMasterLevel = MedalsConfig.getInstance().getAllMedalUrl(id);
                                            if (!TextUtils.isEmpty(activeMasterLevel)) {
                                                userItem.activeMasterLevel = activeMasterLevel;
                                            }
                                        }
                                    }
                                }
                                // The activity medal name comes from the short key "as".
                                userItem.activeMasterLevelName = item.optString("as");
                                mMap.put(userId, userItem);
                                mList.set(1, userItem);
                                if (!status) status = true;
                            }
                        } else {
                            // A new uid is appended at the end, so viewers keep their
                            // first-arrival order across batches.
                            UserItem userItem = new UserItem();
                            userItem.uid = item.optString("uid");
                            userItem.city = item.optInt("zip");
                            userItem.authority = item.optString("authority");
                            userItem.orid = item.optString("orid");
                            userItem.alivetm = item.optString("alivetm");
                            userItem.level = item.optString("level");
                            userItem.anchorLevel = item.optString("anchorLevel");
                            userItem.avtarURL = item.optString("avtarURL");
                            userItem.nickname = item.optString("nickname");
                            userItem.muted = item.optString("muted");
                            userItem.defaultEndpointType = item.optString("defaultEndpointType");
                            userItem.gender = item.optString("gender", "0");
                            userItem.experience = item.optString("experience");
                            userItem.enterRoomTime = item.optString("enterRoomTime");
                            userItem.ontype = item.optString("ontype");
                            JSONArray medalIdArrays = item.optJSONArray("medal");
                            if (medalIdArrays != null) {
                                for (int k = 0; k < medalIdArrays.length(); k++) {
                                    long id = medalIdArrays.getLong(k);
                                    String goldMasterLevel = MedalsConfig.getInstance().getAllMedalUrl(id);
                                    if (!TextUtils.isEmpty(goldMasterLevel)) {
                                        userItem.goldMasterLevel = goldMasterLevel;
                                    } else {
                                        String activeMasterLevel = MedalsConfig.getInstance().getAllMedalUrl(id);
                                        if (!TextUtils.isEmpty(activeMasterLevel)) {
                                            userItem.activeMasterLevel = activeMasterLevel;
                                        }
                                    }
                                }
                            }
                            userItem.activeMasterLevelName = item.optString("as");
                            // The map entry is keyed by the same uid that was tested above, which
                            // keeps map and list in step.
                            mMap.put(userItem.uid, userItem);
                            mList.add(userItem);
                            if (!status) status = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Resets the payload fields to fixed defaults, with batch set to "0" rather than null.
     */
    public void clean() {
        batch = "0";
        mRoomId = "";
        targetUserId = "";
        mMap.clear();
        // The header is re-added after clearing so the anchor insertion at index 1 still works on
        // the next refresh.
        mList.clear();
        mList.add(mTableHeadUserItem);
    }

    /**
     * One user row, filled field by field from a JSON item by the outer class, which can write
     * these private fields directly. As a non-static inner class, each item holds a reference to
     * the shared UserListMessageV2. The DATA_* constants hold the same key names that
     * refreshUserList reads as literals.
     */
    public class UserItem {

        private static final String DATA_UID = "uid";
        private static final String DATA_CITY = "zip";
        private static final String DATA_AUTHORITY = "authority";
        private static final String DATA_ORID = "orid";
        private static final String DATA_ALIVETM = "alivetm";
        private static final String DATA_LEVEL = "level";
        private static final String DATA_ANCHOR_LEVEL = "anchorLevel";
        private static final String DATA_AVTAR_URL = "avtarURL";
        private static final String DATA_NICKNAME = "nickname";
        private static final String DATA_MUTED = "muted";
        private static final String DATA_DEFAULT_END_POINT_TYPE = "defaultEndpointType";
        private static final String DATA_GENDER = "gender";
        private static final String DATA_EXPERIENCE = "experience";
        private static final String DATA_ENTER_ROOM_TIME = "enterRoomTime";
        private static final String DATA_ON_TYPE = "ontype";
        private static final String DATA_MEDAL = "medal";
        private static final String DATA_ACTIVE_NAME = "as";

        private String uid = null;
        /**
         * Holds the payload's zip value; optInt leaves it 0 when the key is missing or not
         * numeric.
         */
        private int city = 0;
        private String authority = null;
        private String orid = null;
        private String alivetm = null;
        private String level = null;
        private String anchorLevel = null;
        private String avtarURL = null;
        private String nickname = null;
        private String muted = null;
        private String defaultEndpointType = null;
        private String gender = null;
        private String experience = null;
        private String enterRoomTime = null;
        /**
         * Starts as an empty string rather than null, and is overwritten by optString, which also
         * returns empty for a missing key.
         */
        private String ontype = "";
        /**
         * These three medal fields are public and written directly, unlike the private fields
         * exposed through getters.
         */
        public String goldMasterLevel;
        public String activeMasterLevel;
        public String activeMasterLevelName;

        public UserItem() {
        }

        public String getUid() {
            return uid;
        }

        public int getCity() {
            return city;
        }

        public String getAuthority() {
            return authority;
        }

        public String getOrid() {
            return orid;
        }

        public String getAlivetm() {
            return alivetm;
        }

        public String getLevel() {
            return level;
        }

        public String getAnchorLevel() {
            return anchorLevel;
        }

        public String getAvtarURL() {
            return avtarURL;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMuted() {
            return muted;
        }

        public String getDefaultEndpointType() {
            return defaultEndpointType;
        }

        public String getGender() {
            return gender;
        }

        public String getExperience() {
            return experience;
        }

        public String getEnterRoomTime() {
            return enterRoomTime;
        }

        public String getOnType() {
            return ontype;
        }
    }

}
