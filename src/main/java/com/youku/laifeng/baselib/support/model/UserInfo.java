/*
 * Keeps the signed-in user's profile for the app in two separate places that are never synced with
 * each other. Server login responses are turned into LoginDBInfo.UserInfo rows and written through
 * LoginDBInfo. Later single-field updates, token getters and getUserInfo all work on whichever
 * stored row isAnyLoginInfo returns. A second, in-memory copy is filled by saveUserInfo from login
 * or person-page JSON, read by the plain getters, and wiped by clearUserInfo. Every member except
 * isAuthorized first asks $ipChange whether a replacement body is registered under its key; if so,
 * the call is forwarded and the local code is skipped.
 */
package com.youku.laifeng.baselib.support.model;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.FileLogger;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-process holder of the signed-in user. Two sources sit side by side: the persisted account
 * read through LoginDBInfo (getUserID, getToken, getUserInfo and the update methods) and
 * in-memory fields filled by saveUserInfo from login or person-page responses (getUserId,
 * getNickName and the other plain getters). The two are never synced here.
 */
public class UserInfo {

    /**
     * Dispatch target checked at the top of each method; when AndroidInstantRuntime.support
     * reports a match, ipc$dispatch receives the receiver (for instance methods) plus the
     * arguments and supplies the result.
     */
    private static transient IpChange $ipChange;
    /**
     * Field names as they appear in the server's user JSON; the update methods below read each
     * parsed value by these keys.
     */
    public static final String DATA_ANCHOR_LEVEL = "anchorLevel";
    public static final String DATA_ATTENTION = "attention";
    public static final String DATA_BAN_SPEAK = "banSpeak";
    public static final String DATA_BIRTHDAY = "birthday";
    public static final String DATA_CITY = "city";
    public static final String DATA_COINS = "coins";
    public static final String DATA_FACE_URL = "faceUrl";
    public static final String DATA_FIRST_CHARGE = "firstCharge";
    public static final String DATA_GENDER = "gender";
    public static final String DATA_HAS_EXP = "hasExp";
    public static final String DATA_ID = "id";
    public static final String DATA_IS_ANCHOR = "isAnchor";
    public static final String DATA_IS_SVIDEO = "isSvideo";
    public static final String DATA_KICK_OUT = "kickOut";
    public static final String DATA_LOGINED = "logined";
    public static final String DATA_NEED_EXP = "needExp";
    public static final String DATA_NEW_FEEDS = "newFeeds";
    public static final String DATA_NEXT_SHOW = "nextShowTime";
    public static final String DATA_NICKNAME = "nickName";
    public static final String DATA_NOBLE_LEVEL = "guizuLevel";
    public static final String DATA_POST_URL = "posterUrl";
    public static final String DATA_REG_TIME = "regTime";
    public static final String DATA_ROOM_ID = "roomId";
    public static final String DATA_TEL_PHONE = "phone";
    /**
     * Keys of the response envelope; only RESP is read in the shown code, and the literal
     * "response"/"data"/"code" strings are used directly elsewhere.
     */
    private static final String CODE = "code";
    private static final String DATA = "data";
    /**
     * Lock object for the double-checked creation in getInstance; it is separate from the instance
     * so it exists before any UserInfo does.
     */
    private static final Object mMutex = new Object();
    private static final String MESSAGE = "message";
    private static final String MINE = "mine";
    private static final String RESP = "response";
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile UserInfo instance;
    /**
     * Writes coin balance changes, each followed by a stack trace, to a file on external storage;
     * only updateCoins uses it.
     */
    private FileLogger kLog = new FileLogger("UserInfo", new File("/sdcard/temp/coins.txt"));
    /**
     * Raw "data" object of the last login response, kept as-is for getDataByLogin; set by
     * saveUserInfoByLogin before its fields are parsed.
     */
    private JSONObject mDataByLogin;
    /**
     * Raw person-page data, either the "response.data" object or the whole body depending on the
     * URL passed to saveUserInfo.
     */
    private JSONObject mDataByPersonPage;
    private String mFaceUrl;
    private String mNickName;
    private int mNobleLevel;
    private String mUserHeadFrameIcon;
    /**
     * In-memory ids and levels start at 0, become -1 after clearUserInfo, and change only when a
     * parsed value passes isNumeric.
     */
    private long mUserId;
    private int mUserLevel;
    private long mYtid;

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        // Double-checked locking: the outer check avoids the lock once the singleton exists, and
        // the inner check stops two threads that both saw null from creating two instances.
        if (AndroidInstantRuntime.support($ipChange, "6240")) {
            return (UserInfo) $ipChange.ipc$dispatch("6240", new Object[0]);
        } else if (instance == null) {
            synchronized (mMutex) {
                if (instance == null) {
                    instance = new UserInfo();
                }
            }
        }
        return instance;
    }

    public void updateUserInfo(String responseMessage) {
        if (AndroidInstantRuntime.support($ipChange, "6247")) {
            $ipChange.ipc$dispatch("6247", new Object[]{this, responseMessage});
            return;
        }
        // Lightweight update: stores only id, nick name, face URL and the logged-in flag as a new
        // row, leaving every other LoginDBInfo.UserInfo field at its default.
        LogUtil.d("updateUserInfo from sdk", responseMessage);
        JSONObject userJson = null;
        try {
            userJson = new JSONObject(responseMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (userJson != null) {
            LoginDBInfo.UserInfo userInfo = new LoginDBInfo.UserInfo();
            // A missing id makes optString return an empty value, so Long.valueOf throws
            // NumberFormatException, which is not caught here and reaches the caller.
            userInfo.mUserID = Long.valueOf(userJson.optString(DATA_ID)).longValue();
            userInfo.mUserName = userJson.optString(DATA_NICKNAME);
            userInfo.mFaceUrl = userJson.optString(DATA_FACE_URL);
            // Boolean.valueOf is true only for the text "true" in any case, so "1" or "yes" store
            // 0; an absent key falls back to "false" and also stores 0.
            userInfo.mLogined = Boolean.valueOf(userJson.optString(DATA_LOGINED, "false")).booleanValue() ? 1 : 0;
            LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).addUserInfoToDB(userInfo);
        }
    }

    /**
     * Full login write: parses response.code and response.data, and stores one complete row with
     * the tokens passed in rather than any tokens inside the JSON.
     */
    public void updateUserInfo(String responseMessage, String token, String secretKey, String yktk, int thirdLoginType) {
        if (AndroidInstantRuntime.support($ipChange, "6251")) {
            $ipChange.ipc$dispatch("6251", new Object[]{this, responseMessage, token, secretKey, yktk, Integer.valueOf(thirdLoginType)});
            return;
        }
        Log.d("thirdLoginType", "thirdLoginType:" + thirdLoginType);
        JSONObject object = null;
        JSONObject jSonObject;
        try {
            jSonObject = new JSONObject(responseMessage);
        } catch (JSONException e1) {
            e1.printStackTrace();
            jSonObject = null;
        }
        // A body that is not JSON leaves jSonObject null, so response is null, the "SUCCESS"
        // comparison fails and nothing is written.
        JSONObject response = jSonObject != null ? jSonObject.optJSONObject("response") : null;
        if ("SUCCESS".equals(response != null ? response.optString("code") : null)) {
            if (response != null) {
                object = response.optJSONObject("data");
            }
            if (object != null) {
                LoginDBInfo.UserInfo userInfo = new LoginDBInfo.UserInfo();
                userInfo.mUserID = Long.valueOf(object.optString(DATA_ID)).longValue();
                // Every row written by this overload is marked as user type 2.
                userInfo.mUserType = 2;
                userInfo.mToken = token;
                userInfo.mSecretKey = secretKey;
                userInfo.mYKTK = yktk;
                userInfo.mUserName = object.optString(DATA_NICKNAME);
                // isAnchor defaults to "0" but is parsed with Boolean.valueOf, so only a textual
                // "true" gives 1; for example "1" gives 0.
                userInfo.mIsAnchor = Boolean.valueOf(object.optString(DATA_IS_ANCHOR, "0")).booleanValue() ? 1 : 0;
                // Integer.valueOf needs plain digits here: guizuLevel "5" stores 5, while a
                // present but non-numeric value throws NumberFormatException out of this method
                // and no row is written.
                userInfo.mUserLevel = Integer.valueOf(object.optString(DATA_NOBLE_LEVEL, "0")).intValue();
                userInfo.mAnchorLevel = Integer.valueOf(object.optString(DATA_ANCHOR_LEVEL, "0")).intValue();
                userInfo.mFaceUrl = object.optString(DATA_FACE_URL);
                userInfo.mCoins = Long.valueOf(object.optString(DATA_COINS, "0")).longValue();
                userInfo.mGender = Integer.valueOf(object.optString(DATA_GENDER, "0")).intValue();
                userInfo.mBirthDay = object.optString(DATA_BIRTHDAY);
                // optLong returns 0 for absent or unparsable values, unlike the
                // Integer.valueOf/Long.valueOf fields above, which throw.
                userInfo.mHasExp = object.optLong(DATA_HAS_EXP);
                userInfo.mCity = Integer.valueOf(object.optString(DATA_CITY, "0")).intValue();
                userInfo.mNeedExp = object.optLong(DATA_NEED_EXP);
                userInfo.mTeliphoneNum = object.optString(DATA_TEL_PHONE);
                userInfo.mNewFanWallUnreadCount = Integer.valueOf(object.optString(DATA_NEW_FEEDS, "0")).intValue();
                userInfo.mRoomID = Integer.valueOf(object.optString(DATA_ROOM_ID, "0")).intValue();
                userInfo.mNextShow = Long.valueOf(object.optString(DATA_NEXT_SHOW, "0")).longValue();
                userInfo.mPostUrl = object.optString(DATA_POST_URL);
                // optBoolean accepts a JSON boolean or the strings "true"/"false"; anything else
                // counts as false and is stored as 0.
                userInfo.mLogined = Integer.valueOf(object.optBoolean(DATA_LOGINED, false) ? 1 : 0).intValue();
                userInfo.mBanSpeak = Integer.valueOf(object.optBoolean(DATA_BAN_SPEAK, false) ? 1 : 0).intValue();
                userInfo.mKickOut = Integer.valueOf(object.optBoolean(DATA_KICK_OUT, false) ? 1 : 0).intValue();
                userInfo.mAttention = object.optString(DATA_ATTENTION);
                userInfo.mIsSvideo = object.optInt(DATA_IS_SVIDEO);
                userInfo.mFirstCharge = Integer.valueOf(object.optBoolean(DATA_FIRST_CHARGE, false) ? 1 : 0).intValue();
                userInfo.mRegTime = object.optLong(DATA_REG_TIME);
                // -1 means no third-party login type: the field keeps the default that
                // LoginDBInfo.UserInfo gives it.
                if (thirdLoginType != -1) {
                    userInfo.mThirdLogintype = thirdLoginType;
                }
                // Hands the assembled row to LoginDBInfo; how an existing row for the same id is
                // treated is up to addUserInfoToDB.
                LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).addUserInfoToDB(userInfo);
            }
        }
    }

    /**
     * Each update method below follows the same pattern: fetch the stored row with isAnyLoginInfo,
     * and if one exists, patch one column for its mUserID; with no stored row the call does
     * nothing.
     */
    public void updateUserName(String userName) {
        if (AndroidInstantRuntime.support($ipChange, "6261")) {
            $ipChange.ipc$dispatch("6261", new Object[]{this, userName});
            return;
        }
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (userInfo != null) {
            LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).updateUserName(userInfo.mUserID, userName);
        }
    }

    public void updateGender(String gender) {
        if (AndroidInstantRuntime.support($ipChange, "6266")) {
            $ipChange.ipc$dispatch("6266", new Object[]{this, gender});
            return;
        }
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (userInfo != null) {
            // gender must be a decimal integer string; "1" writes 1, while null or "m" throws
            // NumberFormatException to the caller.
            LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).updateGender(userInfo.mUserID, Integer.valueOf(gender).intValue());
        }
    }

    public void updateBirthday(String birthday) {
        if (AndroidInstantRuntime.support($ipChange, "6268")) {
            $ipChange.ipc$dispatch("6268", new Object[]{this, birthday});
            return;
        }
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (userInfo != null) {
            LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).updateBirthDay(userInfo.mUserID, birthday);
        }
    }

    public void updateCity(String city) {
        if (AndroidInstantRuntime.support($ipChange, "6269")) {
            $ipChange.ipc$dispatch("6269", new Object[]{this, city});
            return;
        }
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (userInfo != null) {
            // City is stored as an int, so the same rule holds as for gender: only numeric text is
            // accepted.
            LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).updateCity(userInfo.mUserID, Integer.valueOf(city).intValue());
        }
    }

    public void updateTel(String tel) {
        if (AndroidInstantRuntime.support($ipChange, "6271")) {
            $ipChange.ipc$dispatch("6271", new Object[]{this, tel});
            return;
        }
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (userInfo != null) {
            LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).updateTel(userInfo.mUserID, tel);
        }
    }

    public void updateCoins(String coinBalance) {
        if (AndroidInstantRuntime.support($ipChange, "6276")) {
            $ipChange.ipc$dispatch("6276", new Object[]{this, coinBalance});
            return;
        }
        // Logs the new balance and the current call stack to kLog before the database write, so
        // each caller of updateCoins can be traced afterwards.
        this.kLog.i("update coins : " + coinBalance);
        this.kLog.printStackTrace();
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (userInfo != null) {
            // Long.valueOf rejects empty or non-numeric balances with NumberFormatException, which
            // is not caught.
            LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).updateCoins(userInfo.mUserID, Long.valueOf(coinBalance).longValue());
        }
    }

    public void updateFaceUrl(String faceUrl) {
        if (AndroidInstantRuntime.support($ipChange, "6277")) {
            $ipChange.ipc$dispatch("6277", new Object[]{this, faceUrl});
            return;
        }
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (userInfo != null) {
            LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).updateFaceUrl(userInfo.mUserID, faceUrl);
        }
    }

    public void updateFeedNumber(String feedNumber) {
        if (AndroidInstantRuntime.support($ipChange, "6300")) {
            $ipChange.ipc$dispatch("6300", new Object[]{this, feedNumber});
            return;
        }
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (userInfo != null) {
            LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).updateFansWallUnreadNumber(userInfo.mUserID, feedNumber);
        }
    }

    public void updateYktk(String ykTk) {
        if (AndroidInstantRuntime.support($ipChange, "6302")) {
            $ipChange.ipc$dispatch("6302", new Object[]{this, ykTk});
            return;
        }
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (userInfo != null) {
            LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).updateyktk(userInfo.mUserID, ykTk);
        }
    }

    public void updateFirstCharge() {
        if (AndroidInstantRuntime.support($ipChange, "6305")) {
            $ipChange.ipc$dispatch("6305", new Object[]{this});
            return;
        }
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (userInfo != null) {
            // Sets the first-charge flag to 1; nothing here resets it to 0, so isFirstCharge stays
            // true until another row replaces this one.
            LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).updateFirstCharge(userInfo.mUserID, Integer.valueOf(1).intValue());
        }
    }

    /**
     * The getters below read the stored row each time. When no row exists, isAnyLoginInfo's result
     * causes an exception inside the try, and the catch returns ret instead.
     */
    public String getUserID() {
        if (AndroidInstantRuntime.support($ipChange, "6319")) {
            return (String) $ipChange.ipc$dispatch("6319", new Object[]{this});
        }
        String ret = "";
        try {
            return String.valueOf(LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo().mUserID);
        } catch (Exception e) {
            return ret;
        }
    }

    public String getToken() {
        if (AndroidInstantRuntime.support($ipChange, "6332")) {
            return (String) $ipChange.ipc$dispatch("6332", new Object[]{this});
        }
        String ret = "";
        try {
            // String.valueOf of a null String field picks the Object overload and returns the text
            // "null", so a stored row without a token yields "null", not the fallback.
            return String.valueOf(LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo().mToken);
        } catch (Exception e) {
            return ret;
        }
    }

    public String getSecretKey() {
        if (AndroidInstantRuntime.support($ipChange, "6337")) {
            return (String) $ipChange.ipc$dispatch("6337", new Object[]{this});
        }
        String ret = "";
        try {
            return String.valueOf(LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo().mSecretKey);
        } catch (Exception e) {
            return ret;
        }
    }

    public String getYKTK() {
        if (AndroidInstantRuntime.support($ipChange, "6340")) {
            return (String) $ipChange.ipc$dispatch("6340", new Object[]{this});
        }
        String ret = "";
        try {
            return String.valueOf(LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo().mYKTK);
        } catch (Exception e) {
            return ret;
        }
    }

    /**
     * Copies every stored column into a BeanUserInfo as text, in the constructor's argument order;
     * null string columns become "null" and numeric ones their decimal form, e.g. coins 120
     * becomes "120".
     */
    public BeanUserInfo getUserInfo() {
        if (AndroidInstantRuntime.support($ipChange, "6343")) {
            return (BeanUserInfo) $ipChange.ipc$dispatch("6343", new Object[]{this});
        }
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (userInfo != null) {
            BeanUserInfo tempInfo = new BeanUserInfo(String.valueOf(userInfo.mUserID), String.valueOf(userInfo.mUserName), String.valueOf(userInfo.mFaceUrl), String.valueOf(userInfo.mUserLevel), String.valueOf(userInfo.mHasExp), String.valueOf(userInfo.mNeedExp), String.valueOf(userInfo.mAnchorLevel), String.valueOf(userInfo.mIsAnchor), String.valueOf(userInfo.mUserType), String.valueOf(userInfo.mCoins), String.valueOf(userInfo.mLogined), String.valueOf(userInfo.mBanSpeak), String.valueOf(userInfo.mGender), String.valueOf(userInfo.mCity), String.valueOf(userInfo.mBirthDay), String.valueOf(userInfo.mPostUrl), String.valueOf(userInfo.mAttention), String.valueOf(userInfo.mNewFanWallUnreadCount), String.valueOf(userInfo.mTeliphoneNum), String.valueOf(userInfo.mRoomID), String.valueOf(userInfo.mNextShow), String.valueOf(userInfo.mToken), String.valueOf(userInfo.mSecretKey), String.valueOf(userInfo.mThirdLogintype), String.valueOf(userInfo.mYKTK), String.valueOf(userInfo.mFirstCharge));
            return tempInfo;
        }
        // With no stored row, a bean built by the no-argument constructor is returned, never null.
        return new BeanUserInfo();
    }

    /**
     * True while a signed-in user (not a custom-type row) is stored.
     */
    public boolean isAuthorized() {
        // No patch dispatch runs before this call; the answer comes straight from
        // LoginDBInfo.isLogin.
        return LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isLogin();
    }

    public boolean isSVideo() {
        if (AndroidInstantRuntime.support($ipChange, "6346")) {
            return ((Boolean) $ipChange.ipc$dispatch("6346", new Object[]{this})).booleanValue();
        }
        try {
            // Any nonzero mIsSvideo counts as true; a missing row or a failing lookup is swallowed
            // and reported as false.
            if (LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo().mIsSvideo != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isFirstCharge() {
        if (AndroidInstantRuntime.support($ipChange, "6354")) {
            return ((Boolean) $ipChange.ipc$dispatch("6354", new Object[]{this})).booleanValue();
        }
        try {
            if (LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo().mFirstCharge != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Routes a raw response body by the URL it came from: the login URL, the person-page URL, or
     * ApiConstants.PERSON_INFO_URL; a null body or any other URL changes nothing.
     */
    public void saveUserInfo(String strData, String url) {
        if (AndroidInstantRuntime.support($ipChange, "6359")) {
            $ipChange.ipc$dispatch("6359", new Object[]{this, strData, url});
        } else if (strData == null) {
        } else {
            if (TextUtils.equals(UrlConfig.getInstance().loginUrl, url)) {
                saveUserInfoByLogin(strData);
            } else if (TextUtils.equals(UrlConfig.getInstance().personPageUrl, url)) {
                try {
                    // getJSONObject throws when "response" or "data" is absent; the catch then
                    // leaves mDataByPersonPage and the in-memory fields with their earlier values.
                    JSONObject response = new JSONObject(strData).getJSONObject(RESP);
                    if (response != null) {
                        this.mDataByPersonPage = response.getJSONObject("data");
                        if (this.mDataByPersonPage != null) {
                            saveUserInfoByPersonPage(this.mDataByPersonPage);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(ApiConstants.PERSON_INFO_URL, url)) {
                try {
                    // For this endpoint the whole body is the data object, so
                    // saveUserInfoByPersonPage looks for "info" at its top level.
                    this.mDataByPersonPage = new JSONObject(strData);
                    if (this.mDataByPersonPage != null) {
                        saveUserInfoByPersonPage(this.mDataByPersonPage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets only the in-memory copy; the stored row in LoginDBInfo is untouched. mUserLevel is
     * not reset, so getUserLevel keeps returning the last parsed level.
     */
    public void clearUserInfo() {
        if (AndroidInstantRuntime.support($ipChange, "6363")) {
            $ipChange.ipc$dispatch("6363", new Object[]{this});
            return;
        }
        this.mUserId = -1;
        this.mYtid = -1;
        this.mNickName = null;
        this.mFaceUrl = null;
        this.mNobleLevel = -1;
        this.mUserHeadFrameIcon = null;
        this.mDataByLogin = null;
        this.mDataByPersonPage = null;
    }

    private void saveUserInfoByLogin(String strData) {
        if (AndroidInstantRuntime.support($ipChange, "6364")) {
            $ipChange.ipc$dispatch("6364", new Object[]{this, strData});
            return;
        }
        // Fields are read in a fixed order with getString, which throws when a key is missing. The
        // catch stops at the first missing key, so earlier fields are already updated and later
        // ones keep their old values. For example, with "ul" absent, mUserId and mYtid change but
        // mNickName does not.
        try {
            JSONObject response = new JSONObject(strData).getJSONObject(RESP);
            if (response != null) {
                // Stored before the fields are parsed, so getDataByLogin returns the new object
                // even when parsing fails part way.
                this.mDataByLogin = response.getJSONObject("data");
                if (this.mDataByLogin != null) {
                    String userId = this.mDataByLogin.getString("id");
                    // The isEmpty check comes first because isNumeric also accepts the empty
                    // string. A digit string too long for a long makes parseLong throw, and the
                    // catch below ends parsing there.
                    if (!TextUtils.isEmpty(userId) && isNumeric(userId)) {
                        this.mUserId = Long.parseLong(userId);
                    }
                    String ytid = this.mDataByLogin.getString("ytid");
                    if (!TextUtils.isEmpty(ytid) && isNumeric(ytid)) {
                        this.mYtid = Long.parseLong(ytid);
                    }
                    String userLevel = this.mDataByLogin.getString("ul");
                    if (!TextUtils.isEmpty(userLevel) && isNumeric(userLevel)) {
                        this.mUserLevel = Integer.parseInt(userLevel);
                    }
                    this.mNickName = this.mDataByLogin.getString("nickName");
                    this.mFaceUrl = this.mDataByLogin.getString("faceUrl");
                    // Only replaced when numeric, so a value such as "" or "abc" keeps the
                    // previous noble level rather than resetting it.
                    String nobleLevel = this.mDataByLogin.getString("nobleLevel");
                    if (!TextUtils.isEmpty(nobleLevel) && isNumeric(nobleLevel)) {
                        this.mNobleLevel = Integer.parseInt(nobleLevel);
                    }
                    this.mUserHeadFrameIcon = this.mDataByLogin.getString("userHeadFrameIcon");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveUserInfoByPersonPage(JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange, "6368")) {
            $ipChange.ipc$dispatch("6368", new Object[]{this, data});
        } else if (data != null) {
            try {
                JSONObject info = data.getJSONObject("info");
                if (info != null) {
                    // The person page supplies one id, and it is written to both mUserId and
                    // mYtid, so after this call getUserId and getYtid are equal.
                    String userId = info.getString("userId");
                    if (!TextUtils.isEmpty(userId) && isNumeric(userId)) {
                        this.mUserId = Long.parseLong(userId);
                        this.mYtid = Long.parseLong(userId);
                    }
                    String userLevel = info.getString("ul");
                    if (!TextUtils.isEmpty(userLevel) && isNumeric(userLevel)) {
                        this.mUserLevel = Integer.parseInt(userLevel);
                    }
                    // The display name comes from "name" here, while the login path reads
                    // "nickName".
                    this.mNickName = info.getString("name");
                    this.mFaceUrl = info.getString(DATA_FACE_URL);
                    String nobleLevel = info.getString("nobleLevel");
                    if (!TextUtils.isEmpty(nobleLevel) && isNumeric(nobleLevel)) {
                        this.mNobleLevel = Integer.parseInt(nobleLevel);
                    }
                    this.mUserHeadFrameIcon = info.getString("userHeadFrameIcon");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when str consists only of ASCII digits, including the empty string: "123" and "" match,
     * "-5" and "1.0" do not. A null str makes the matcher throw NullPointerException.
     */
    public static boolean isNumeric(String str) {
        if (AndroidInstantRuntime.support($ipChange, "6371")) {
            return ((Boolean) $ipChange.ipc$dispatch("6371", new Object[]{str})).booleanValue();
        }
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * The plain getters below return the in-memory copy from saveUserInfo, not the stored row: 0
     * or null before any save, and -1 or null after clearUserInfo (except the user level).
     */
    public int getUserLevel() {
        if (AndroidInstantRuntime.support($ipChange, "6374")) {
            return ((Integer) $ipChange.ipc$dispatch("6374", new Object[]{this})).intValue();
        }
        return this.mUserLevel;
    }

    public long getUserId() {
        if (AndroidInstantRuntime.support($ipChange, "6377")) {
            return ((Long) $ipChange.ipc$dispatch("6377", new Object[]{this})).longValue();
        }
        return this.mUserId;
    }

    public long getYtid() {
        if (AndroidInstantRuntime.support($ipChange, "6380")) {
            return ((Long) $ipChange.ipc$dispatch("6380", new Object[]{this})).longValue();
        }
        return this.mYtid;
    }

    public String getNickName() {
        if (AndroidInstantRuntime.support($ipChange, "6384")) {
            return (String) $ipChange.ipc$dispatch("6384", new Object[]{this});
        }
        return this.mNickName;
    }

    public String getFaceUrl() {
        if (AndroidInstantRuntime.support($ipChange, "6388")) {
            return (String) $ipChange.ipc$dispatch("6388", new Object[]{this});
        }
        return this.mFaceUrl;
    }

    public int getNobleLevel() {
        if (AndroidInstantRuntime.support($ipChange, "6391")) {
            return ((Integer) $ipChange.ipc$dispatch("6391", new Object[]{this})).intValue();
        }
        return this.mNobleLevel;
    }

    public String getUserHeadFrameIcon() {
        if (AndroidInstantRuntime.support($ipChange, "6392")) {
            return (String) $ipChange.ipc$dispatch("6392", new Object[]{this});
        }
        return this.mUserHeadFrameIcon;
    }

    /**
     * Returns the live JSONObject that was parsed, so changes made by the caller are visible to
     * later callers of this getter.
     */
    public JSONObject getDataByLogin() {
        if (AndroidInstantRuntime.support($ipChange, "6393")) {
            return (JSONObject) $ipChange.ipc$dispatch("6393", new Object[]{this});
        }
        return this.mDataByLogin;
    }

    public JSONObject getDataByPersonPage() {
        if (AndroidInstantRuntime.support($ipChange, "6394")) {
            return (JSONObject) $ipChange.ipc$dispatch("6394", new Object[]{this});
        }
        return this.mDataByPersonPage;
    }
}
