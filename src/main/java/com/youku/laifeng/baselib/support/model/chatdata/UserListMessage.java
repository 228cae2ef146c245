/*
 * Holds one shared, process-wide user list for a chat message model, created lazily by getInstance
 * with double-checked locking. The list always starts with a placeholder UserItem that is created
 * once with the singleton. A string-keyed map of UserItem sits beside it, along with target user
 * id and batch strings. clean resets the strings, empties the map and puts the list back to just
 * the placeholder. UserItem is a read-only record of per-user fields with default values and
 * getters; public level fields can be set directly.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserListMessage extends MessageInfo {

    public static final String TAG = UserListMessage.class.getName();
    public static final String EVENT_USER_LIST = "userlist";

    public static final String DATA = "data";

    public static final String TARGET_USER_ID = "targetuserid";
    public static final String BATCH = "batch";

    private String targetUserId = null;
    private String batch = null;

    private List<UserItem> mList = null;

    private Map<String, UserItem> mMap = null;

    /**
     * Created once per singleton and re-added by clean, so a caller keeping this reference still
     * sees the same object at the head of the list after a reset.
     */
    private UserItem mTableHeadUserItem = new UserItem();

    /**
     * Static lock object used only while creating the single instance.
     */
    private static Object mMutex = new Object();
    /**
     * volatile makes a fully constructed instance visible to other threads once the unlocked null
     * check in getInstance sees it as non-null.
     */
    private static volatile UserListMessage mInstance = null;

    /**
     * The outer check skips locking once the instance exists. The inner check stops two racing
     * threads from each creating an instance.
     */
    public static UserListMessage getInstance() {
        if (mInstance == null) {
            synchronized (mMutex) {
                if (mInstance == null) {
                    mInstance = new UserListMessage();
                }
            }
        }

        return mInstance;
    }

    /**
     * Private so instances come only from getInstance; a new instance has a list of size 1 holding
     * the placeholder and an empty map.
     */
    private UserListMessage() {
        mList = new ArrayList<UserItem>();
        mList.add(mTableHeadUserItem);
        mMap = new HashMap<String, UserItem>();
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getBatch() {
        return batch;
    }

    /**
     * Returns the list object itself, so changes made by callers change the singleton's state
     * directly.
     */
    public List<UserItem> getmList() {
        return mList;
    }

    /**
     * Non-static inner class, so each UserItem needs an enclosing UserListMessage, for example
     * getInstance().new UserItem().
     */
    public class UserItem {

        private static final String DATA_ACTIVE_NAME = "as";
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
        private static final String DATA_ON_TYPE = "ontype";
        private static final String DATA_EXPERIENCE = "experience";
        private static final String DATA_ENTER_ROOM_TIME = "enterRoomTime";

        private static final String DATA_MEDAL = "medal";

        private String uid = null;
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
         * Unlike the other string fields, which start as null, this one starts as "", so getOnType
         * on a fresh item returns "".
         */
        private String ontype = "";

        public String activeMasterLevel;
        public String activeMasterLevelName;

        public String goldMasterLevel;//土豪等级

        public UserItem () {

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

    /**
     * Before the first clean, getBatch and getTargetUserId return null; afterwards they return "0"
     * and "". The list is cleared before the placeholder is re-added, leaving size 1.
     */
    public void clean() {
        batch = "0";
        mRoomId = "";
        targetUserId = "";
        mMap.clear();
        mList.clear();
        mList.add(mTableHeadUserItem);
    }
}
