/*
 * Keeps the current SDK user's profile in UserIdentity's store, reached through a lazily created
 * singleton from getInstance. The two updateUserInfo overloads parse server JSON into a fresh
 * UserIdentity.UserInfoRecord and hand it to saveUserInfo. The single-field update methods first
 * look up the current user and do nothing when there is none. The getters read the current record
 * back as strings, turning any exception into an empty string or false, and getUserInfo flattens
 * the whole record into a BeanUserInfo. Every public method first checks the static $ipChange;
 * when it is set, the method passes its signature string and arguments to ipc$dispatch and returns
 * without running its own body.
 */
package com.youku.laifeng.sdk.baselib.support.model;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youku.laifeng.sdk.SdkEnvironment;
import com.youku.laifeng.sdk.baselib.support.user.store.UserIdentity;
import com.youku.laifeng.sdk.baseutil.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    /**
     * Each dispatch string below pairs the method name with its JVM descriptor, e.g.
     * (Ljava/lang/String;)V for a method taking a String and returning void, so the string changes
     * whenever the signature does.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Keys of the user data object; the second updateUserInfo parses several of them, such as
     * DATA_CITY and DATA_COINS, as numbers rather than text.
     */
    public static final String DATA_ID = "id";
    public static final String DATA_NICKNAME = "nickName";
    public static final String DATA_FACE_URL = "faceUrl";
    public static final String DATA_GENDER = "gender";
    public static final String DATA_IS_ANCHOR = "isAnchor";
    public static final String DATA_LOGINED = "logined";
    public static final String DATA_BAN_SPEAK = "banSpeak";
    public static final String DATA_NOBLE_LEVEL = "guizuLevel";
    public static final String DATA_ROOM_ID = "roomId";
    public static final String DATA_CITY = "city";
    public static final String DATA_BIRTHDAY = "birthday";
    public static final String DATA_POST_URL = "posterUrl";
    public static final String DATA_NEW_FEEDS = "newFeeds";
    public static final String DATA_KICK_OUT = "kickOut";
    public static final String DATA_COINS = "coins";
    public static final String DATA_TEL_PHONE = "phone";
    public static final String DATA_NEXT_SHOW = "nextShowTime";
    public static final String DATA_IS_SVIDEO = "isSvideo";

    /**
     * Wrapper keys of the second updateUserInfo payload, where the user data sits at
     * response.data.
     */
    private static final String RESP = "response";
    private static final String MESSAGE = "message";
    private static final String CODE = "code";
    private static final String DATA = "data";
    private static final String MINE = "mine";

    public static final String DATA_ANCHOR_LEVEL = "anchorLevel";

    public static final String DATA_HAS_EXP = "hasExp";
    public static final String DATA_NEED_EXP = "needExp";
    public static final String DATA_ATTENTION = "attention";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile UserInfo instance = null;

    private static final Object mMutex = new Object();

    public static UserInfo getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (UserInfo) ipChange.ipc$dispatch("getInstance.()Lcom/youku/laifeng/sdk/baselib/support/model/UserInfo;", new Object[0]);
        }
        // The unlocked first check keeps the usual path free of locking; the second check inside
        // the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (mMutex) {
                if (instance == null) {
                    instance = new UserInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Private so the only instance comes from getInstance.
     */
    private UserInfo() {


    }

    /**
     * Saves a minimal record of id, nickname, face URL and login flag from a flat JSON object;
     * unparseable JSON is only printed, and nothing is saved.
     */
    public void updateUserInfo(String json) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateUserInfo.(Ljava/lang/String;)V", new Object[]{this, json});
            return;
        }
        JSONObject jsonObject = null;
        Logger.d("updateUserInfo from sdk", json);
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (null != jsonObject) {
            UserIdentity.UserInfoRecord userInfo = new UserIdentity.UserInfoRecord();
            // optString returns an empty string for a missing id, and Integer.valueOf then throws
            // NumberFormatException out of this method, as it does for any non-numeric id.
            userInfo.userId = Integer.valueOf(jsonObject.optString(DATA_ID)).intValue();
            userInfo.mUserName = jsonObject.optString(DATA_NICKNAME);
            userInfo.faceUrl = jsonObject.optString(DATA_FACE_URL);
            // Boolean.valueOf is true only for the text true in any letter case, so a JSON true
            // gives 1, while a value of 1 or a missing key gives 0.
            userInfo.logined = Boolean.valueOf(jsonObject.optString(DATA_LOGINED, "false")) ? 1 : 0;
            // Only the four fields set above are filled; every other field keeps the new record's
            // initial value when saved.
            UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).saveUserInfo(userInfo);
        }
    }

    /**
     * updateUserInfo
     *
     * @param json
     * @param token
     * @param secretKey
     * @param yktk
     * @param thirdLoginType login type; -1 keeps the stored type
     */
    public void updateUserInfo(String json, String token, String secretKey, String yktk , int thirdLoginType) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The int argument is boxed because ipc$dispatch takes an Object array.
            ipChange.ipc$dispatch("updateUserInfo.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V", new Object[]{this, json, token, secretKey, yktk, new Integer(thirdLoginType)});
            return;
        }

        Log.d("thirdLoginType","thirdLoginType:"+ thirdLoginType);
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Malformed JSON leaves jsonObject null and ends the call with nothing saved.
        if (jsonObject == null) return;
        JSONObject jObj_response = jsonObject.optJSONObject(RESP);

        // The code comparison is case-sensitive: a missing response object or any code other than
        // SUCCESS saves nothing and reports nothing.
        if (jObj_response != null && jObj_response.optString(CODE).equals("SUCCESS")) {
            JSONObject jObj_data = jObj_response.optJSONObject(DATA);
            if (jObj_data == null) return;
            UserIdentity.UserInfoRecord userInfo = new UserIdentity.UserInfoRecord();
            userInfo.userId = Integer.valueOf(jObj_data.optString(DATA_ID)).intValue();
            // Login type is fixed at 2 for every record saved here, regardless of thirdLoginType.
            userInfo.loginType = 2;
            userInfo.mToken = token;
            userInfo.mSecretKey = secretKey;
            userInfo.yktk = yktk;
            userInfo.mUserName = jObj_data.optString(DATA_NICKNAME);
            // Boolean.valueOf accepts only the text true, so the default 0, a value of 1 or a
            // missing key all give isAnchor 0.
            userInfo.isAnchor = Boolean.valueOf(jObj_data.optString(DATA_IS_ANCHOR, "0"))?1:0;
            // Numeric fields read through optString with a default of 0 parse a missing key as 0.
            // A present non-numeric value, e.g. abc, makes Integer.valueOf or Long.valueOf throw
            // NumberFormatException, and the record is never saved.
            userInfo.nobleLevel = Integer.valueOf(jObj_data.optString(DATA_NOBLE_LEVEL, "0"));
            userInfo.anchorLevel = Integer.valueOf(jObj_data.optString(DATA_ANCHOR_LEVEL, "0"));
            userInfo.faceUrl = jObj_data.optString(DATA_FACE_URL);
            userInfo.mCoins = Long.valueOf(jObj_data.optString(DATA_COINS, "0"));
            userInfo.gender = Integer.valueOf(jObj_data.optString(DATA_GENDER, "0"));

            userInfo.birthday = jObj_data.optString(DATA_BIRTHDAY);
            // optLong yields 0 for a missing or unconvertible value, so these two fields cannot
            // throw.
            userInfo.hasExp= jObj_data.optLong(DATA_HAS_EXP);
            userInfo.city = Integer.valueOf(jObj_data.optString(DATA_CITY, "0"));
            userInfo.needExp = jObj_data.optLong(DATA_NEED_EXP);
            userInfo.phone  = jObj_data.optString(DATA_TEL_PHONE);
            userInfo.feedNumber = Integer.valueOf(jObj_data.optString(DATA_NEW_FEEDS, "0"));
            userInfo.roomId = Integer.valueOf(jObj_data.optString(DATA_ROOM_ID, "0"));
            userInfo.nextShowTime = Long.valueOf(jObj_data.optString(DATA_NEXT_SHOW, "0"));
            userInfo.posterUrl = jObj_data.optString(DATA_POST_URL);
            // optBoolean accepts a JSON boolean or the string true in any letter case; anything
            // else, or a missing key, stores 0.
            userInfo.logined = Integer.valueOf(jObj_data.optBoolean(DATA_LOGINED, false) ? 1 : 0);
            userInfo.banSpeak = Integer.valueOf(jObj_data.optBoolean(DATA_BAN_SPEAK, false) ? 1 : 0);
            userInfo.kickOut = Integer.valueOf(jObj_data.optBoolean(DATA_KICK_OUT, false) ? 1 : 0);
            userInfo.attention = jObj_data.optString(DATA_ATTENTION);
            // optInt stores 0 when the key is missing.
            userInfo.isSvideo=jObj_data.optInt(DATA_IS_SVIDEO);
            //只有type=-1的时候才不修改类型
            if(thirdLoginType != -1) {
                // With -1 this field is never assigned, so the record reaches saveUserInfo with
                // the initial value of a new UserInfoRecord.
                userInfo.thirdLoginType=thirdLoginType;
            }

            UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).saveUserInfo(userInfo);

        }
    }



    /**
     * Renames the current user in the store by user id; with no current user the call does
     * nothing.
     */
    public void updateUserName(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateUserName.(Ljava/lang/String;)V", new Object[]{this, name});
            return;
        }

        UserIdentity.UserInfoRecord userInfo = UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser();
        if (userInfo != null) {
            UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).updateUserName(userInfo.userId, name);
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric gender, e.g. male,
     * and the exception is not caught here.
     */
    public void updateGender(String gender) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateGender.(Ljava/lang/String;)V", new Object[]{this, gender});
            return;
        }

        UserIdentity.UserInfoRecord userInfo = UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser();
        if (userInfo != null) {
            UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).updateGender(userInfo.userId, Integer.valueOf(gender));
        }
    }

    /**
     * Passes the string unchanged to the store's single-field update for the current user's id.
     */
    public void updateBirthday(String birthday) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateBirthday.(Ljava/lang/String;)V", new Object[]{this, birthday});
            return;
        }

        UserIdentity.UserInfoRecord userInfo = UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser();
        if (userInfo != null) {
            UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).updateBirthday(userInfo.userId, birthday);
        }
    }

    /**
     * As with gender, a null or non-numeric city makes Integer.valueOf throw before the store is
     * touched.
     */
    public void updateCity(String city) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateCity.(Ljava/lang/String;)V", new Object[]{this, city});
            return;
        }

        UserIdentity.UserInfoRecord userInfo = UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser();
        if (userInfo != null) {
            UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).updateCity(userInfo.userId, Integer.valueOf(city));
        }
    }

    /**
     * Passes the phone text unchanged to the store's single-field update keyed by the current
     * user's id.
     */
    public void updateTel(String tel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateTel.(Ljava/lang/String;)V", new Object[]{this, tel});
            return;
        }

        UserIdentity.UserInfoRecord userInfo = UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser();
        if (userInfo != null) {
            UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).updateTel(userInfo.userId, tel);
        }
    }

    /**
     * Unlike the other setters, writes the coins into the fetched record and saves the whole
     * record again rather than calling a single-field update; Long.valueOf throws on a value such
     * as 12.5.
     */
    public void updateCoins(String coins) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateCoins.(Ljava/lang/String;)V", new Object[]{this, coins});
            return;
        }

        UserIdentity.UserInfoRecord userInfo = UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser();
        if (userInfo != null) {
            userInfo.mCoins = Long.valueOf(coins);
            UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).saveUserInfo(userInfo);
        }
    }

    /**
     * Passes the URL unchanged to the store's single-field update for the current user's id.
     */
    public void updateFaceUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateFaceUrl.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }

        UserIdentity.UserInfoRecord userInfo = UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser();
        if (userInfo != null) {
            UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).updateFaceUrl(userInfo.userId, url);
        }
    }


    /**
     * The feed number stays a string here and is handed to the store unparsed.
     */
    public void updateFeedNumber(String feedNum) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateFeedNumber.(Ljava/lang/String;)V", new Object[]{this, feedNum});
            return;
        }

        UserIdentity.UserInfoRecord userInfo = UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser();
        if (userInfo != null) {
            UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).updateFeedNumber(userInfo.userId, feedNum);
        }
    }

    /**
     * Passes the value unchanged to the store's single-field update for the current user's id.
     */
    public void updateYktk(String yktk) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("updateYktk.(Ljava/lang/String;)V", new Object[]{this, yktk});
            return;
        }

        UserIdentity.UserInfoRecord userInfo = UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser();
        if (userInfo != null) {
            UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).updateYktk(userInfo.userId, yktk);
        }
    }

    /**
     * Returns the current id as text, e.g. 123 gives "123"; with no current user, the
     * NullPointerException from reading userId is swallowed and an empty string is returned.
     */
    public String getUserID() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getUserID.()Ljava/lang/String;", new Object[]{this});
        }
        String userID = "";
        try {
            userID = String.valueOf(UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser().userId);
        }catch (Exception e){}
        return userID;
    }

    /**
     * String.valueOf turns a null token into the text null rather than an empty string; only an
     * exception, such as there being no current user, yields the empty string.
     */
    public String getToken() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getToken.()Ljava/lang/String;", new Object[]{this});
        }
        String token = "";
        try {
            token = String.valueOf(UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser().mToken);
        }catch (Exception e){}
        return token;
    }

    /**
     * Same pattern as getToken: a null secret key becomes the text null, and no current user gives
     * an empty string.
     */
    public String getSecretKey() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getSecretKey.()Ljava/lang/String;", new Object[]{this});
        }
        String secret = "";
        try {
            secret = String.valueOf(UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser().mSecretKey);
        }catch (Exception e){}
        return secret;
    }


    /**
     * Same pattern as getToken, applied to the yktk field.
     */
    public String getYKTK() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getYKTK.()Ljava/lang/String;", new Object[]{this});
        }
        String yktk = "";
        try {
            yktk = String.valueOf(UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser().yktk);
        }catch (Exception e){}
        return yktk;
    }

    /**
     * Returns a BeanUserInfo built with no arguments when no user is stored; otherwise passes 25
     * positional strings, so their order must follow the BeanUserInfo constructor's parameter
     * order.
     */
    public BeanUserInfo getUserInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (BeanUserInfo) ipChange.ipc$dispatch("getUserInfo.()Lcom/youku/laifeng/sdk/baselib/support/model/BeanUserInfo;", new Object[]{this});
        }
        BeanUserInfo beanUserInfo = null;
        UserIdentity.UserInfoRecord oldUserInfo = UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser();
        if (oldUserInfo == null) {
            beanUserInfo = new BeanUserInfo();
        } else {
            // String.valueOf renders null text fields as null and numbers in decimal, e.g. mCoins
            // 1500 becomes "1500"; kickOut and isSvideo are not passed on.
            beanUserInfo = new BeanUserInfo(String.valueOf(oldUserInfo.userId), String.valueOf(oldUserInfo.mUserName), String.valueOf(oldUserInfo.faceUrl),
                    String.valueOf(oldUserInfo.nobleLevel), String.valueOf(oldUserInfo.hasExp), String.valueOf(oldUserInfo.needExp), String.valueOf(oldUserInfo.anchorLevel),
                    String.valueOf(oldUserInfo.isAnchor), String.valueOf(oldUserInfo.loginType), String.valueOf(oldUserInfo.mCoins), String.valueOf(oldUserInfo.logined),
                    String.valueOf(oldUserInfo.banSpeak), String.valueOf(oldUserInfo.gender), String.valueOf(oldUserInfo.city), String.valueOf(oldUserInfo.birthday),
                    String.valueOf(oldUserInfo.posterUrl), String.valueOf(oldUserInfo.attention), String.valueOf(oldUserInfo.feedNumber), String.valueOf(oldUserInfo.phone),
                    String.valueOf(oldUserInfo.roomId), String.valueOf(oldUserInfo.nextShowTime),String.valueOf(oldUserInfo.mToken),String.valueOf(oldUserInfo.mSecretKey),String.valueOf(oldUserInfo.thirdLoginType),String.valueOf(oldUserInfo.yktk));
        }
        return beanUserInfo;
    }


    /**
     * Any non-zero isSvideo counts as true; a missing current user throws inside the try and
     * yields false.
     */
    public boolean isSVideo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (boolean)ipChange.ipc$dispatch("isSVideo.()Z", new Object[]{this});
        }
        try {
            return UserIdentity.getInstance(SdkEnvironment.getApplicationContext()).getCurrentUser().isSvideo != 0;
        }catch (Exception e){}
        return false;
    }
}
