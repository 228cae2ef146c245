package com.youku.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFBaseWidget;

/**
 * In no file; written from its callers (the oldest room, gift panel, lobby and settings screens).
 * The older app's room and lobby settings: the bullet comment switch (the app's barrage toggle),
 * the realtime bullet choice, the city and category sign of the lobby, the guides and tips already
 * shown and the push server of the debug page, kept in preferences by save/flush (the room guides'
 * shown flags are the app settings' that the room's guide listeners set); and the picks of
 * the room being watched (gift, star, number, target, anchor), which clear forgets.
 */
public class DanmuSettings {

    private static final String PREFS_NAME = "danmu_settings";
    private static final String NONE = "-1";

    private static DanmuSettings sInstance;

    private final SharedPreferences prefs;

    private boolean realtimeEnabled;
    private int cityId;
    private String cityName;
    private String categorySign;
    private boolean newTipShown;
    private boolean sponsorGuideShown;
    private String pushServerIp;

    private String selectedGiftId = NONE;
    private int selectedGiftIndex = -1;
    private String selectedStarId = NONE;
    private String giftNumber = "";
    private String giftTargetId = "";
    private long anchorId;

    private DanmuSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        realtimeEnabled = prefs.getBoolean("realtime", true);
        cityId = prefs.getInt("cityId", 0);
        cityName = prefs.getString("cityName", "");
        categorySign = prefs.getString("categorySign", "");
        newTipShown = prefs.getBoolean("newTipShown", false);
        sponsorGuideShown = prefs.getBoolean("sponsorGuideShown", false);
        pushServerIp = prefs.getString("pushServerIp", "");
    }

    public static synchronized DanmuSettings getInstance() {
        if (sInstance == null) {
            sInstance = new DanmuSettings(LFBaseWidget.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isDanmuOpen() {
        return SharedPreferencesUtil.getInstance().getIMBarrageToggleState();
    }

    public boolean isOpen() {
        return isDanmuOpen();
    }

    public void setDanmuOpen(boolean open) {
        SharedPreferencesUtil.getInstance().saveIMBarrageToggleState(open);
    }

    public boolean isRealtimeEnabled() {
        return realtimeEnabled;
    }

    public void setRealtimeEnabled(boolean enabled) {
        realtimeEnabled = enabled;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /** The sign of the category last listed, sent back with the hot list. */
    public String getSign() {
        return categorySign;
    }

    public void setCategorySign(String sign) {
        categorySign = sign;
    }

    public boolean isNewTipShown() {
        return newTipShown;
    }

    public void setNewTipShown() {
        newTipShown = true;
    }

    public void setSponsorGuideShown() {
        sponsorGuideShown = true;
    }

    public boolean isPortraitGuideShown() {
        return SharedPreferencesUtil.getInstance().getLiveRoomGuide_F_P_HasGuided();
    }

    public boolean isLandscapeGuideShown() {
        return SharedPreferencesUtil.getInstance().getLiveRoomGuide_F_L_HasGuided();
    }

    public boolean shouldShowCommunityGuide() {
        return !prefs.getBoolean("communityGuideShown", false);
    }

    public boolean isTaskTipEnabled() {
        return prefs.getBoolean("taskTip", true);
    }

    public String getPushServerIp() {
        return pushServerIp;
    }

    public void setPushServerIp(String ip) {
        pushServerIp = ip;
    }

    public String getSelectedGiftId() {
        return selectedGiftId;
    }

    public int getSelectedGiftIndex() {
        return selectedGiftIndex;
    }

    public void resetSelectedGift() {
        selectedGiftId = NONE;
    }

    public void resetSelectedGiftIndex() {
        selectedGiftIndex = -1;
    }

    public String getSelectedStarId() {
        return selectedStarId;
    }

    /** The oldest room's gift page keeps its picked gift (id and place in its tab) and star, to open with them. */
    public void setSelectedGift(String giftId, int index) {
        selectedGiftId = giftId;
        selectedGiftIndex = index;
    }

    public void setSelectedStarId(String starId) {
        selectedStarId = starId;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String number) {
        giftNumber = number;
    }

    public void setGiftTargetId(String targetId) {
        giftTargetId = targetId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    /** Forgets the picks of the room being left. */
    public void clear() {
        selectedGiftId = NONE;
        selectedGiftIndex = -1;
        selectedStarId = NONE;
        giftNumber = "";
        giftTargetId = "";
        anchorId = 0;
    }

    public void save() {
        prefs.edit()
                .putBoolean("realtime", realtimeEnabled)
                .putInt("cityId", cityId)
                .putString("cityName", cityName)
                .putString("categorySign", categorySign)
                .putBoolean("newTipShown", newTipShown)
                .putBoolean("sponsorGuideShown", sponsorGuideShown)
                .putString("pushServerIp", pushServerIp)
                .apply();
    }

    public void flush() {
        save();
    }

    /** The room closes: what it kept goes, the next getInstance reads the saved settings again. */
    public void release() {
        synchronized (DanmuSettings.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public void stop() {
        release();
    }
}
