/*
 * Keeps one shared model of a room's user list: a list of UserItem entries, a map from string keys
 * to UserItem, and the batch and target-user values. The list begins with a fixed header item,
 * mTableHeadUserItem, which the private constructor adds and clean adds back, so a freshly built
 * or reset list has size one, not zero. Callers reach the model only through getInstance, and each
 * method forwards to ipc$dispatch instead when $ipChange is set.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserListMessage extends MessageInfo {
    public static transient volatile IpChange $ipChange;
    public static final String BATCH = "batch";
    public static final String DATA = "data";
    public static final String EVENT_USER_LIST = "userlist";
    public static final String TARGET_USER_ID = "targetuserid";
    public static final String TAG = UserListMessage.class.getName();
    /**
     * Lock object that guards only the one-time creation in getInstance.
     */
    private static Object mMutex = new Object();
    /**
     * Volatile so a thread that sees a non-null value in getInstance's unlocked check also sees
     * the lists the constructor built.
     */
    private static volatile UserListMessage mInstance = null;
    private String targetUserId = null;
    private String batch = null;
    /**
     * Created in the constructor with the header item as element 0. getmList hands out this same
     * list, so changes a caller makes are seen by every user of the singleton.
     */
    private List<UserItem> mList = null;
    /**
     * Keyed by string; clean empties it together with mList.
     */
    private Map<String, UserItem> mMap = null;
    /**
     * The same object is added back by clean, so the first element has the same identity across
     * resets.
     */
    private UserItem mTableHeadUserItem = new UserItem();

    /**
     * Per-user record whose private fields start as null, except city at 0 and ontype at "", and
     * are read through getters only. A new item therefore returns null from most getters, 0 from
     * getCity and "" from getOnType.
     */
    public class UserItem {
        /**
         * Shared by all UserItem objects: when it is set, each getter forwards to ipc$dispatch
         * with a method signature string and the item, then casts the result.
         */
        public static transient volatile IpChange $ipChange = null;
        private static final String DATA_ACTIVE_NAME = "as";
        private static final String DATA_ALIVETM = "alivetm";
        private static final String DATA_ANCHOR_LEVEL = "anchorLevel";
        private static final String DATA_AUTHORITY = "authority";
        private static final String DATA_AVTAR_URL = "avtarURL";
        private static final String DATA_CITY = "zip";
        private static final String DATA_DEFAULT_END_POINT_TYPE = "defaultEndpointType";
        private static final String DATA_ENTER_ROOM_TIME = "enterRoomTime";
        private static final String DATA_EXPERIENCE = "experience";
        private static final String DATA_GENDER = "gender";
        private static final String DATA_LEVEL = "level";
        private static final String DATA_MEDAL = "medal";
        private static final String DATA_MUTED = "mute";
        private static final String DATA_NICKNAME = "nickname";
        private static final String DATA_ON_TYPE = "ontype";
        private static final String DATA_ORID = "orid";
        private static final String DATA_UID = "uid";
        /**
         * Public and not initialized, so they stay null until something outside the class assigns
         * them.
         */
        public String activeMasterLevel;
        public String activeMasterLevelName;
        public String goldMasterLevel;
        private String uid = null;
        /**
         * Unlike the other fields this is an int, starting at 0.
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
         * Starts as an empty string rather than null, unlike its neighbours.
         */
        private String ontype = "";

        public UserItem() {
        }

        public String getUid() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.uid;
            }
            return (String) ipChange.ipc$dispatch("getUid.()Ljava/lang/String;", new Object[]{this});
        }

        /**
         * The dispatcher returns an Object, so the int comes back through Number.intValue; a
         * result that is not a Number would throw ClassCastException.
         */
        public int getCity() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.city;
            }
            return ((Number) ipChange.ipc$dispatch("getCity.()I", new Object[]{this})).intValue();
        }

        public String getAuthority() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.authority;
            }
            return (String) ipChange.ipc$dispatch("getAuthority.()Ljava/lang/String;", new Object[]{this});
        }

        public String getOrid() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.orid;
            }
            return (String) ipChange.ipc$dispatch("getOrid.()Ljava/lang/String;", new Object[]{this});
        }

        public String getAlivetm() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.alivetm;
            }
            return (String) ipChange.ipc$dispatch("getAlivetm.()Ljava/lang/String;", new Object[]{this});
        }

        public String getLevel() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.level;
            }
            return (String) ipChange.ipc$dispatch("getLevel.()Ljava/lang/String;", new Object[]{this});
        }

        public String getAnchorLevel() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.anchorLevel;
            }
            return (String) ipChange.ipc$dispatch("getAnchorLevel.()Ljava/lang/String;", new Object[]{this});
        }

        public String getAvtarURL() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.avtarURL;
            }
            return (String) ipChange.ipc$dispatch("getAvtarURL.()Ljava/lang/String;", new Object[]{this});
        }

        public String getNickname() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.nickname;
            }
            return (String) ipChange.ipc$dispatch("getNickname.()Ljava/lang/String;", new Object[]{this});
        }

        public String getMuted() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.muted;
            }
            return (String) ipChange.ipc$dispatch("getMuted.()Ljava/lang/String;", new Object[]{this});
        }

        public String getDefaultEndpointType() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.defaultEndpointType;
            }
            return (String) ipChange.ipc$dispatch("getDefaultEndpointType.()Ljava/lang/String;", new Object[]{this});
        }

        public String getGender() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.gender;
            }
            return (String) ipChange.ipc$dispatch("getGender.()Ljava/lang/String;", new Object[]{this});
        }

        public String getExperience() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.experience;
            }
            return (String) ipChange.ipc$dispatch("getExperience.()Ljava/lang/String;", new Object[]{this});
        }

        public String getEnterRoomTime() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.enterRoomTime;
            }
            return (String) ipChange.ipc$dispatch("getEnterRoomTime.()Ljava/lang/String;", new Object[]{this});
        }

        /**
         * Returns "" until ontype is assigned, since that is its initial value.
         */
        public String getOnType() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.ontype;
            }
            return (String) ipChange.ipc$dispatch("getOnType.()Ljava/lang/String;", new Object[]{this});
        }
    }

    /**
     * Adds the header item before anything else, so a new instance's list has exactly one element.
     */
    private UserListMessage() {
        this.mList = new ArrayList();
        this.mList.add(this.mTableHeadUserItem);
        this.mMap = new HashMap();
    }

    /**
     * Double-checked locking: the unlocked test skips mMutex once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building one.
     */
    public static UserListMessage getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mInstance == null) {
                synchronized (mMutex) {
                    if (mInstance == null) {
                        mInstance = new UserListMessage();
                    }
                }
            }
            return mInstance;
        }
        return (UserListMessage) ipChange.ipc$dispatch("getInstance.()Lcom/youku/laifeng/sdk/baselib/support/model/chatdata/UserListMessage;", new Object[0]);
    }

    /**
     * Null on a fresh instance; clean sets it to "" rather than back to null.
     */
    public String getTargetUserId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.targetUserId;
        }
        return (String) ipChange.ipc$dispatch("getTargetUserId.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Null on a fresh instance; clean sets it to "0".
     */
    public String getBatch() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.batch;
        }
        return (String) ipChange.ipc$dispatch("getBatch.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Returns the live list, not a copy; element 0 is the header item unless a caller has removed
     * it.
     */
    public List<UserItem> getmList() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mList;
        }
        return (List) ipChange.ipc$dispatch("getmList.()Ljava/util/List;", new Object[]{this});
    }

    /**
     * Order matters: the list is cleared before the header item is added back, so afterwards it
     * holds exactly that one item. Batch becomes "0" and the room and target ids become "", so the
     * values after clean differ from the nulls a fresh instance starts with.
     */
    public void clean() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.batch = "0";
            this.mRoomId = "";
            this.targetUserId = "";
            this.mMap.clear();
            this.mList.clear();
            this.mList.add(this.mTableHeadUserItem);
            return;
        }
        ipChange.ipc$dispatch("clean.()V", new Object[]{this});
    }
}
