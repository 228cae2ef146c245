/*
 * Bridges the server's user JSON and the stored login record, and keeps no user fields of its own:
 * all reads and writes go to LoginDBInfo's instance for the application. updateUserInfo builds a
 * whole LoginDBInfo.UserInfo from a login answer plus the caller's token and secret key, then adds
 * it. Each later update method first fetches the stored user with isAnyLoginInfo and, when that is
 * not null, changes one column for that user's ID. The getters turn the stored record into text,
 * falling back to empty strings or an empty BeanUserInfo when no record comes back.
 */
package com.youku.laifeng.libcuteroom.model.data;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.db.UserLogin.LoginDBInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    /**
     * Keys of the answer's outer layers. updateUserInfo expects response.code and
     * response.data.mine, e.g. {"response":{"code":"SUCCESS","data":{"mine":{"uid":"42"}}}}.
     */
    private static final String RESP = "response";
    private static final String DATA = "data";
    private static final String MINE = "mine";
    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    /**
     * Keys inside mine, each read into one LoginDBInfo.UserInfo field in updateUserInfo; ul fills
     * mUserLevel and newF fills mNewFanWallUnreadCount.
     */
    public static final String DATA_ID = "uid";
    public static final String DATA_NICKNAME = "nn";
    public static final String DATA_IS_ANCHOR = "isA";
    public static final String DATA_NOBLE_LEVEL = "ul";
    public static final String DATA_ANCHOR_LEVEL = "al";
    public static final String DATA_FACE_URL = "furl";
    public static final String DATA_COINS = "coins";
    public static final String DATA_GENDER = "gender";
    public static final String DATA_CITY = "city";
    public static final String DATA_BIRTHDAY = "birth";
    public static final String DATA_HAS_EXP = "hasExp";
    public static final String DATA_NEED_EXP = "needExp";
    public static final String DATA_TEL_PHONE = "tel";
    public static final String DATA_NEW_FEEDS = "newF";
    public static final String DATA_ROOM_ID = "rid";
    public static final String DATA_LOGINED = "logined";
    public static final String DATA_BAN_SPEAK = "banSpeak";
    public static final String DATA_NEXT_SHOW = "nextShow";
    public static final String DATA_POST_URL = "posterUrl";
    public static final String DATA_ATTENTION = "attention";
    public static final String DATA_KICK_OUT = "kickOut";

    /**
     * volatile makes a fully built instance visible to other threads once it is assigned, which
     * the unlocked first check in getInstance relies on.
     */
    private static volatile UserInfo instance = null;
    private static final Object mMutex = new Object();

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static UserInfo getInstance() {
        if (instance == null) {
            synchronized (mMutex) {
                if (instance == null) {
                    instance = new UserInfo();
                }
            }
        }
        return instance;
    }

    private UserInfo() {

    }

    /**
     * Only unparseable src is caught, printing the stack trace and changing nothing. A src without
     * a response object, or a SUCCESS answer without data, throws a NullPointerException to the
     * caller.
     */
    public void updateUserInfo(String src, String token, String secretKey) {
        JSONObject resp = null;
        try {
            resp = new JSONObject(src);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        JSONObject root = resp.optJSONObject(RESP);

        // Any other code, or a missing mine, leaves the stored record as it is.
        if (root.optString(CODE).equals("SUCCESS")) {
            JSONObject mine = root.optJSONObject(DATA).optJSONObject(MINE);
            if (mine != null) {
                LoginDBInfo.UserInfo info = new LoginDBInfo.UserInfo();
                // uid must be numeric text or a JSON number; an empty or other value throws
                // NumberFormatException, which is not caught here. Every record written here gets
                // user type 2.
                info.mUserID = Integer.valueOf(mine.optString(DATA_ID)).intValue();
                info.mUserType = 2;
                info.mToken = token;
                info.mSecretKey = secretKey;
                info.mUserName = mine.optString(DATA_NICKNAME);
                // Boolean.valueOf is true only for the text true in any case, so isA of "true" (or
                // JSON true, which optString renders as "true") gives 1, while "1", "0" or a
                // missing key give 0.
                info.mIsAnchor = Boolean.valueOf(mine.optString(DATA_IS_ANCHOR, "0")).booleanValue() ? 1 : 0;
                // Numeric fields are read as text with a default of "0" and then parsed: a missing
                // key gives 0, and a JSON number 7 becomes "7" and then 7. Present but non-numeric
                // text throws.
                info.mUserLevel = Integer.valueOf(mine.optString(DATA_NOBLE_LEVEL, "0")).intValue();
                info.mAnchorLevel = Integer.valueOf(mine.optString(DATA_ANCHOR_LEVEL, "0")).intValue();
                info.mFaceUrl = mine.optString(DATA_FACE_URL);
                info.mCoins = Long.valueOf(mine.optString(DATA_COINS, "0")).longValue();
                info.mGender = Integer.valueOf(mine.optString(DATA_GENDER, "0")).intValue();
                info.mBirthDay = mine.optString(DATA_BIRTHDAY);
                // optLong, unlike the parsed fields, gives 0 for a missing or unparseable value
                // instead of throwing.
                info.mHasExp = mine.optLong(DATA_HAS_EXP);
                info.mCity = Integer.valueOf(mine.optString(DATA_CITY, "0")).intValue();
                info.mNeedExp = mine.optLong(DATA_NEED_EXP);
                info.mTeliphoneNum = mine.optString(DATA_TEL_PHONE);
                info.mNewFanWallUnreadCount = Integer.valueOf(mine.optString(DATA_NEW_FEEDS, "0")).intValue();
                info.mRoomID = Integer.valueOf(mine.optString(DATA_ROOM_ID, "0")).intValue();
                info.mNextShow = Long.valueOf(mine.optString(DATA_NEXT_SHOW, "0")).longValue();
                info.mPostUrl = mine.optString(DATA_POST_URL);
                info.mLogined = Integer.valueOf(mine.optString(DATA_LOGINED, "0")).intValue();
                info.mBanSpeak = Integer.valueOf(mine.optString(DATA_BAN_SPEAK, "0")).intValue();
                info.mKickOut = Integer.valueOf(mine.optString(DATA_KICK_OUT, "0")).intValue();
                info.mAttention = mine.optString(DATA_ATTENTION);

                // Stores the record with the caller's token and secret key; nothing is written
                // when an earlier step threw or returned.
                LoginDBInfo.getInstance(LibAppApplication.getInstance()).addUserInfoToDB(info);
            }
        }
    }

    /**
     * Each update method edits the stored user's row by its mUserID and does nothing when
     * isAnyLoginInfo gives null.
     */
    public void updateUserName(String newName) {
        LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        if (dbinfo != null) {
            LoginDBInfo.getInstance(LibAppApplication.getInstance()).updateUserName(dbinfo.mUserID, newName);
        }
    }

    /**
     * newGender is parsed only after a record is found, so non-numeric text throws
     * NumberFormatException only when a user is stored. updateCity and updateCoins work the same
     * way, with int and long.
     */
    public void updateGender(String newGender) {
        LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        if (dbinfo != null) {
            LoginDBInfo.getInstance(LibAppApplication.getInstance()).updateGender(dbinfo.mUserID, Integer.valueOf(newGender).intValue());
        }
    }

    public void updateBirthday(String newDay) {
        LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        if (dbinfo != null) {
            LoginDBInfo.getInstance(LibAppApplication.getInstance()).updateBirthDay(dbinfo.mUserID, newDay);
        }
    }

    public void updateCity(String newCity) {
        LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        if (dbinfo != null) {
            LoginDBInfo.getInstance(LibAppApplication.getInstance()).updateCity(dbinfo.mUserID, Integer.valueOf(newCity).intValue());
        }
    }

    public void updateTel(String newTel) {
        LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        if (dbinfo != null) {
            LoginDBInfo.getInstance(LibAppApplication.getInstance()).updateTel(dbinfo.mUserID, newTel);
        }
    }

    public void updateCoins(String newCoins) {
        LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        if (dbinfo != null) {
            LoginDBInfo.getInstance(LibAppApplication.getInstance()).updateCoins(dbinfo.mUserID, Long.valueOf(newCoins).longValue());
        }
    }

    public void updateFaceUrl(String newFaceUrl) {
        LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        if (dbinfo != null) {
            LoginDBInfo.getInstance(LibAppApplication.getInstance()).updateFaceUrl(dbinfo.mUserID, newFaceUrl);
        }
    }

    public void updateFeedNumber(String newFansWallUnreadCount) {
        LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        if (dbinfo != null) {
            LoginDBInfo.getInstance(LibAppApplication.getInstance()).updateFansWallUnreadNumber(dbinfo.mUserID, newFansWallUnreadCount);
        }
    }

    /**
     * Any exception, including the NullPointerException when no record comes back, yields the
     * empty string, so "" means either no user or a failed lookup.
     */
    public String getUserID() {
        String uid = "";
        try {
            LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
            uid = String.valueOf(dbinfo.mUserID);
        } catch (Exception ex) {

        }
        return uid;
    }

    /**
     * String.valueOf on a null token gives the text "null", not "", so a record without a token
     * returns "null"; getSecretKey behaves the same way.
     */
    public String getToken() {
        String token = "";
        try {
            LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
            token = String.valueOf(dbinfo.mToken);
        } catch (Exception ex) {

        }
        return token;
    }

    public String getSecretKey() {
        String secreteKey = "";
        try {
            LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
            secreteKey = String.valueOf(dbinfo.mSecretKey);
        } catch (Exception ex) {

        }
        return secreteKey;
    }

    public void updateToken(String token) {
        LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        if (dbinfo != null) {
            LoginDBInfo.getInstance(LibAppApplication.getInstance()).updateToken(dbinfo.mUserID, token);
        }
    }

    public void updateSecretKey(String secreteKey) {
        LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        if (dbinfo != null) {
            LoginDBInfo.getInstance(LibAppApplication.getInstance()).updateSecretKey(dbinfo.mUserID, secreteKey);
        }
    }

    /**
     * Every field passes through String.valueOf, so numbers become decimal text (mIsAnchor 1
     * becomes "1") and null strings become "null". The arguments are positional and must follow
     * BeanUserInfo's constructor order. With no record, a default BeanUserInfo is returned, never
     * null.
     */
    public BeanUserInfo getUserInfo() {
        LoginDBInfo.UserInfo dbinfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        BeanUserInfo myInfo = null;
        if (dbinfo != null) {
            myInfo = new BeanUserInfo(String.valueOf(dbinfo.mUserID), String.valueOf(dbinfo.mUserName), String.valueOf(dbinfo.mFaceUrl),
                    String.valueOf(dbinfo.mUserLevel), String.valueOf(dbinfo.mHasExp), String.valueOf(dbinfo.mNeedExp),
                    String.valueOf(dbinfo.mAnchorLevel), String.valueOf(dbinfo.mIsAnchor), String.valueOf(dbinfo.mUserType),
                    String.valueOf(dbinfo.mCoins), String.valueOf(dbinfo.mLogined), String.valueOf(dbinfo.mBanSpeak),
                    String.valueOf(dbinfo.mGender), String.valueOf(dbinfo.mCity), String.valueOf(dbinfo.mBirthDay), String.valueOf(dbinfo.mPostUrl)
                    , String.valueOf(dbinfo.mAttention), String.valueOf(dbinfo.mNewFanWallUnreadCount), String.valueOf(dbinfo.mTeliphoneNum)
                    , String.valueOf(dbinfo.mRoomID), String.valueOf(dbinfo.mNextShow)
                    , String.valueOf(dbinfo.mToken), String.valueOf(dbinfo.mSecretKey));
        } else {
            myInfo = new BeanUserInfo();
        }
        return myInfo;
    }
}
