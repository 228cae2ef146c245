/*
 * Builds ad-slot requests for two banner sizes, an express ad and a rewarded video, and sends two
 * server calls about rewards. Each ad request calls EnvSwitch.prepare, reads its code id from
 * configuration, builds an AdSlot and passes it with the caller's listener to the shared
 * mTTAdNative, so results come back only through that listener. checkRewardValid gathers two
 * security tokens on a pool thread and sends them with its request. Every method first offers the
 * call to $ipChange under its own id and returns early when that supports it.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.adfetcher;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.ut.device.UTDevice;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.env.EnvSwitch;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests ads through the TTAdSdk native loader and reward status through MtopClient. Ad code ids
 * come from the Orange namespace android_garbeto_ad_code_id_config, with a fixed default when no
 * value is configured.
 */
public class LFAdFetcher {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String ORANGE_CONFIG_AD_KEY = "android_garbeto_ad_code_id_config";
    private static final String ORANGE_CONFIG_EXPRESS_CODE_KEY = "ad_code_id_express_id";
    private static final String ORANGE_CONFIG_GAME_BOTTOM_BANNER_CODE_KEY = "ad_code_id_game_bottom_banner_id";
    private static final String ORANGE_CONFIG_RED_BAG_BANNER_CODE_KEY = "ad_code_id_red_bag_banner_id";
    private static final String ORANGE_CONFIG_REWARD_CODE_KEY = "ad_code_id_reward_id";
    /**
     * Sent by requestRewardCount with an empty parameter map.
     */
    private static final String REWARD_CHECK_API = "mtop.youku.laifeng.wz.reward.gain";
    /**
     * Sent by checkRewardValid from the pool thread, together with the token map.
     */
    private static final String REWARD_CHECK_VALID_API = "mtop.youku.laifeng.wz.reward.check";
    /**
     * Created when an LFAdFetcher is constructed, from UIUtil's context, and shared by all four ad
     * requests of that instance.
     */
    TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(UIUtil.getContext());

    public void requestBannerAd(TTAdNative.NativeExpressAdListener adListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42699")) {
            ipChange.ipc$dispatch("42699", new Object[]{this, adListener});
            return;
        }
        // Runs before the configuration read in every ad request of this class.
        EnvSwitch.prepare();
        // One ad, deep links allowed, a 280 by 230 accepted size and the LOAD load type.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(OrangeConfig.getInstance().getConfig("android_garbeto_ad_code_id_config", "ad_code_id_red_bag_banner_id", "YOUR_RED_BAG_BANNER_CODE_ID")).setSupportDeepLink(true).setAdCount(1).setDownloadType(1).setExpressViewAcceptedSize(280.0f, 230.0f).setAdLoadType(TTAdLoadType.LOAD).build();
        this.mTTAdNative.loadBannerExpressAd(adSlot, adListener);
    }

    public void requestGameBannerAd(TTAdNative.NativeExpressAdListener adListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42703")) {
            ipChange.ipc$dispatch("42703", new Object[]{this, adListener});
            return;
        }
        EnvSwitch.prepare();
        // Same chain as requestBannerAd, differing only in the configuration key and fallback and
        // a 320 by 50 accepted size.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(OrangeConfig.getInstance().getConfig("android_garbeto_ad_code_id_config", "ad_code_id_game_bottom_banner_id", "YOUR_GAME_BOTTOM_BANNER_CODE_ID")).setSupportDeepLink(true).setAdCount(1).setDownloadType(1).setExpressViewAcceptedSize(320.0f, 50.0f).setAdLoadType(TTAdLoadType.LOAD).build();
        this.mTTAdNative.loadBannerExpressAd(adSlot, adListener);
    }

    public void requestExpressAd(TTAdNative.NativeExpressAdListener adListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42704")) {
            ipChange.ipc$dispatch("42704", new Object[]{this, adListener});
            return;
        }
        EnvSwitch.prepare();
        String codeId = OrangeConfig.getInstance().getConfig("android_garbeto_ad_code_id_config", "ad_code_id_express_id", "YOUR_EXPRESS_CODE_ID");
        int screenWidth = UIUtil.getScreenWidth(UIUtil.getContext());
        // Accepted height is width divided by 2.4: a 1080-pixel-wide screen asks for 1080 by 450.
        // Unlike the banners, this slot sets no download type and uses PRELOAD.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize((float) screenWidth, ((float) screenWidth) / 2.4f).setAdLoadType(TTAdLoadType.PRELOAD).build();
        this.mTTAdNative.loadNativeExpressAd(adSlot, adListener);
    }

    public void requestRewardAd(String gameId, String roomNumber, TTAdNative.RewardVideoAdListener adListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42712")) {
            ipChange.ipc$dispatch("42712", new Object[]{this, gameId, roomNumber, adListener});
            return;
        }
        EnvSwitch.prepare();
        String codeId = OrangeConfig.getInstance().getConfig("android_garbeto_ad_code_id_config", "ad_code_id_reward_id", "YOUR_REWARD_CODE_ID");
        // Media extra sent with the slot: gameId as type, roomNumber as round, the device utdid
        // and the code id, serialized to a string when the slot is built.
        JSONObject rewardExtraJson = new JSONObject();
        rewardExtraJson.put("type", (Object) gameId);
        rewardExtraJson.put("round", (Object) roomNumber);
        rewardExtraJson.put("utdid", (Object) UTDevice.getUtdid(Dsl.getContext()));
        rewardExtraJson.put("code", (Object) codeId);
        IUser iUser = Dsl.getService(IUser.class);
        // Stays empty when no IUser service is available; otherwise it takes whatever getId
        // returns.
        String userId = "";
        if (iUser != null) {
            userId = iUser.getId();
        }
        // A 500 by 500 accepted size, orientation 1 and PRELOAD; the result reaches adListener.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setUserID(userId).setExpressViewAcceptedSize(500.0f, 500.0f).setDownloadType(1).setMediaExtra(rewardExtraJson.toJSONString()).setOrientation(1).setAdLoadType(TTAdLoadType.PRELOAD).build();
        this.mTTAdNative.loadRewardVideoAd(adSlot, adListener);
    }

    public void requestRewardCount(IRemoteBaseListener remoteBaseListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42719")) {
            ipChange.ipc$dispatch("42719", new Object[]{this, remoteBaseListener});
            return;
        }
        // Nothing is returned; the response reaches the caller only through remoteBaseListener.
        LFMtopHttpHelper.getInstance().doRequest(REWARD_CHECK_API, new HashMap(), true, remoteBaseListener);
    }

    /**
     * Returns at once; the request is sent later from a LiveRoomThreadPool task, so
     * remoteBaseListener is used after this method has returned, which is why it is final for
     * capture by the anonymous class.
     */
    public void checkRewardValid(final IRemoteBaseListener remoteBaseListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42722")) {
            ipChange.ipc$dispatch("42722", new Object[]{this, remoteBaseListener});
            return;
        }
        // security tokens are collected off the calling thread
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42754")) {
                    ipChange.ipc$dispatch("42754", new Object[]{this});
                    return;
                }
                Map<String, String> rewardCheckParams = new HashMap<>();
                rewardCheckParams.put("asac", "YOUR_ASAC_CODE");
                // Either getter may return null after catching an exception; HashMap keeps a null
                // value, so the request is still sent.
                rewardCheckParams.put("wua", LFAdFetcher.getSecurityWUA());
                rewardCheckParams.put("umidToken", LFAdFetcher.getSecurityUMID());
                // Empty parameter map plus the token map, with the remaining flags and strings
                // passed as fixed values.
                LFMtopHttpHelper.getInstance().requestWithHeaders(LFAdFetcher.REWARD_CHECK_VALID_API, new HashMap(), rewardCheckParams, true, remoteBaseListener, "1.0", false, true, "YOUR_ASAC_CODE");
            }
        });
    }

    public static String getSecurityWUA() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42726")) {
            return (String) ipChange.ipc$dispatch("42726", new Object[0]);
        }
        // Only Exception is caught, so any failure of that kind from getInstance, getInterface or
        // the data call yields null; an Error still propagates.
        try {
            return SecurityGuardManager.getInstance(AppContextUtils.getApp()).getInterface(ISecurityBodyComponent.class).getSecurityBodyDataEx(null, null, "", null, 4, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSecurityUMID() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42737")) {
            return (String) ipChange.ipc$dispatch("42737", new Object[0]);
        }
        try {
            IUMIDComponent ium = SecurityGuardManager.getInstance(AppContextUtils.getApp()).getUMIDComp();
            // initUMIDSync is called on every call, right before getSecurityToken; an Exception
            // from either step returns null and an Error propagates.
            ium.initUMIDSync(0);
            return ium.getSecurityToken(0);
        } catch (Exception e) {
            return null;
        }
    }
}
