/*
 * Reads beauty-filter settings (whiten, soften, eye and face levels, their maximums, a minimum
 * Android version and a device list) from the remote Orange configuration namespace held in
 * SERVER_NAME. Each getter queries OrangeConfig on every call, so it returns the current remote
 * value, or its hard-coded default if the key is absent, and callers must parse the string
 * themselves. The class holds no state of its own; the single instance comes from a lazily loaded
 * holder class.
 */
package com.youku.laifeng.module.room.livehouse.utils;

import com.taobao.orange.OrangeConfig;

public class BeautyOrangeUtil {
    /**
     * Orange namespace shared by every getter below; changing it moves all eight keys to a
     * different configuration group at once.
     */
    public final static String SERVER_NAME = "android_garbeto_sopcast";

    //美白key
    public final static String BEAUTY_WHITEN = "whiten";
    //磨皮key
    public final static String BEAUTY_SOFTEN = "soften";
    //大眼key
    public final static String BEAUTY_EYE = "eye";
    //瘦脸key
    public final static String BEAUTY_FACE = "face";
    //大眼最大值
    public final static String BEAUTY_MAX_EYE = "max_eye";
    //瘦脸最大值
    public final static String BEAUTY_MAX_FACE = "max_face";
    //android版本 低于开关不开启美颜
    public final static String BEAUTY_ANDROID_LEVEL = "android_version";
    //机型，不在机型中的也不予开启美颜
    public final static String BEAUTY_DEVICE = "device";

    private BeautyOrangeUtil() {

    }

    /**
     * The JVM loads the holder class only on the first call and runs its initializer once, so the
     * instance is created lazily and without explicit locking.
     */
    public static BeautyOrangeUtil getInstance() {
        return BeautyOrangeUtilInfoHolder.instance;
    }

    private static class BeautyOrangeUtilInfoHolder {
        private static final BeautyOrangeUtil instance = new BeautyOrangeUtil();
    }

    /**
     * Each getter returns a String, so numeric defaults such as "0.41" must be parsed by the
     * caller.
     */
    public String getWhiten() {
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_WHITEN, "0.41");
    }

    public String getSoften() {
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_SOFTEN, "0.79");
    }

    public String getEye() {
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_EYE, "0.018");
    }

    public String getFace() {
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_FACE, "0.052");
    }

    public String getMaxEye() {
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_MAX_EYE, "0.15");
    }

    public String getMaxFace() {
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_MAX_FACE, "0.2");
    }

    public String getAndroidLevel() {
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_ANDROID_LEVEL, "18");
    }

    public String getDevice() {
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_DEVICE, "");
    }


}
