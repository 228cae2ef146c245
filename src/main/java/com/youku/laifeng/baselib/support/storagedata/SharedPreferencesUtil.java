/*
 * Keeps the app's small persisted state, such as feature flags, last-selected ids, guide-shown
 * markers and short settings, in Android SharedPreferences, mostly in the file named by
 * SAVEFILENAME. The singleton holds only the application context taken in its constructor. Every
 * method opens the named file again and reads or writes one or two keys, so nothing is cached in
 * this object and all state lives in the files. Generic put/get/contains overloads use either the
 * default file or a file name the caller gives. The feature-specific pairs hard-code their keys
 * and defaults. Most writes use apply(); a few use commit().
 */
package com.youku.laifeng.baselib.support.storagedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesUtil {
    /**
     * Double-checked singleton; volatile makes a thread that sees a non-null reference also see
     * the finished constructor, including its context field.
     */
    private static volatile SharedPreferencesUtil mSharedPreferencesUntil;
    /**
     * Used by both setAdvSign/getAdvSign and setCatogorySign/getCatogorySign, so those two pairs
     * read and write one stored value and each overwrites the other.
     */
    private static final String KEY_CATOGORY_SIGN = "sign";
    private static final String KEY_LIVE_AD_KEY = "roomAdSign";
    private static final String KEY_FOLLOW_UNFOLLOW = "follow";
    private static final String TAG_QUICKENTER_ROOMIN = "quickenterroomId";
    private static final String IM_BARRAGE_TOGGLE_STATE_KEY = "imBarrageToggleState";
    private static final String TAG_LIVING_ANCHOR = "livinganchor";


    private static final String TAG_STAR_ID = "starId";
    private static final String TAG_GIFT_ID = "giftId";
    private static final String TAG_GIFT_NUMBER = "giftNumber";
    private static final String TAG_POSITION = "position";
    private static final String TAG_COMMUNITY_TAB_GUIDE = "guide";
    private static final String WEBVIEW_REFRESH_URL = "webviewRefreshUrl";
    private static final String CITY_NAME = "cityName";
    private static final String CITY_CODE = "cityCode";
    private static final String TAG_FIRST_AUTO_ENTERROOM = "isAutoEntered";
    private static final String TAG_FIRST_AUTO_ENTERROOM_LIMIT = "isAutoEnteredLimit";
    private static final String TAG_ISSOPGUIDE = "isSopGuide";
    private static final String EXCHANGE_IM_UP_MESSAGES = "exchangeIMUpMessages";
    private static final String IS_SPECIALCHANNEL_OPENED = "isSpecialChannelOpened";
    private static final String IS_SHOW_SHOP_TIPS_4_ACTOR = "isShowShopTips4Actor";
    private static final String IS_SHOW_SHOP_TIPS_4_VIEWER = "isShowShopTips4Viewer";
    private static final String IS_SHOW_ANCHOR_IMPRESSION_TIP= "is_show_anchor_impression_tip";
    private static final String IS_SHOW_SHOP_TIPS_4_MULTIBROADCAST_VIEWER = "isShowShopTips4MultiBroadcastViewer";
    private static final String IS_SHOW_MIC_ORDER_TIPS_4_MULTIBROADCAST_VIEWER = "isShowMicOrderTips4MultiBroadcastViewer";
    private static final String TAG_IS_SHOW_MULTIBROADCAST_PGUIDE = "isShowMuiltBroadCastGuide";
    private static final String IS_PUBLISH_SHORT_VIDEO_FROM_WEBVIEW = "isPublishShortVideoFromWebView";

    /**
     * Default file for every overload without a fileName argument; it is public, so other code can
     * open the same file directly and see these keys.
     */
    public final static String SAVEFILENAME = "setting";
    private static final String TEST_PUSH_IP = "testpuship";
    /**
     * Application context set once in the private constructor and used to open a preference file
     * on every call.
     */
    private Context context;
    private static final String TEST_PUSH_TIMER = "testpushtimer";
    private final String ABTEST_VERSION_CODE = "abtest_version_code";

    /**
     * The context comes from LFBaseWidget when getInstance first runs and is kept by the singleton
     * from then on.
     */
    private SharedPreferencesUtil() {
        context = LFBaseWidget.getApplicationContext();
    }

    /**
     * Creates the instance lazily under the class lock; the second null check stops two racing
     * threads from each building their own instance.
     */
    public static SharedPreferencesUtil getInstance() {
        if (mSharedPreferencesUntil == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (mSharedPreferencesUntil == null) {
                    mSharedPreferencesUntil = new SharedPreferencesUtil();
                }
            }
        }
        return mSharedPreferencesUntil;
    }

    /**
     * apply() updates the in-memory copy at once
     * and writes to disk in the background, so a read right after this call already sees the new
     * value.
     */
    public void putInt(String key, int value) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putInt(key, value).apply();
    }

    /**
     * Same as putInt(key, value) but writes to the file named fileName; each file is a separate
     * store, so a key written here is not seen by getInt(key).
     */
    public void putInt(String fileName, String key, int value) {
        SharedPreferences mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putInt(key, value).apply();
    }

    /**
     * Returns 0 both when the key is absent and when 0 was stored; use contains(key) to tell these
     * apart.
     */
    public int getInt(String key) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        return mPreferences.getInt(key, 0);
    }

    /**
     * Reads from the caller's file and returns defValue only when that key is absent there.
     */
    public int getInt(String fileName, String key, int defValue) {
        SharedPreferences mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return mPreferences.getInt(key, defValue);
    }

    /**
     * Writes a long to the default file; readers of the same key must use getLong, because
     * SharedPreferences throws ClassCastException when a key is read as another type.
     */
    public void putLong(String key, long value) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putLong(key, value).apply();
    }

    public void putLong(String fileName, String key, long value) {
        SharedPreferences mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putLong(key, value).apply();
    }

    /**
     * Returns 0 for an absent key, so a stored 0 and a never-set key look the same.
     */
    public long getLong(String key) {
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    /**
     * Reads a long from the caller's file, with the caller's default for an absent key.
     */
    public long getLong(String fileName, String key, long defValue) {
        SharedPreferences mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return mPreferences.getLong(key, defValue);
    }

    /**
     * Passing null for value is handled by Android as removing the key, after which getString
     * returns "".
     */
    public void putString(String key, String value) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putString(key, value).apply();
    }

    public void putString(String fileName, String key, String value) {
        SharedPreferences mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putString(key, value).apply();
    }

    /**
     * Returns "" for an absent key, matching what callers of this class treat as "not set".
     */
    public String getString(String key) {
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public String getString(String fileName, String key, String defValue) {
        SharedPreferences mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return mPreferences.getString(key, defValue);
    }

    /**
     * Writes a boolean to the default file through apply().
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putBoolean(key, value).apply();
    }

    public void putBoolean(String fileName, String key, boolean value) {
        SharedPreferences mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putBoolean(key, value).apply();
    }

    /**
     * Returns false for an absent key; the overload with defValue lets a caller choose true
     * instead.
     */
    public boolean getBoolean(String key) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        return mPreferences.getBoolean(key, false);
    }

    public boolean getBoolean(String fileName, String key, boolean defValue) {
        SharedPreferences mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return mPreferences.getBoolean(key, defValue);
    }

    /**
     * Like getBoolean(key) but with the caller's default; used where "never set" must mean true.
     */
    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        return mPreferences.getBoolean(key, defValue);
    }

    /**
     * Tells an absent key apart from one holding the default value, and checks only the
     * SAVEFILENAME file.
     */
    public boolean contains(String key) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        return mPreferences.contains(key);
    }

    /**
     * Same check against the file the caller names.
     */
    public boolean contains(String fileName, String key) {
        SharedPreferences mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return mPreferences.contains(key);
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public void clearAdvSplashData() {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().remove("adv_splash").apply();
    }

    /**
     * Writes the same key as setCatogorySign, so the latest call of either wins.
     */
    public void setAdvSign(String sign) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putString(KEY_CATOGORY_SIGN, sign).apply();
    }

    /**
     * Returns "" when no sign was ever stored under the shared key.
     */
    public String getAdvSign() {
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(KEY_CATOGORY_SIGN, "");
    }

    /**
     * 保存IM弹幕开关状态
     *
     * @param isOpen 是否打开
     */
    public void saveIMBarrageToggleState(boolean isOpen) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean(IM_BARRAGE_TOGGLE_STATE_KEY,isOpen).apply();
    }

    /**
     * 获取IM弹幕开关状态
     *
     * @return 是否打开
     */
    public boolean getIMBarrageToggleState() {
        // Defaults to false, so barrage starts closed until saveIMBarrageToggleState(true) has
        // been called.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean(IM_BARRAGE_TOGGLE_STATE_KEY,false);
    }

    /**
     * Guide markers here only move one way: the setter writes true, and no method in this class
     * writes false to these keys, so once set they stay set until the generic putBoolean or a data
     * wipe changes them.
     */
    public boolean getLiveRoomGuide_F_P_HasGuided() {
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean("liveroomguide_f_p", false);
    }


    /**
     * Marks the guide as shown through apply(), so a getter call right after already returns true.
     */
    public void setLiveRoomGuide_F_P() {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("liveroomguide_f_p", true).apply();
    }

    public boolean getLiveRoomGuide_F_L_HasGuided() {
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean("liveroomguide_f_l", false);
    }

    public void setLiveRoomGuide_F_L() {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("liveroomguide_f_l", true).apply();
    }

    /**
     * Uses commit(), which writes to disk before returning; its boolean result is ignored, so a
     * failed write goes unnoticed here.
     */
    public void setNewInstallCustomerGuide(boolean newInstallCustomer) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("new_install_customer", newInstallCustomer).commit();
    }

    /**
     * Returns false when the guide flag was never saved.
     */
    public boolean getNewInstallCustomerGuide() {
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean("new_install_customer", false);
    }

    /**
     * Also uses commit(), so the flag is on disk by the time the call returns.
     */
    public void setNewInstallCustomerGuideFlag(boolean newInstallCustomerFlag) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME,Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("new_install_customer_flag", newInstallCustomerFlag).commit();
    }

    public boolean getNewInstallCustomerGuideFlag() {
        return context.getSharedPreferences(SAVEFILENAME,Context.MODE_PRIVATE).getBoolean("new_install_customer_flag", false);
    }

    /**
     * 保存最后一次选择的礼物id
     */
    public void storeLastSelectedGift(String id, int position) {
        // Both keys go through one editor and one apply(), so the id and the position always
        // change together.
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TAG_GIFT_ID, id);
        editor.putInt(TAG_POSITION, position);
        editor.apply();
    }

    /**
     * 获取最后一次选择的礼物id
     */
    public String restoreLastSelectedGift() {
        // "-1" is the "nothing selected" marker, the same value resetLastSelectedGift writes.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(TAG_GIFT_ID, "-1");
    }

    /**
     * 获取最后一次选择的礼物位置
     *
     * @return
     */
    public int restoreLastSelectedGiftPosition() {
        // -1 is the "no position" marker, matching the reset value.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getInt(TAG_POSITION, -1);
    }

    /**
     * 重置最后一次选择的礼物id和位置
     */
    public void resetLastSelectedGift() {
        // Writes the sentinels instead of removing the keys, so the restore methods return the
        // same values as on a fresh install.
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TAG_GIFT_ID, "-1");
        editor.putInt(TAG_POSITION, -1);
        editor.apply();
    }

    /**
     * 保存最后一次选择的礼物数量
     */
    public void storeLastSelectedGiftNumber(String number) {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TAG_GIFT_NUMBER, number);
        editor.apply();
    }

    /**
     * 获取最后一次选择的礼物数量
     */
    public String restoreLastSelectedGiftNumber() {
        // Returns "" when no number was saved or after a reset.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(TAG_GIFT_NUMBER, "");
    }

    /**
     * 重置最后一次选择的礼物数量
     */
    public void resetLastSelectedGiftNumber() {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores "" rather than removing the key, so restoreLastSelectedGiftNumber sees the same
        // value either way.
        editor.putString(TAG_GIFT_NUMBER, "");
        editor.apply();
    }

    /**
     * 保存最后一次选择的明星id
     */
    public void storeLastSelectedStar(String id) {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TAG_STAR_ID, id);
        editor.apply();
    }

    /**
     * 获取最后一次选择的明星id
     */
    public String restoreLastSelectedStar() {
        // "-1" marks "no star selected", as written by resetLastSelectedStar.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(TAG_STAR_ID, "-1");
    }

    /**
     * 重置最后一次选择的明星id
     */
    public void resetLastSelectedStar() {
        // Writes "-1" instead of removing the key, keeping restore results the same as when
        // nothing was saved.
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TAG_STAR_ID, "-1");
        editor.apply();
    }

    /**
     * 判断是否要展示社区tab的新功能引导页面，引导页面只展示一次
     *
     * @return true：要新手引导 false：不要新手引导
     */
    public boolean showCommunityTabGuide() {
        // Read-and-clear. On the first call the key is absent, so the default true is returned and
        // false is written back. Every later call reads false, returns false and writes nothing.
        boolean needGuide;
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        needGuide = preferences.getBoolean(TAG_COMMUNITY_TAB_GUIDE, true);
        if (needGuide) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(TAG_COMMUNITY_TAB_GUIDE, false);
            editor.apply();
        }
        return needGuide;
    }

    /**
     * 获取分类标识
     *
     * @return
     */
    public String getCatogorySign() {
        // Shares its key with getAdvSign, so both return the same stored text.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(KEY_CATOGORY_SIGN, "");
    }

    /**
     * 保存分类标识
     *
     * @param sign
     */
    public void setCatogorySign(String sign) {
        // Overwrites any value stored through setAdvSign, because both use the same key.
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_CATOGORY_SIGN, sign);
        editor.apply();
    }


    public void saveCityCode(int citiCode) {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CITY_CODE, citiCode);
        editor.apply();
    }

    /**
     * Returns -1 when no city code has been saved.
     */
    public int getCityCode() {
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getInt(CITY_CODE, -1);
    }

    /**
     * 保存城市名称
     */
    public void saveCityName(String cityName) {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CITY_NAME, cityName);
        editor.apply();
    }

    /**
     * 获取城市名称
     */
    public String getCityName() {
        // Returns "" when no city name has been saved.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(CITY_NAME, "");
    }

    /**
     * @Title: saveDebugTestPushIP
     * @Description: 保存推流ip
     */
    public void saveDebugTestPushIP(String ip) {
        // Stored in the default file under TEST_PUSH_IP; an empty string reads back the same as
        // never set.
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putString(TEST_PUSH_IP, ip).apply();
    }

    /**
     * @Title: getDebugTestPushIP
     * @Description: 获取推流ip
     */
    public String getDebugTestPushIP() {
        // Returns "" when no IP was saved.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(TEST_PUSH_IP, "");
    }

    public boolean getSponsorGuideHasGuided() {
        // Defaults to false; setSponsorGuideHasGuided only ever writes true.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean("sponsor_guide", false);
    }

    public void setSponsorGuideHasGuided() {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("sponsor_guide", true).apply();
    }

    public boolean getDynamicPicGuideHasGuided() {
        // Defaults to false until setDynamicPicGuideHasGuided runs.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean("dynamic_pic_guide", false);
    }


    public void setDynamicPicGuideHasGuided() {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("dynamic_pic_guide", true).apply();
    }

    /**
     * 保存最后一次直播的主播ID
     *
     * @param starId
     */
    public void saveLastLivingAnchor(long starId) {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The long is kept as decimal text, so 12345 is stored as "12345".
        editor.putString(TAG_LIVING_ANCHOR, starId + "");
        editor.apply();
    }

    /**
     * 获取最后一次直播的主播ID
     *
     * @return
     */
    public long getLastLivingAnchor() {
        String starId = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(TAG_LIVING_ANCHOR, "");
        // An empty or absent value gives 0; any other text is parsed with Long.parseLong, which
        // throws NumberFormatException for non-numeric text.
        return !TextUtils.isEmpty(starId) ? Long.parseLong(starId) : 0;
    }


    /**
     * 保存最后一次选择的房间ID
     *
     * @param roomid 房间ID
     */
    public void saveLastRoomID(String roomid) {
        // Stored as given; getLastRoomID later parses it as a long, so the id must be decimal
        // digits.
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TAG_QUICKENTER_ROOMIN, roomid);
        editor.apply();
    }

    /**
     * 获取最后一次选择的房间ID
     *
     * @return
     */
    public long getLastRoomID() {
        String starId = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(TAG_QUICKENTER_ROOMIN, "");
        // "" or an absent key gives 0, "88" gives 88, and non-numeric text makes Long.parseLong
        // throw NumberFormatException.
        return !TextUtils.isEmpty(starId) ? Long.parseLong(starId) : 0;
    }

    /**
     * 获取房间广告标识
     *
     * @return
     */
    public String getRoomAdSign() {
        // Returns "" when no room ad sign was saved.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(KEY_LIVE_AD_KEY, "");
    }

    /**
     * 保存房间广告标识
     *
     * @param sign 标识
     */
    public void setRoomAdSign(String sign) {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_LIVE_AD_KEY, sign);
        editor.apply();
    }

    /**
     * 获取sop引导状态
     *
     * @return
     */
    public boolean getSopIsGuide() {
        // Defaults to true, so the guide is needed until setSopIsGuide(false) is stored.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean(TAG_ISSOPGUIDE, true);
    }

    /**
     * 修改sop引导状态
     *
     * @param isGuide true，需要sop引导，false，不需要
     */
    public void setSopIsGuide(Boolean isGuide) {
        // isGuide is a Boolean that is unboxed for putBoolean, so it must not be null.
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TAG_ISSOPGUIDE, isGuide);
        editor.apply();
    }

    /**
     * 获取sop引导状态
     *
     * @return
     */
    public boolean getMultiBroadCastSopIsGuide() {
        // Defaults to true, like getSopIsGuide, but uses its own key.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean(TAG_IS_SHOW_MULTIBROADCAST_PGUIDE, true);
    }

    /**
     * 修改sop引导状态
     *
     * @param isGuide true，需要sop引导，false，不需要
     */
    public void setMultiBroadCastSopIsGuide(Boolean isGuide) {
        // As with setSopIsGuide, a null Boolean cannot be unboxed here.
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TAG_IS_SHOW_MULTIBROADCAST_PGUIDE, isGuide);
        editor.apply();
    }


    /**
     * 获取是否已通过接口自动进房标示
     *
     * @return
     */
    public boolean getAutoEnterRoomFromAPI() {
        // Defaults to false; openAutoEnterRoomFromAPI is the only method here that sets this key,
        // and it only writes true.
        boolean entered = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean(TAG_FIRST_AUTO_ENTERROOM, false);
        return entered;
    }

    /**
     * 标记已通过接口自动进房
     */
    public void openAutoEnterRoomFromAPI() {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TAG_FIRST_AUTO_ENTERROOM, true);
        editor.apply();
    }

    /**
     * 获取接口自动进房限制标示
     *
     * @return
     */
    public boolean getAutoEnterRoomFromAPILimit() {
        // Defaults to false; set to true only by openAutoEnterRoomFromAPILimit.
        boolean entered = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean(TAG_FIRST_AUTO_ENTERROOM_LIMIT, false);
        return entered;
    }

    /**
     * 设置接口自动进房限制标示
     */
    public void openAutoEnterRoomFromAPILimit() {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TAG_FIRST_AUTO_ENTERROOM_LIMIT, true);
        editor.apply();
    }


    /**
     * Defaults to true, so the tip counts as due until the setter stores false.
     */
    public boolean isShowShopTips4Actor() {
        return context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE).getBoolean(IS_SHOW_SHOP_TIPS_4_ACTOR, true);
    }

    /**
     * isShown is unboxed, so it must not be null.
     */
    public void setIsShowShopTips4Actor(Boolean isShown) {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_SHOW_SHOP_TIPS_4_ACTOR, isShown);
        editor.apply();
    }

    /**
     * Viewer-side counterpart with its own key, also defaulting to true.
     */
    public boolean isShowShopTips4Viewer() {
        return context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE).getBoolean(IS_SHOW_SHOP_TIPS_4_VIEWER, true);
    }


    public void setIsShowShopTips4Viewer(Boolean isShown) {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_SHOW_SHOP_TIPS_4_VIEWER, isShown);
        editor.apply();
    }

    /**
     * Defaults to true until setIsShowShopTips4MultiBroadcastViewer stores false.
     */
    public boolean isShowShopTips4MultiBroadcastViewer() {
        return context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE).getBoolean(IS_SHOW_SHOP_TIPS_4_MULTIBROADCAST_VIEWER, true);
    }

    public void setIsShowShopTips4MultiBroadcastViewer(Boolean isShown) {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_SHOW_SHOP_TIPS_4_MULTIBROADCAST_VIEWER, isShown);
        editor.apply();
    }

    /**
     * Defaults to true until the matching setter stores false.
     */
    public boolean isShowMicOrderTips4MultiBroadcastViewer() {
        return context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE).getBoolean(IS_SHOW_MIC_ORDER_TIPS_4_MULTIBROADCAST_VIEWER, true);
    }

    public void setIsShowMicOrderTips4MultiBroadcastViewer(Boolean isShown) {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_SHOW_MIC_ORDER_TIPS_4_MULTIBROADCAST_VIEWER, isShown);
        editor.apply();
    }

    /**
     * 设置IM是否加入私有组
     *
     * @param isPrivate
     */
    public void setIMPrivate(boolean isPrivate) {
        // The flag is written under the key "isprivate" in the default file.
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isprivate", isPrivate);
        editor.apply();
    }

    public boolean getIMPrivate() {
        // Defaults to false when the flag was never saved.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean("isprivate", false);
    }

    /**
     * 判断特殊渠道用户是否已开通
     *
     * @return boolean
     */
    public boolean isSpecalChannelOpened() {
        // The stored text is compared with Utils.getVersionCode(). This returns true only while
        // the current value matches the one saved by setSpecalChannelOpened, and is false again
        // once that value changes. The default "0" applies when nothing was saved.
        String isOpen = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(IS_SPECIALCHANNEL_OPENED, "0");
        return Utils.getVersionCode().equals(isOpen);
    }

    /**
     * 保存特殊渠道用户开通标示
     */
    public void setSpecalChannelOpened() {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Saves the current Utils.getVersionCode() text as the "opened" marker, which ties the
        // flag to that value.
        editor.putString(IS_SPECIALCHANNEL_OPENED, Utils.getVersionCode());
        editor.apply();
    }

    /**
     * 保存IM用户上送的消息内容
     *
     * @param exchangeImUpMessages
     */
    public void setExchangeImUpMessages(Map<String, String> exchangeImUpMessages) {
        // Each entry is written as key&value followed by a comma, so {a=1, b=2} becomes
        // "a&1,b&2,". Entry order follows the map's iteration order, and a null value becomes the
        // text "null".
        String messageString = "";
        for (Map.Entry<String, String> entry : exchangeImUpMessages.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String message = key + "&" + value + ",";
            messageString = messageString + message;
        }
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(EXCHANGE_IM_UP_MESSAGES, messageString);
        editor.apply();
    }

    public Map<String, String> getExchangeIMUpMessages() {
        Map<String, String> exchangeImUpMessages = new HashMap<String, String>();
        // Parsing reverses setExchangeImUpMessages. split(",") drops the trailing empty piece, so
        // "a&1,b&2," gives "a&1" and "b&2". A piece is kept only if splitting on "&" gives exactly
        // two parts. A key or value containing "&" or ",", or an empty value such as "a&", is
        // therefore dropped. An empty or absent string gives an empty map.
        String messageString = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(EXCHANGE_IM_UP_MESSAGES, "");
        if (!TextUtils.isEmpty(messageString)) {
            String[] messageArray = messageString.split(",");
            int count = messageArray.length;
            if (count > 0) {
                for (String message : messageArray) {
                    String[] kv = message.split("&");
                    if (kv.length == 2) {
                        exchangeImUpMessages.put(kv[0], kv[1]);
                    }
                }
            }
        }
        return exchangeImUpMessages;
    }

    /**
     * Uses commit(), so the page index is on disk before the call returns.
     */
    public void saveMyPageCurrent(int current) {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("home_my_page_current", current);
        editor.commit();
    }

    public int getMyPageCurrent() {
        // Defaults to 1 when no page index was saved.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getInt("home_my_page_current", 1);
    }

    /**
     * 设置短视频开关状态
     */
    public void setIsSVideo(boolean isSVideo) {
        // Written through commit(), so the switch state is persisted before returning.
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("isSVideo", isSVideo).commit();
    }

    /**
     * 短视频开关状态
     */
    public boolean getIsSVideo() {
        // Defaults to false when the switch was never saved.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean("isSVideo", false);
    }

    public boolean getPublishGuide() {
        // Defaults to false; setPublishGuide only writes true.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getBoolean("video_publish_guide", false);
    }


    public void setPublishGuide() {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("video_publish_guide", true).apply();
    }

    /**
     * Keeps one URL at a time; each call replaces the previous one.
     */
    public void setWebViewRefreshUrl(String url) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putString(WEBVIEW_REFRESH_URL, url).apply();
    }

    public String getWebViewRefreshUrl() {
        // Returns "" when no URL is stored or after clearWebViewRefreshUrl.
        return context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE).getString(WEBVIEW_REFRESH_URL, "");
    }

    /**
     * Removes the key rather than storing "", which has the same effect for getWebViewRefreshUrl.
     */
    public void clearWebViewRefreshUrl() {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().remove(WEBVIEW_REFRESH_URL).apply();
    }

    public void setABTestCode(String code) {
        // Goes through the generic putString, so the code lands in the default file under the key
        // "abtest_version_code".
        putString(ABTEST_VERSION_CODE, code);
    }

    public String getABTestCode() {
        // Returns "" when no code has been stored.
        return getString(ABTEST_VERSION_CODE);
    }

    /**
     * Unlike the shop tips, this defaults to false, so the tip is not due until the setter stores
     * true.
     */
    public boolean isShowImpressionTips4Actor() {
        return context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE).getBoolean(IS_SHOW_ANCHOR_IMPRESSION_TIP, false);
    }

    /**
     * Uses commit(), and isShown must not be null because it is unboxed.
     */
    public void setShowImpressionTips4Actor(Boolean isShown) {
        SharedPreferences preferences = context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_SHOW_ANCHOR_IMPRESSION_TIP, isShown);
        editor.commit();
    }

    public boolean getKuliaoGuide() {
        // Defaults to false; setKuliaoGuide only writes true.
        return context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE).getBoolean("kuliao_guide", false);
    }


    public void setKuliaoGuide() {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("kuliao_guide", true).apply();
    }

    public boolean getNodisturbStatus() {
        // Defaults to false when no status was saved.
        return context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE).getBoolean("nodisturb_status", false);
    }

    public void setNodisturbStatus(boolean status) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("nodisturb_status", status).apply();
    }

    /**
     * 获取pk打赏主题版本号
     */
    public int getPKThemeVersion() {
        // Uses getInt, so an unset version reads as 0.
        return getInt("pk_theme_version");
    }

    /**
     * 设置pk打赏主题版本号
     */
    public void setPKThemeVersion(int versionCode) {
        // Stored in the default file under "pk_theme_version" through apply().
        putInt("pk_theme_version", versionCode);
    }

    /**
     * 获取pk打赏主题资源链接
     */
    public String getPKThemeResourceLink() {
        // Uses getString, so an unset link reads as "".
        return getString("pk_theme_link");
    }

    /**
     * 设置pk打赏主题资源链接
     */
    public void setPKThemeResourceLink(String link) {
        putString("pk_theme_link", link);
    }


    public boolean getVideoChatGuide() {
        // Defaults to false until setVideoChatGuide writes true; nothing in this class writes
        // false to this key.
        return context.getSharedPreferences(SAVEFILENAME,
                Context.MODE_PRIVATE).getBoolean("videochat_guide", false);
    }

    public void setVideoChatGuide() {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("videochat_guide", true).apply();
    }

}
