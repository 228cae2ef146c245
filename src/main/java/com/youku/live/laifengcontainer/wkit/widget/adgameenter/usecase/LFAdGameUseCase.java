/*
 * Runs a reward-video ad flow for a red-bag game. showRewardAd leads to showRedBag, which either
 * opens LFAdPenGameDialog or, when the "cause" read from params is "2", goes straight to
 * startShowRewardAd. startShowRewardAd shows an already cached ad, or marks one as wanted and
 * calls loadRewardAd. The ad listeners record a positive verify verdict, request the reward count
 * for logged-in users and call handleRewardAdClose on close. The fields isRequestingAd,
 * isNeedShowAd and rewardVideoAd carry load and show state between these callbacks; preloadAd
 * starts the load early so a later show can be immediate.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.usecase;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.ILogin;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.adfetcher.LFAdFetcher;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui.LFAdBaseDialog;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui.LFAdLoginDialog;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui.LFAdPenGameDialog;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.util.LFAdGameUserBehaviorUtil;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励广告使用模块
 */
public class LFAdGameUseCase extends LFAdGameBaseUseCase {

    /**
     * Hook checked at the top of every method here: when AndroidInstantRuntime.support accepts the
     * method's key, the call and its arguments go to ipc$dispatch and, in most methods, the body
     * is then skipped by an early return.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "LFAdGameUseCase";
    /**
     * Makes both the reward-ad request and the reward-count request; one instance lives as long as
     * this use case.
     */
    private final LFAdFetcher adFetcher = new LFAdFetcher();

    /**
     * The dialog from the latest non-"2" showRedBag call; handleRewardAdClose dismisses it if it
     * is still showing.
     */
    private LFAdPenGameDialog adPageDialog;
    /**
     * Holds an ad from onRewardVideoCached until it is shown; it is set back to null after each
     * show, so a used ad is never shown twice.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * True once a verify callback with a positive verdict has arrived for the current round. It is reset by showRedBag.
     */
    private boolean isRewardVerify = false;
    /**
     * Set when a request starts and cleared only by a load error or an ad close, so a loaded but
     * unshown ad keeps further loadRewardAd calls from starting a new request.
     */
    private boolean isRequestingAd = false;
    /**
     * Set when a show was asked for before any ad was cached, so onRewardVideoCached shows the ad
     * as soon as it arrives instead of only keeping it.
     */
    private boolean isNeedShowAd = false;
    /**
     * Starts as "1" and is replaced by the "cause" value in each showRedBag call; the value "2"
     * skips the dialog and the reward-count request.
     */
    private String type = "1";

    /**
     * Public entry point; it has no logic of its own beyond the hook and runs the same path as
     * showRedBag.
     */
    @Override
    public void showRewardAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43105")) {
            ipChange.ipc$dispatch("43105", new Object[]{this});
            return;
        }
        showRedBag();
    }

    /**
     * 请求广告
     */
    private void loadRewardAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43107")) {
            ipChange.ipc$dispatch("43107", new Object[]{this});
            return;
        }
        // Guard against overlapping requests: a second call while a request is open returns at
        // once, so no second listener set is attached.
        if (isRequestingAd) {
            return;
        }
        isRequestingAd = true;
        // The listener below receives the load result; redPackType and round come from the base
        // class state and are passed to the fetcher unchanged.
        adFetcher.requestRewardAd(redPackType, round, new TTAdNative.RewardVideoAdListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onError(int code, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42905")) {
                    ipChange.ipc$dispatch("42905", new Object[]{this, Integer.valueOf(code), msg});
                    return;
                }
                GarbetoInvoker.logger().logd(TAG, "Reward AD onError ===== msg " + msg + " code = " + code);
                // Clearing the flag on error is what lets a later preloadAd or startShowRewardAd
                // try again; isNeedShowAd is left as it was.
                isRequestingAd = false;
            }

            // Attaches the listeners to the loaded ad but does not keep the ad; it is kept only
            // when onRewardVideoCached delivers it.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42908")) {
                    ipChange.ipc$dispatch("42908", new Object[]{this, ad});
                    return;
                }
                GarbetoInvoker.logger().logd(TAG, "Reward AD onRewardVideoAdLoad =====");
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onAdShow() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42976")) {
                            ipChange.ipc$dispatch("42976", new Object[]{this});
                            return;
                        }
                        GarbetoInvoker.logger().logd(TAG, "Reward AD onAdShow =====");
                        // Exposure is reported with fixed labels each time the ad is shown,
                        // whichever path started the show.
                        LFAdGameUserBehaviorUtil.reportAdExposure("reward", "jumpRedBag");

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42977")) {
                            ipChange.ipc$dispatch("42977", new Object[]{this});
                            return;
                        }
                        GarbetoInvoker.logger().logd(TAG, "Reward AD onAdVideoBarClick =====");

                    }

                    @Override
                    public void onAdClose() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42978")) {
                            ipChange.ipc$dispatch("42978", new Object[]{this});
                            return;
                        }
                        // Closing the ad ends the round: the request flag is cleared and the
                        // dialog, result listener and login prompt are handled there.
                        handleRewardAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42979")) {
                            ipChange.ipc$dispatch("42979", new Object[]{this});
                            return;
                        }
                        GarbetoInvoker.logger().logd(TAG, "Reward AD onVideoComplete =====");
                        // Completion and skip are only reported; neither changes isRewardVerify,
                        // which comes from onRewardVerify alone.
                        LFAdGameUserBehaviorUtil.reportRewardAdStatus("background", "complete");
                    }

                    @Override
                    public void onVideoError() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42980")) {
                            ipChange.ipc$dispatch("42980", new Object[]{this});
                            return;
                        }
                        GarbetoInvoker.logger().logd(TAG, "Reward AD onVideoError =====");

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                                               String errorMsg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42981")) {
                            ipChange.ipc$dispatch("42981", new Object[]{this, Boolean.valueOf(rewardVerify), Integer.valueOf(rewardAmount), rewardName, Integer.valueOf(errorCode), errorMsg});
                            return;
                        }

                        GarbetoInvoker.logger().logd(TAG, "Reward AD onRewardVerify ===== verify: " + rewardVerify + " ,msg: " + rewardName + " ,code: " + errorCode + " ,msg2: " + errorMsg);

                        // This is set to true only when a verify callback arrives with a positive
                        // verdict. The verdict also goes to checkReward, while the close handling
                        // and the login dialog read this flag.
                        isRewardVerify |= rewardVerify;
                        // checkReward receives this callback's verdict, not the accumulated flag,
                        // so a negative callback never starts a reward-count request.
                        checkReward(rewardVerify);
                    }

                    @Override
                    public void onSkippedVideo() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42982")) {
                            ipChange.ipc$dispatch("42982", new Object[]{this});
                            return;
                        }
                        GarbetoInvoker.logger().logd(TAG, "Reward AD onSkippedVideo =====");
                        LFAdGameUserBehaviorUtil.reportRewardAdStatus("background", "skip");
                    }
                });
                // Listener for the play-again round of the same ad: only its close and verify
                // callbacks act, with the same effects as the first round; the rest only pass
                // through the hook.
                ad.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onAdShow() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42996")) {
                            ipChange.ipc$dispatch("42996", new Object[]{this});
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42999")) {
                            ipChange.ipc$dispatch("42999", new Object[]{this});
                        }
                    }

                    @Override
                    public void onAdClose() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43001")) {
                            ipChange.ipc$dispatch("43001", new Object[]{this});
                            return;
                        }

                        handleRewardAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43003")) {
                            ipChange.ipc$dispatch("43003", new Object[]{this});
                        }
                    }

                    @Override
                    public void onVideoError() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43004")) {
                            ipChange.ipc$dispatch("43004", new Object[]{this});
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                                               String errorMsg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43006")) {
                            ipChange.ipc$dispatch("43006", new Object[]{this, Boolean.valueOf(rewardVerify), Integer.valueOf(rewardAmount), rewardName, Integer.valueOf(errorCode), errorMsg});
                            return;
                        }
                        // Because of the OR, a positive verdict from the first round is kept even
                        // if the play-again verdict is negative.
                        isRewardVerify |= rewardVerify;

                        GarbetoInvoker.logger().logd(TAG, "Reward AD play again onRewardVerify ===== verify: " + rewardVerify + " ,msg: " + rewardName + " ,code: " + errorCode + " ,msg2: " + errorMsg);

                        checkReward(rewardVerify);
                    }

                    @Override
                    public void onSkippedVideo() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43010")) {
                            ipChange.ipc$dispatch("43010", new Object[]{this});
                        }
                    }
                });
                // The download callbacks do nothing beyond the hook check.
                ad.setDownloadListener(new TTAppDownloadListener() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onIdle() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43145")) {
                            ipChange.ipc$dispatch("43145", new Object[]{this});
                        }
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43147")) {
                            ipChange.ipc$dispatch("43147", new Object[]{this, Long.valueOf(totalBytes), Long.valueOf(currBytes), fileName, appName});
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43149")) {
                            ipChange.ipc$dispatch("43149", new Object[]{this, Long.valueOf(totalBytes), Long.valueOf(currBytes), fileName, appName});
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43152")) {
                            ipChange.ipc$dispatch("43152", new Object[]{this, Long.valueOf(totalBytes), Long.valueOf(currBytes), fileName, appName});
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43155")) {
                            ipChange.ipc$dispatch("43155", new Object[]{this, Long.valueOf(totalBytes), fileName, appName});
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43159")) {
                            ipChange.ipc$dispatch("43159", new Object[]{this, fileName, appName});
                        }
                    }

                });
            }

            // The variant without an ad argument is not used to show anything; only the variant
            // below stores and shows the ad.
            @Override
            public void onRewardVideoCached() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42913")) {
                    ipChange.ipc$dispatch("42913", new Object[]{this});
                    return;
                }
                // no-op

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42916")) {
                    ipChange.ipc$dispatch("42916", new Object[]{this, ad});
                    return;
                }
                // Storing the ad first means that, if it is not shown now, startShowRewardAd can
                // show it later without a new request.
                rewardVideoAd = ad;

                // The ad is shown here only if a show was asked for while loading, for example via
                // onRedBagOpen or a "2" cause, and mContext is an Activity.
                if (isNeedShowAd && mContext instanceof Activity && rewardVideoAd != null) {
                    GarbetoInvoker.logger().logd(TAG, "Reward AD start show");
                    // When the Activity is finishing, the ad stays stored and isNeedShowAd stays
                    // true, so nothing is shown on a closing screen.
                    if (!((Activity) mContext).isFinishing()) {
                        rewardVideoAd.showRewardVideoAd((Activity) mContext);
                        rewardVideoAd = null;
                        isNeedShowAd = false;
                    }
                }
            }
        });
    }

    /**
     * 是否已经加载好了 直接展示
     */
    private void startShowRewardAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43112")) {
            ipChange.ipc$dispatch("43112", new Object[]{this});
            return;
        }
        // Two cases: a cached ad is shown at once; otherwise the wish to show is recorded and a
        // load is started, which onRewardVideoCached completes.
        if (mContext instanceof Activity && rewardVideoAd != null) {
            // The flag is cleared before the finishing check, so if the Activity is closing, the
            // ad remains cached but no later cache event will show it.
            isNeedShowAd = false;
            GarbetoInvoker.logger().logd(TAG, "Reward AD start show ====");
            if (!((Activity) mContext).isFinishing()) {
                rewardVideoAd.showRewardVideoAd((Activity) mContext);
                rewardVideoAd = null;
            }
        } else {
            GarbetoInvoker.logger().logd(TAG, "Reward AD start load ====");
            isNeedShowAd = true;
            // If a request is already open, loadRewardAd returns at once and the flag set above
            // lets that pending request show its ad.
            loadRewardAd();
        }
    }

    /**
     * Handles close of the reward video ad.
     */
    private void handleRewardAdClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43116")) {
            ipChange.ipc$dispatch("43116", new Object[]{this});
            return;
        }
        // Clearing the request flag here lets the next preloadAd or startShowRewardAd fetch a new
        // ad after this one is used up.
        isRequestingAd = false;

        if (mContext == null) {
            return;
        }
        // Only one branch runs: a showing dialog is dismissed without this method calling
        // operationListener, and the listener is called directly only when no dialog is showing,
        // as in the "2" cause path.
        if (adPageDialog != null && adPageDialog.isShowing()) {
            adPageDialog.dismiss();
        } else if (operationListener != null) {
            // The reported result is the accumulated verify flag of this round; for example, a
            // positive first-round verify followed by a negative play-again verify still reports
            // true.
            operationListener.onRewardAdFinish(isRewardVerify, redPackType);
        }
        ILogin loginService = Dsl.getService(ILogin.class);
        // The login dialog appears only for a logged-out user whose ad sent a positive verify callback, and
        // only while the Activity is alive. If no ILogin service is registered, nothing is shown.
        if (loginService != null && !loginService.isLogined()) {
            if (isRewardVerify && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                new LFAdLoginDialog(mContext, R.style.LFContainerAdPageDialogStyle).show();
            }
        }
    }

    /**
     * Starts the reward-count request only when all hold: an ILogin service exists, the user is
     * logged in, this verdict is positive and type is not "2"; otherwise it does nothing.
     */
    private void checkReward(boolean verify) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43119")) {
            ipChange.ipc$dispatch("43119", new Object[]{this, Boolean.valueOf(verify)});
            return;
        }
        ILogin loginService = Dsl.getService(ILogin.class);
        if (loginService != null && loginService.isLogined() && verify && !"2".equals(type)) {
            checkRewardGain();
        }
    }

    /**
     * Asks the server for the reward count through adFetcher; the listener below gets the result.
     */
    private void checkRewardGain() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43122")) {
            ipChange.ipc$dispatch("43122", new Object[]{this});
            return;
        }
        adFetcher.requestRewardCount(new IRemoteBaseListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43074")) {
                    ipChange.ipc$dispatch("43074", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, context});
                    return;
                }
                // The whole response is logged first, so it is recorded even if the data part
                // below cannot be parsed.
                GarbetoInvoker.logger().logd(TAG, mtopResponse.toString());
                JSONObject dataObject = mtopResponse.getDataJsonObject();
                if (dataObject != null) {
                    try {
                        // getJSONObject throws JSONException when "data" is missing or is not an
                        // object; the catch below prints it and the callback ends.
                        JSONObject data = dataObject.getJSONObject("data");
                        boolean isGainReward = data.optBoolean("reward");
                        String amount = data.optString("amount");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43083")) {
                    ipChange.ipc$dispatch("43083", new Object[]{this, Integer.valueOf(requestType), response, context});
                    return;
                }

            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43069")) {
                    ipChange.ipc$dispatch("43069", new Object[]{this, Integer.valueOf(requestType), response, context});
                    return;
                }

            }
        });
    }

    /**
     * 弹窗逻辑
     */
    @Override
    public void showRedBag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43125")) {
            ipChange.ipc$dispatch("43125", new Object[]{this});
            return;
        }
        // Each round starts with no verify recorded, so a positive verdict from an earlier ad
        // cannot carry over into this round's result.
        isRewardVerify = false;
        try {
            // optString returns "" when "cause" is missing, which takes the dialog path; if params
            // cannot be parsed, type keeps its previous value, "1" at first.
            type = new JSONObject(params).optString("cause");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A cause of "2" opens no dialog, so handleRewardAdClose later reports the result straight
        // to operationListener.
        if ("2".equals(type)) {
            startShowRewardAd();
        } else {
            adPageDialog = new LFAdPenGameDialog(mContext,R.style.LFContainerAdPageDialogStyle);
            // The dialog is shown before its room, round, type and listeners are set; they are all
            // set right after show() in this same call.
            adPageDialog.show();
            adPageDialog.setRoomId(roomId);
            adPageDialog.setRound(round);
            adPageDialog.setRedPackType(redPackType);
            adPageDialog.setRedPackInfo(type);
            // Forwards the dialog's finish event to this use case's listener.
            adPageDialog.setOperationListener(new LFAdBaseDialog.OperationListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onRewardAdFinish(boolean isRewardVerify, String redPackType) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43033")) {
                        ipChange.ipc$dispatch("43033", new Object[]{this, Boolean.valueOf(isRewardVerify), redPackType});
                        return;
                    }
                    if (operationListener != null) {
                        // Passes the outer field, not the parameter of the same name, so the
                        // reported verdict is the one gathered from this round's verify callbacks.
                        operationListener.onRewardAdFinish(LFAdGameUseCase.this.isRewardVerify, redPackType);
                    }
                }
            });
            // Opening the red bag in the dialog is what starts showing the ad in the non-"2" path.
            adPageDialog.setOpenRedBagListener(new LFAdBaseDialog.OpenRedBagListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onRedBagOpen() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43049")) {
                        ipChange.ipc$dispatch("43049", new Object[]{this});
                        return;
                    }
                    startShowRewardAd();
                }
            });
        }
    }

    /**
     * Lets callers load an ad ahead of time; the ad is only stored when cached, because
     * isNeedShowAd is not set here, and startShowRewardAd shows it later.
     */
    @Override
    public void preloadAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43126")) {
            ipChange.ipc$dispatch("43126", new Object[]{this});
            return;
        }
        loadRewardAd();
    }
}
