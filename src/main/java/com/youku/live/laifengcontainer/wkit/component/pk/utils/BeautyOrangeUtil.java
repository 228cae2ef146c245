/*
 * Reads beauty-filter and live-room settings from OrangeConfig on every call, caching nothing, and
 * serves them through one lazily created shared instance. All config reads except getLiveRoomBg's
 * use the android_garbeto_sopcast namespace, and the value getters there return the raw text with
 * a fixed default. The two MediaSDK checks combine the use_mediasdk flag with two different device
 * lists, so they are not each other's negation. Each public method first asks
 * AndroidInstantRuntime whether the static $ipChange hook handles its id and, if so, returns the
 * hook's dispatch result instead of running its own body.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

public class BeautyOrangeUtil {

    private static transient IpChange $ipChange;

    public static final String SERVER_NAME_LIVE_ROOM = "garbeto_live_room";
    public static final String KEY_LIVE_ROOM_BG = "garbeto_live_room_bg";
    /**
     * Both isMediaSDKEnabled and isMediaSDKDisabled treat only "true" or "1" as on, in any letter
     * case.
     */
    public static final String BEAUTY_USE_MEDIASDK = "use_mediasdk";
    /**
     * Read only by isMediaSDKDisabled, as one string in which Build.MODEL is searched.
     */
    public static final String BEAUTY_DEVICE_BLACKLISTS = "device_black_lists";
    public static final String BEAUTY_WHITEN = "whiten";
    public static final String BEAUTY_SOFTEN = "soften";
    public static final String BEAUTY_EYE = "eye";
    public static final String BEAUTY_FACE = "face";
    public static final String BEAUTY_MAX_EYE = "max_eye";
    public static final String BEAUTY_MAX_FACE = "max_face";
    public static final String BEAUTY_ANDROID_LEVEL = "android_version";
    /**
     * Read by isMediaSDKEnabled and getDevice; it is a different key from the blacklist, so a
     * model can appear in one list, both or neither.
     */
    public static final String BEAUTY_DEVICE = "device";
    public static final String SERVER_NAME = "android_garbeto_sopcast";

    /**
     * The JVM initialises this holder, and so builds the instance, on the first getInstance call,
     * and class initialisation runs only once even with concurrent callers.
     */
    private static class BeautyOrangeUtilInfoHolder {
        private static final BeautyOrangeUtil instance = new BeautyOrangeUtil();

        private BeautyOrangeUtilInfoHolder() {
        }
    }

    private BeautyOrangeUtil() {
    }

    public static BeautyOrangeUtil getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40437")) {
            return (BeautyOrangeUtil) ipChange.ipc$dispatch("40437", new Object[0]);
        }
        return BeautyOrangeUtilInfoHolder.instance;
    }

    /**
     * Returns the flag text itself, defaulting to "", for callers that want the raw value rather
     * than the yes/no of isMediaSDKEnabled.
     */
    public String getMediaSDKEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40441")) {
            return (String) ipChange.ipc$dispatch("40441", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_USE_MEDIASDK, "");
    }

    /**
     * A missing flag yields the default "" and so false. The device test is a substring search
     * over the whole config string, not a split into separate entries.
     */
    public boolean isMediaSDKEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40445")) {
            return (Boolean) ipChange.ipc$dispatch("40445", new Object[]{this});
        }
        String config = OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_USE_MEDIASDK, "");
        if (!config.equalsIgnoreCase("true") && !config.equalsIgnoreCase("1")) {
            return false;
        }
        // Enabled only for device models listed in the config
        if (!OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_DEVICE, "").contains(Build.MODEL)) {
            return false;
        }
        return true;
    }

    /**
     * True when the flag is off or missing, or when it is on and Build.MODEL occurs in the
     * blacklist string. With the flag on and the model in neither list, this and isMediaSDKEnabled
     * both return false.
     */
    public boolean isMediaSDKDisabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40449")) {
            return (Boolean) ipChange.ipc$dispatch("40449", new Object[]{this});
        }
        String config = OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_USE_MEDIASDK, "");
        if (!config.equalsIgnoreCase("true") && !config.equalsIgnoreCase("1")) {
            return true;
        }
        if (!OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_DEVICE_BLACKLISTS, "").contains(Build.MODEL)) {
            return false;
        }
        return true;
    }

    /**
     * Each value getter returns the config text untrimmed and unparsed, with its literal passed to
     * getConfig as the default, so any numeric parsing and its failure handling are left to the
     * caller.
     */
    public String getWhiten() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40454")) {
            return (String) ipChange.ipc$dispatch("40454", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_WHITEN, "0.41");
    }

    public String getSoften() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40459")) {
            return (String) ipChange.ipc$dispatch("40459", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_SOFTEN, "0.79");
    }

    public String getEye() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40463")) {
            return (String) ipChange.ipc$dispatch("40463", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_EYE, "0.018");
    }

    public String getFace() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40465")) {
            return (String) ipChange.ipc$dispatch("40465", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_FACE, "0.052");
    }

    public String getMaxEye() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40468")) {
            return (String) ipChange.ipc$dispatch("40468", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_MAX_EYE, "0.15");
    }

    public String getMaxFace() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40471")) {
            return (String) ipChange.ipc$dispatch("40471", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_MAX_FACE, "0.2");
    }

    public String getAndroidLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40475")) {
            return (String) ipChange.ipc$dispatch("40475", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_ANDROID_LEVEL, "18");
    }

    public String getDevice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40478")) {
            return (String) ipChange.ipc$dispatch("40478", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, BEAUTY_DEVICE, "");
    }

    /**
     * Static, unlike the other getters, and reads its own namespace. A null or empty value gives
     * "0"; otherwise the value is trimmed, so " 1 " becomes "1", while a value of only spaces
     * passes the empty check and trims to "".
     */
    public static String getLiveRoomBg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40481")) {
            return (String) ipChange.ipc$dispatch("40481", new Object[0]);
        }
        String config = OrangeConfig.getInstance().getConfig(SERVER_NAME_LIVE_ROOM, KEY_LIVE_ROOM_BG, "0");
        if (!TextUtils.isEmpty(config)) {
            return config.trim();
        }
        return "0";
    }
}
