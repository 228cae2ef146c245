/*
 * A lazily created single instance reads and writes small app settings in the private "setting"
 * preferences file: a serialized list of splash adverts, an advert sign, the IM barrage toggle,
 * one-time guide flags, and the last chosen gift id, position and count. Every accessor opens that
 * same file through the context kept by the first getInstance call. The advert list is stored as
 * Java serialization wrapped in Base64 text under one key. Most writes use apply and return before
 * reaching disk, while the two new-install setters use commit and block until written.
 */
package com.youku.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.youku.laifeng.liblivehouse.utils.AdvertSplashObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SharedPreferencesUtil {
    /**
     * Keys shared by the gift store, restore and reset methods; gift id and position are always
     * written together.
     */
    private static final String TAG_GIFT_ID = "giftId";
    private static final String TAG_GIFT_NUMBER = "giftNumber";
    private static final String TAG_POSITION = "position";
    private static final String IM_BARRAGE_TOGGLE_STATE_KEY = "imBarrageToggleState";

    /**
     * Preferences file name; the advert read and write methods spell the same name as a literal.
     */
    public final static String SAVEFILENAME = "setting";

    /**
     * Whatever Context the first caller passes is used by every later call, for the life of the
     * singleton.
     */
    private Context context;
    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed instance.
     */
    private static volatile SharedPreferencesUtil mSharedPreferencesUntil = null;

    private SharedPreferencesUtil(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: the outer test avoids locking once created, and the inner test stops
     * two racing threads from each building one. Later context arguments are ignored.
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        if (mSharedPreferencesUntil == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (mSharedPreferencesUntil == null) {
                    mSharedPreferencesUntil = new SharedPreferencesUtil(context);
                }
            }
        }

        return mSharedPreferencesUntil;
    }

    /**
     * Afterwards readAdvSplashData returns an empty list until the next write.
     */
    public void clearAdvSplashData() {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        mPreferences.edit().remove("adv_splash").apply();
    }

    /**
     * Reverses writeAdvSplashData: Base64 text to bytes, then an ObjectInputStream to the stored
     * ArrayList, whose elements are copied into a fresh list. Decoding or deserialization errors
     * propagate to the caller.
     */
    public ArrayList<AdvertSplashObject> readAdvSplashData() throws Exception {
        ArrayList<AdvertSplashObject> list = new ArrayList<AdvertSplashObject>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting", context.MODE_PRIVATE);
        byte[] productBytes;
        String base64Obj = sharedPreferences.getString("adv_splash", "");
        // The "" default means no list was ever stored or it was cleared, giving an empty result.
        if (base64Obj.length() > 0) {
            productBytes = Base64.decode(base64Obj.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(productBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            list.addAll((ArrayList<AdvertSplashObject>) ois.readObject());
            bais.close();
            ois.close();
        }
        return list;
    }

    /**
     * Every element must be Serializable or writeObject throws before anything is stored; a
     * successful call replaces any earlier list.
     */
    public void writeAdvSplashData(ArrayList<AdvertSplashObject> list) throws Exception {
        String productBase64 = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting", context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(list);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        // Base64.DEFAULT wraps lines, and Base64.DEFAULT decoding in readAdvSplashData accepts
        // that form.
        productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        mEditor.putString("adv_splash", productBase64);
        mEditor.apply();
        baos.close();
        oos.close();
    }

    public void setAdvSign(String sign) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        // Stored as given; getAdvSign returns "" when nothing was set.
        mPreferences.edit().putString("sign", sign).apply();
    }

    public String getAdvSign() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        return sharedPreferences.getString("sign", "");
    }

    /**
     * 保存IM弹幕开关状态
     *
     * @param isOpen true为开启, false为关闭
     */
    public void saveIMBarrageToggleState(boolean isOpen) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        mPreferences.edit().putBoolean(IM_BARRAGE_TOGGLE_STATE_KEY, isOpen).apply();
    }

    /**
     * 读取IM弹幕开关状态
     *
     * @return 返回值为true，表示开启，false表示关闭
     */
    public boolean getIMBarrageToggleState() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        // Defaults to false, so the barrage reads as off until a state is saved.
        return sharedPreferences.getBoolean(IM_BARRAGE_TOGGLE_STATE_KEY, false);
    }

    /**
     * 获取直播间横屏视频功能是否标记过
     *
     * @return 标记过为true,否则false
     */
    public boolean getLiveRoomGuide_F_P_HasGuided() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        // Defaults to false; setLiveRoomGuide_F_P only ever writes true, and nothing in this class
        // sets it back.
        return sharedPreferences.getBoolean("liveroomguide_f_p", false);
    }

    /**
     * 直播间横屏视频功能标记过
     */
    public void setLiveRoomGuide_F_P() {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("liveroomguide_f_p", true).apply();
    }

    /**
     * 获取直播间关注功能是否标记过
     *
     * @return 标记过为true,否则false
     */
    public boolean getLiveRoomGuide_F_L_HasGuided() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        // Same one-way pattern as the F_P flag, under its own key.
        return sharedPreferences.getBoolean("liveroomguide_f_l", false);
    }

    /**
     * 直播间关注功能标记过
     */
    public void setLiveRoomGuide_F_L() {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("liveroomguide_f_l", true).apply();
    }

    /**
     * 标记新安装下的主播创建直播 是否首选广场屏蔽一次
     */
    public void setNewInstallCustomerGuide(boolean b) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread; its success result is ignored.
        mPreferences.edit().putBoolean("new_install_customer", b).commit();
    }

    /**
     * 获取新安装下的主播创建直播 是否首选广场屏蔽一次
     *
     * @return 标记过为true,否则false
     */
    public boolean getNewInstallCustomerGuide() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        // Defaults to false when never set.
        return sharedPreferences.getBoolean("new_install_customer", false);
    }

    /**
     * 标记新安装下的主播创建直播 是否首选广场屏蔽一次
     */
    public void setNewInstallCustomerGuideFlag(boolean b) {
        SharedPreferences mPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("new_install_customer_flag", b).commit();
    }

    /**
     * 标记新安装下的主播创建直播 是否首选广场屏蔽一次
     *
     * @return 标记过为true,否则false
     */
    public boolean getNewInstallCustomerGuideFlag() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        // Separate key from new_install_customer; the two flags are independent.
        return sharedPreferences.getBoolean("new_install_customer_flag", false);
    }

    /**
     * 存储最后一次选择的礼物
     */
    public void storeLastSelectedGift(String giftId, int position) {
        SharedPreferences sp = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Id and position go through one editor, so they are applied as a single change.
        editor.putString(TAG_GIFT_ID, giftId);
        editor.putInt(TAG_POSITION, position);
        editor.apply();
    }

    /**
     * 获取最后一次选择的礼物ID
     */
    public String restoreLastSelectedGift() {
        SharedPreferences sp = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        // The "-1" default equals what resetLastSelectedGift writes, so unset and reset look the
        // same to callers.
        return sp.getString(TAG_GIFT_ID, "-1");
    }

    /**
     * 获取最后一次选择的礼物位置
     */
    public int restoreLastSelectedGiftPosition() {
        SharedPreferences sp = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        // Likewise, -1 is both the default and the reset value.
        return sp.getInt(TAG_POSITION, -1);
    }

    /**
     * 重置最后一次选择的礼物ID和位置
     */
    public void resetLastSelectedGift() {
        SharedPreferences sp = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TAG_GIFT_ID, "-1");
        editor.putInt(TAG_POSITION, -1);
        editor.apply();
    }

    /**
     * 存储最后一次选择的礼物数量
     */
    public void storeLastSelectedGiftNumber(String giftNumber) {
        SharedPreferences sp = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TAG_GIFT_NUMBER, giftNumber);
        editor.apply();
    }

    /**
     * 获取最后一次选择的礼物数量
     */
    public String restoreLastSelectedGiftNumber() {
        SharedPreferences sp = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        // "" is both the default and the value resetLastSelectedGiftNumber writes.
        return sp.getString(TAG_GIFT_NUMBER, "");
    }

    /**
     * 重置最后一次选择的礼物数量
     */
    public void resetLastSelectedGiftNumber() {
        SharedPreferences sp = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TAG_GIFT_NUMBER, "");
        editor.apply();
    }

    /**
     * 取出是否需要显示社区tab引导
     */
    public boolean showCommunityTabGuide() {

        // 等于true,还需要去显示社区tab引导
        SharedPreferences sharedPreferences = context.getSharedPreferences(SAVEFILENAME, context.MODE_PRIVATE);

        // Read-and-consume: the first call sees the default true, stores false and returns true;
        // every later call returns false.
        boolean isTrue = sharedPreferences.getBoolean(TAG_COMMUNITY_TAB_GUIDE, true);

        if (isTrue) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(TAG_COMMUNITY_TAB_GUIDE, false);
            edit.apply();
        }
        return isTrue;
    }

    /**
     * A compile-time constant, so declaring it below its use in showCommunityTabGuide is valid.
     */
    private static final String TAG_COMMUNITY_TAB_GUIDE = "guide";
}
