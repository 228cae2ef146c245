/*
 * Reads remote switches for live-playback tuning: surface reuse, offscreen rendering on
 * navigation, first-frame timestamp republish, a version code for offscreen surfaces, and a
 * per-device allow or deny list for offscreen use. Three of the boolean switches are gated by
 * OptConfigUtils.isOpenOpt(), so turning that off disables them whatever their own keys say. The
 * list check reads a mode key and then the matching list from the "yklive_optimization_config"
 * group.
 */
package com.youku.live.dago.liveplayback.widget.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.liveplayback.widget.preload.DeviceUtils;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IRemoteConfig;
import com.youku.live.dsl.config.OptConfigUtils;

public class LivePerfUtils {
    private static transient IpChange $ipChange;

    /**
     * A list value of exactly "*" matches every device, in either mode.
     */
    private static final String ANY = "*";

    /**
     * 在切换到下一个SurfaceView时避免销毁之前的SurfaceView。
     */
    public static boolean enableNotDestroySurfaceInYouku() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41070")) {
            return (Boolean) change.ipc$dispatch("41070", new Object[0]);
        }
        return OptConfigUtils.isOpenOpt() && OptConfigUtils.getConfig("enableNotDestroySurfaceInYouku", false);
    }

    public static boolean enableOffscreenOnNav() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41075")) {
            return (Boolean) change.ipc$dispatch("41075", new Object[0]);
        }
        return OptConfigUtils.isOpenOpt() && OptConfigUtils.getConfig("enableOffscreenOnNav", false);
    }

    public static int getSupportOffscreenSurfaceVersionCode2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41080")) {
            return (Integer) change.ipc$dispatch("41080", new Object[0]);
        }
        // Unlike the boolean switches, this value is not gated by isOpenOpt(); it falls back to 23
        // when the key is absent.
        return OptConfigUtils.getConfigInt("supportOffscreenSurfaceVersionCode", 23);
    }

    /**
     * 首帧上报时间
     */
    public static boolean enableFirstFrameTimestampRepublish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41105")) {
            return (Boolean) change.ipc$dispatch("41105", new Object[0]);
        }
        // Its default is true, so with the master switch on and the key unset, the feature is on.
        return OptConfigUtils.isOpenOpt() && OptConfigUtils.getConfig("enableFirstFrameTimestampRepublish", true);
    }

    private final static String OFFSCREEN_MODE_WHITE_LIST = "white";
    private final static String OFFSCREEN_MODE_BLACK_LIST = "black";
    /**
     * 按远程配置的设备白名单/黑名单判断是否可用离屏优化
     */
    public static boolean couldUseOffscreenByList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41126")) {
            return (Boolean) change.ipc$dispatch("41126", new Object[0]);
        }
        try {
            // Only "white" or "black" pick a list; any other mode, including null, skips both
            // branches and reaches the final return true.
            String forceMode = Dsl.getService(IRemoteConfig.class).getString("yklive_optimization_config", "supportOffscreenMode", null);
            if (OFFSCREEN_MODE_WHITE_LIST.equals(forceMode)) {
                try {
                    String forceDevices = Dsl.getService(IRemoteConfig.class).getString("yklive_optimization_config", "supportOffscreenWhiteList", null);
                    if (!ANY.equals(forceDevices)) {
                        // The model must appear wrapped in commas. For example, ",A1,B2," matches
                        // model B2, but "A1,B2" does not match A1. An empty or missing whitelist
                        // denies every device.
                        if (TextUtils.isEmpty(forceDevices) || !forceDevices.contains("," + DeviceUtils.getDeviceModel() + ",")) {
                            return false;
                        }
                    }
                } catch (Throwable e) {
                    // A failure while reading the whitelist denies offscreen use. A failure
                    // anywhere else falls to the outer catch, which allows it.
                    return false;
                }
                return true;
            } else {
                if (OFFSCREEN_MODE_BLACK_LIST.equals(forceMode)) {
                    String forceDevices = Dsl.getService(IRemoteConfig.class).getString("yklive_optimization_config", "supportOffscreenBlackList", null);
                    if (ANY.equals(forceDevices)) {
                        return false;
                    }

                    // An empty or missing blacklist blocks no device, so offscreen stays allowed.
                    if (!TextUtils.isEmpty(forceDevices) && forceDevices.contains("," + DeviceUtils.getDeviceModel() + ",")) {
                        return false;
                    }

                    return  true;
                }
            }

        } catch (Throwable e) {
            // config lookup failure falls through to the default below
        }

        // no list mode configured (or lookup failed): offscreen allowed
        return true;
    }

}
