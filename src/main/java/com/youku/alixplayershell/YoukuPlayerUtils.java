/*
 * Builds the PlayerConfig used to start playback and answers related player settings from string
 * lookups. getPlayerConfig combines the app key and VOD ccode, both derived through getClientType
 * from the app's package name. For one live ccode it also attaches the ability JSON that
 * getAbilityJson assembles from getDecode, getDecodeMode and an ABR lookup. The SEI and decode
 * getters each read one group and key through a_2.bru().getConfig and turn a missing entry into a
 * fixed default. Every method first checks the static $ipChange hook and, when
 * AndroidInstantRuntime reports support for its id, returns the hook's dispatch result instead of
 * running its body.
 */
package com.youku.alixplayershell;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.IConfigCenter;
import com.youku.alixplayer.opensdk.PlayerConfig;
import com.youku.alixplayer.opensdk.config.ConfigUtil;
import com.youku.alixplayer.opensdk.config.IConfigCenterFactory;
import com.youku.alixplayer.opensdk.drm.DrmConfig;
import com.youku.alixplayer.opensdk.utils.Callable;
import com.youku.android.liveservice.utils.Logger;
import com.youku.arch.beast.apas.ApasConfigure;
import com.youku.media.arch.instruments.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class YoukuPlayerUtils {
    /**
     * Shared by all methods here; a method skips its own body only when
     * AndroidInstantRuntime.support accepts this hook for that method's id.
     */
    private static transient IpChange $ipChange;

    /**
     * 得到PlayerConfig
     *
     * @param context
     * @param liveCCode liveCCode
     */
    public static PlayerConfig getPlayerConfig(Context context, String liveCCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8488")) {
            return (PlayerConfig) ipChange.ipc$dispatch("8488", new Object[]{context, liveCCode});
        }
        // View type 1 and software decoding are fixed; app key and ccode both come from
        // getClientType, so a null context gets the defaults of getAppkey and getVodCCode.
        PlayerConfig playerConfig = new PlayerConfig().setPlayerViewType(1)
                .setAppKey(getAppkey(context))
                .setLiveCCode(liveCCode)
                .setCCode(getVodCCode(context))
                .setUseHardwareDecode(false)
                .setDynamicProperties(new Callable<String>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String call(String key) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "8877")) {
                            return (String) ipChange.ipc$dispatch("8877", new Object[]{this, key});
                        }
                        // Every key gets a placeholder: an empty stoken and cookie, "false" for
                        // isVip and isLogin, and null for any other key.
                        switch (key) {
                            case "stoken":
                            case "cookie":
                                return "";
                            case "isVip":
                            case "isLogin":
                                return "false";
                        }
                        return null;
                    }
                });
        // The DRM config takes the same app key as setAppKey, so both follow the client type
        // together.
        playerConfig.setDrmConfig(new DrmConfig(getAppkey(context),""));

        playerConfig.getExtras().putString("playerSource", "19");

        // Only this exact live ccode gets the ability JSON; a null ccode is stopped by the null
        // check instead of throwing.
        if (liveCCode != null && liveCCode.equals("live01010301")) {
            playerConfig.setPlayAbilityJson(getAbilityJson());
        }
        // This static registration is repeated on every call of this method, and the factory
        // builds a new ApasConfigure each time getConfigCenter is called.
        ConfigUtil.setConfigCenterFactory(new IConfigCenterFactory() {
            private static transient IpChange $ipChange;

            @Override
            public IConfigCenter getConfigCenter() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8417")) {
                    return (IConfigCenter) ipChange.ipc$dispatch("8417", new Object[]{this});
                }
                return new ApasConfigure();
            }
        });
        return playerConfig;
    }

    /**
     * 获取appkey
     *
     * @return
     */
    public static String getAppkey(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8553")) {
            return (String) ipChange.ipc$dispatch("8553", new Object[]{context});
        }
        // 默认appkey
        String appkey = "23570660";
        // A null context keeps the default key. GARBETO and OTHER keep it too.
        if (context != null) {
            ClientType client = getClientType(context);
            // The YOUKU branch assigns the same value as the default, so only YOUKU_HWBAIPAI
            // changes the result.
            if (client == ClientType.YOUKU) {
                // 优酷客户端
                appkey = "23570660";
            } else if (client == ClientType.YOUKU_HWBAIPAI) {//华为定制版本使用华为appkey
                appkey = "24687976";
            }
        }
        return appkey;
    }

    /**
     * Maps the application's package name to a ClientType, with OTHER for any unlisted package;
     * context must be non-null, which getAppkey and getVodCCode check before calling.
     */
    public static ClientType getClientType(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8600")) {
            return (ClientType) ipChange.ipc$dispatch("8600", new Object[]{context});
        }
        ClientType type = ClientType.OTHER;
        ApplicationInfo info = context.getApplicationInfo();
        if ("com.youku.phone".equals(info.packageName)) {
            type = ClientType.YOUKU;
        } else if ("com.youku.crazytogether".equals(info.packageName)) {
            type = ClientType.GARBETO;
        } else if ("com.huawei.hwvplayer.youku".equals(info.packageName)) {
            // 华为定制版本
            type = ClientType.YOUKU_HWBAIPAI;
        }
        return type;
    }

    /**
     * 获取ccode
     *
     * @return
     */
    public static String getVodCCode(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8648")) {
            return (String) ipChange.ipc$dispatch("8648", new Object[]{context});
        }
        String ccode = "01010101";
        if (context != null) {
            ClientType client = getClientType(context);
            // As in getAppkey, the YOUKU branch repeats the default, so only YOUKU_HWBAIPAI gets a
            // different ccode.
            if (client == ClientType.YOUKU) {
                // 优酷客户端
                ccode = "01010101";
            } else if (client == ClientType.YOUKU_HWBAIPAI) {
                // 华为定制版本
                ccode = "0101011E";
            }
        }
        return ccode;
    }

    /**
     * 通过配置中心，按liveCCode控制是否开启互动SEI消息
     *
     * @param liveCCode liveCCode
     * @return
     */
    public static boolean enableInteractSEI(String liveCCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8659")) {
            return (Boolean) ipChange.ipc$dispatch("8659", new Object[]{liveCCode});
        }
        // TextUtils.isEmpty covers both null and "", so no lookup is made without a ccode.
        if (TextUtils.isEmpty(liveCCode)) {
            return false;
        } else {
            // The lookup defaults to "0", and only the exact string "1" enables the feature; for
            // example, a stored "true" or " 1" yields false.
            return "1".equals(a_2.bru().getConfig("live_wall_sei_config",
                    liveCCode, "0"));
        }
    }

    /**
     * 通过配置中心，来控制SEI消息的回调时间间隔
     *
     * @return
     */
    public static long getSEIInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8672")) {
            return (Long) ipChange.ipc$dispatch("8672", new Object[0]);
        }
        long ret = 1000L;
        try {
            // A stored value that is not a plain long, such as "1s", makes parseLong throw; the
            // catch logs it and keeps 1000.
            ret = Long.parseLong(a_2.bru().getConfig("live_wall_sei_config",
                    "sei_interval", "1000"));
        } catch (Exception e) {
            Logger.d("getSEIInterval error");
        }
        return ret;
    }

    /**
     * 通过配置中心，按liveCCode控制是否开启带延迟的SEI消息
     *
     * @return
     */
    public static boolean enableDelaySEI(String liveCCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8698")) {
            return (Boolean) ipChange.ipc$dispatch("8698", new Object[]{liveCCode});
        }
        if (TextUtils.isEmpty(liveCCode)) {
            return false;
        } else {
            // Follows the same rule as enableInteractSEI but under its own group, so the two
            // switches are set per ccode independently.
            return "1".equals(a_2.bru().getConfig("live_wall_delaysei_config",
                    liveCCode, "0"));
        }
    }

    /**
     * 是否开启 264 硬解码
     * <p>
     * return SW 关闭(默认)
     * return HW 打开
     */
    public static String enableHWDecodeFor264() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8720")) {
            return (String) ipChange.ipc$dispatch("8720", new Object[0]);
        }
        // Reads the same group and key as getDecodeMode, but with no stored value this returns
        // "SW" while getDecodeMode returns "HW".
        return a_2.bru().getConfig("live_player_config",
                "decode_mode", "SW");
    }


    public static String getAbilityJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8736")) {
            return (String) ipChange.ipc$dispatch("8736", new Object[0]);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // hbrPlay and ahbrPlay are always the integer 0, while abrPlay, decode and decodeMode
            // are put as the strings read from the lookups.
            jsonObject.put("hbrPlay", 0);//0：关闭
            jsonObject.put("ahbrPlay", 0);//0:关闭
            jsonObject.put("abrPlay", a_2.bru().getConfig("live_wall_abr_config",
                    "live_enable_abr", "1"));//是否开启ABR 1:开启
            jsonObject.put("decode", getDecode());
            jsonObject.put("decodeMode", getDecodeMode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With every lookup at its default the result is
        // {"hbrPlay":0,"ahbrPlay":0,"abrPlay":"1","decode":"H265","decodeMode":"HW"}; if a put
        // throws, the keys added before it are still returned.
        return jsonObject.toString();
    }

    public static String getDecode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8805")) {
            return (String) ipChange.ipc$dispatch("8805", new Object[0]);
        }
        return a_2.bru().getConfig("live_player_config",
                "decode", "H265");
    }

    public static String getDecodeMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8808")) {
            return (String) ipChange.ipc$dispatch("8808", new Object[0]);
        }
        return a_2.bru().getConfig("live_player_config",
                "decode_mode", "HW");
    }
}
