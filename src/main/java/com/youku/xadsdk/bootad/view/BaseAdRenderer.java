/*
 * Runs one splash ad on screen: it counts the ad's seconds down, wires the tap and skip touch
 * areas, fills in the description, sponsor name and IPv6 badge, and reports click, close, expose
 * and complete events before calling the SplashAdCallback. A caller builds the renderer, calls
 * showAdInfo() to inflate the layout and bind views, then startCountDown(). When the timer ends,
 * the timeout path either starts the exit animation or sends the single finish callback. The class
 * is a Handler so that the background IPv6 check can post its result back to the thread that built
 * the renderer. Subclasses fill in the doStart() and dispose() hooks.
 */
package com.youku.xadsdk.bootad.view;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alimm.xadsdk.base.model.AdvItem;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youdo.R;
import com.youku.network.config.YKNetworkConfig;
import com.youku.network.d_2;
import com.youku.network.f_2;
import com.youku.xadsdk.base.track.AdEventTracker;
import com.youku.xadsdk.base.util.AdvItemPolicy;
import com.youku.xadsdk.bootad.BootAdStat;
import com.youku.xadsdk.bootad.SplashAdManager;
import com.youku.xadsdk.config.AdConfigManager;

import java.io.Serializable;

/**
 * 开机广告渲染器
 */
public abstract class BaseAdRenderer extends Handler {

    private static final String TAG = BaseAdRenderer.class.getSimpleName();

    /**
     * Gates the IPv6 check in the constructor and the animation in shouldShowAnimation(), and is
     * passed back in every listener callback.
     */
    public boolean primary; //标识是否为主广告
    public View adContainer;
    private ViewStub descViewStub;
    public View clickMessageContainerEx;
    public View clickMessageContainer;
    private TextView titleView;
    private TextView detailView;
    private View skipContainerEx;
    private View skipContainer;
    private TextView countDownView;
    private TextView skipTextView;

    /**
     * Whole seconds shown on the counter; when the item reports 0 it falls back to 5.
     */
    private int duration;
    private int mCurrentCount;
    public AdvItem advItem;
    public Context mContext;
    public SplashAdCallback listener;
    private TextView dspNameView;
    /**
     * This class never assigns startTime, yet every callback reports elapsedRealtime() minus it,
     * so it must be set before the ad is shown or the reported times are wrong.
     */
    public long startTime;
    public boolean timedOut = false;
    public boolean stopped = false;

    /**
     * These two flags make the first touch on the ad or skip area send one callback; later touch
     * events are still consumed but ignored.
     */
    private boolean clickedOnce = false;
    private boolean skippedOnce = false;
    /**
     * Stays true after pause() or cancelCountDown(), so startCountDown() never restarts a
     * cancelled timer.
     */
    private boolean timerStarted = false;

    /**
     * Can be set by the posted IPv6 result before the views exist; showAdInfo() applies it again
     * once the badge view is inflated.
     */
    private boolean ipv6 = false;

    /**
     * Ensures notifyAdFinished() reaches the listener at most once.
     */
    private boolean callbackSent = false;

    private CountDownTimer mCountDownTimer;

    public BaseAdRenderer(@NonNull final SplashAdCallback listener,
                          @NonNull final Context context,
                          @NonNull final View adContainer,
                          @NonNull final AdvItem advItem,
                          final boolean primary) {
        this.listener = listener;
        this.mContext = context;
        this.adContainer = adContainer;
        this.advItem = advItem;
        this.primary = primary;

        duration = advItem.getDuration() != 0 ? advItem.getDuration() : 5;
        mCurrentCount = duration;
        // The total is duration seconds plus 300 ms, ticking every 300 ms; with duration 5 the
        // timer runs 5300 ms, so the first tick near 5300 rounds to 5 instead of dropping straight
        // to 4.
        mCountDownTimer = new CountDownTimer(duration * 1000 + 300, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds to the nearest second, e.g. 4700 ms gives 5 and 4400 ms gives 4.
                mCurrentCount = Math.round(millisUntilFinished / 1000.0f);
                LogUtils.d(TAG, "onTick: millisUntilFinished = " + millisUntilFinished);
                // Near the end, e.g. 400 ms left, 0.4 rounds to 0; clamping keeps the counter at 1
                // until onFinish takes over.
                if (mCurrentCount <= 0) {
                    mCurrentCount = 1; //出现四舍五入的时候，mCurrentCount为0，不能设为0
                }
                updateCountDown(mCurrentCount);
            }

            @Override
            public void onFinish() {
                LogUtils.d(TAG, "onFinish.");
                onAdTimeOut(BaseAdRenderer.this.advItem);
            }
        };
        LogUtils.d(TAG, "BaseAdRenderer: mAdViewContainer = " + BaseAdRenderer.this.adContainer);

        // Only the primary ad runs the network IPv6 check.
        if (primary) {
            checkIfIsIpv6();
        }
    }

    /**
     * Must run after the description stub is inflated, because these ids live in the inflated
     * layout.
     */
    private void initView() {
        clickMessageContainerEx = adContainer.findViewById(R.id.splash_ad_click_message_container_ex);
        clickMessageContainer = adContainer.findViewById(R.id.splash_ad_click_message_container);
        titleView = (TextView) adContainer.findViewById(R.id.splash_ad_txt_title);
        detailView = (TextView) adContainer.findViewById(R.id.splash_ad_txt_detail);
        // Reacts to the first touch event of any kind, such as a press-down, not a completed tap,
        // and returns true so every event is consumed.
        View.OnTouchListener adContentClickListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.d(TAG, "onTouch: mClickedOnce = " + clickedOnce
                        + ", v = " + v
                        + ", event = " + event);
                // The flag is set before the policy check in onAdClicked(), so a click the policy
                // refuses is not tried again.
                if (!clickedOnce) {
                    clickedOnce = true;
                    onAdClicked(advItem);
                }
                return true;
            }
        };
        // With a custom touch area, the whole container is tappable only when full-screen
        // clickable and otherwise nothing is; without one, only the message container is.
        if (BootAdStat.isCustomTouchArea(advItem)) {
            if (BootAdStat.isFullScreenClickable(advItem)) {
                adContainer.setOnTouchListener(adContentClickListener);
            }
        } else {
            if (clickMessageContainer != null) {
                clickMessageContainer.setOnTouchListener(adContentClickListener);
            }
        }
        // Kept hidden here; showDescription() decides whether it appears.
        if (clickMessageContainerEx != null) {
            clickMessageContainerEx.setVisibility(View.INVISIBLE);
        }

        skipContainerEx = adContainer.findViewById(R.id.splash_ad_count_and_skip_container_ex);
        skipContainer = adContainer.findViewById(R.id.splash_ad_count_and_skip_container);
        skipTextView = (TextView) skipContainer.findViewById(R.id.splash_ad_txt_skip);
        // Uses the close-monitor text as the skip label when present, otherwise the default
        // string.
        if (advItem.getEventMonitor() == null || advItem.getEventMonitor().getCloseMonitorInfo() == null
                || TextUtils.isEmpty(advItem.getEventMonitor().getCloseMonitorInfo().getText())) {
            skipTextView.setText(R.string.lorravio_skip_ad);
        } else {
            skipTextView.setText(advItem.getEventMonitor().getCloseMonitorInfo().getText());
        }
        countDownView = (TextView) skipContainer.findViewById(R.id.splash_ad_txt_count_down);
        countDownView.setText(String.valueOf(duration));
        View.OnTouchListener skipListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.d(TAG, "onTouch: mSkippedOnce = " + skippedOnce
                        + ", v = " + v
                        + ", event = " + event);
                if (!skippedOnce) {
                    skippedOnce = true;
                    onAdClosed(advItem);
                }
                return true;
            }
        };
        skipContainer.setOnTouchListener(skipListener);
        //扩大跳过区域
        if (BootAdStat.isCustomTouchArea(advItem) && BootAdStat.isFullScreenClickable(advItem)) {
            skipContainerEx.setOnTouchListener(skipListener);
        }
        // The enlarged skip area stays hidden until startCountDown() shows it.
        skipContainerEx.setVisibility(View.INVISIBLE);

        dspNameView = (TextView) adContainer.findViewById(R.id.splash_ad_txt_dsp_name);

        // Setting a click listener makes the bottom view clickable, so touches there are consumed
        // by it and do not reach a touch listener on the container behind it.
        if (!BootAdStat.isFullScreen(advItem)) {
            //全屏广告无需屏蔽底部点击
            adContainer.findViewById(R.id.splash_ad_bottom_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d(TAG, "Click on the bottom container.");
                }
            });
        }
    }

    /**
     * Entry point; the real work is in the doStart() hook.
     */
    public void start() {
        LogUtils.d(TAG, "start()");
        doStart();
    }

    /**
     * 开始展示
     */
    public void doStart() {
        LogUtils.d(TAG, "doStart()");
    }

    /**
     * Only cancels the timer; because timerStarted stays true, a later startCountDown() will not
     * resume it.
     */
    public void pause() {
        cancelCountDown();
    }

    /**
     * Idempotent; after the first call, updateIpv6State() also stops touching views.
     */
    public void stop() {
        LogUtils.d(TAG, "stop: mIsStopped = " + stopped);
        if (!stopped) {
            stopped = true;
            cancelCountDown();
            dispose();
        }
    }

    /**
     * 结束并释放资源
     */
    public void dispose() {
        LogUtils.d(TAG, "dispose: type = " + primary + ", this = " + BaseAdRenderer.this);
    }

    /**
     * Pauses the countdown before calling the listener so the timeout path cannot also run after a
     * click is reported.
     */
    private void onAdClicked(final AdvItem item) {
        LogUtils.d(TAG, "onAdClicked: mClickedOnce = " + clickedOnce + ", advItem = " + item);
        if (AdvItemPolicy.isActionAllowed(12, item)) {
            AdEventTracker.getInstance().reportClick(item, null, false);
            pause();
            listener.onAdClicked(primary, item, SystemClock.elapsedRealtime() - startTime, mContext);
        }
    }

    /**
     * The timer is not cancelled here, unlike the click path.
     */
    private void onAdClosed(final AdvItem item) {
        LogUtils.d(TAG, "onAdClosed: advItem = " + item);
        AdEventTracker.getInstance().reportClose(item, true, false);
        listener.onAdClosed(primary, item, SystemClock.elapsedRealtime() - startTime);
    }

    private void onAdTimeOut(final AdvItem item) {
        LogUtils.d(TAG, "onAdTimeOut: advItem = " + item);
        AdEventTracker.getInstance().reportComplete(item, null, true, false);
        timedOut = true;
        // Goes through isTimedOut(), which subclasses may override, so an override can stop the
        // finish or animation step even though the field was just set.
        if (isTimedOut()) {
            if (shouldShowAnimation()) {
                startAnimation();
            } else {
                notifyAdFinished();
            }
        }
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    /**
     * countDownView is null until initView() runs, so ticks before that change nothing.
     */
    private void updateCountDown(int count) {
        if (countDownView != null && count > 0) {
            countDownView.setText(String.valueOf(count));
        }
    }

    /**
     * Must be called after showAdInfo(), since skipContainerEx is only assigned in initView() and
     * is used here unguarded.
     */
    public void startCountDown() {
        LogUtils.d(TAG, "doShow: mCurrentCount = " + mCurrentCount
                + ", mIsTimerStarted = " + timerStarted + ", mCountDownTimer = " + mCountDownTimer);
        skipContainerEx.setVisibility(View.VISIBLE);
        if (!timerStarted && mCountDownTimer != null) {
            mCountDownTimer.start();
            timerStarted = true;
        }
    }

    public void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Call once: the stub is replaced by its layout on inflate, so a second call cannot find it
     * again.
     */
    public void showAdInfo() {
        if (BootAdStat.isFullScreen(advItem)) {
            descViewStub = (ViewStub) adContainer.findViewById(R.id.lorravio_splash_ad_desc_view_stub_fullscreen);
        } else {
            descViewStub = (ViewStub) adContainer.findViewById(R.id.lorravio_splash_ad_desc_view_stub_default);
        }
        descViewStub.inflate();
        //这些只有在inflate之后才可以findViewById()，否则找不到配置文件中相应的id
        initView();
        showDescription();
        showDspName();
        // Applies any IPv6 result that arrived before the views were inflated.
        updateIpv6State(ipv6);
    }

    /**
     * Non-full-screen ads: title and detail both show when both exist; if only one exists it goes
     * in the title view and the detail view is hidden; if neither exists the message container is
     * hidden.
     */
    private void showDescription() {
        boolean validTitle = !TextUtils.isEmpty(advItem.getTitle());
        boolean validDetail = !TextUtils.isEmpty(advItem.getClickDesc());
        // A full-screen ad shows only the title, and only when it is also full-screen clickable.
        if (BootAdStat.isFullScreen(advItem)) {
            //全屏的广告，仅仅显示title
            if (validTitle && titleView != null) {
                if (BootAdStat.isFullScreenClickable(advItem)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(advItem.getTitle());
                }
            }
        } else {
            //展示开机普通广告描述
            if (!BootAdStat.shouldShowDescription(advItem)) {
                LogUtils.d(TAG, "showDescription: not to show.");
                return;
            }
            if (validTitle && validDetail) {
                titleView.setText(advItem.getTitle());
                detailView.setText(advItem.getClickDesc());
                titleView.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.VISIBLE);
                clickMessageContainerEx.setVisibility(View.VISIBLE);
            } else if (validTitle) {
                titleView.setText(advItem.getTitle());
                titleView.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.GONE);
                clickMessageContainerEx.setVisibility(View.VISIBLE);
            } else if (validDetail) {
                // The click description is shown in the title view because the detail view is
                // hidden in this case.
                titleView.setText(advItem.getClickDesc());
                titleView.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.GONE);
                clickMessageContainerEx.setVisibility(View.VISIBLE);
            } else {
                clickMessageContainerEx.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the sponsor name only when non-empty; the view may be missing from some layouts, hence
     * the null check.
     */
    private void showDspName() {
        if (dspNameView != null) {
            if (!TextUtils.isEmpty(advItem.getDspName())) {
                dspNameView.setVisibility(View.VISIBLE);
                dspNameView.setText(advItem.getDspName());
            } else {
                dspNameView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the exposure report on a background task rather than on the caller's thread.
     */
    public void exposeSplashAd() {
        com.taobao.android.task.a_2.execute(new com.taobao.android.task.a_2.f("ad-exposeSplashAdSus") {
            @Override
            public void run() {
                AdEventTracker.getInstance().reportExpose(advItem, null, true, false);
            }
        });
    }

    /**
     * Http请求判断是否为IPv6
     */
    private void checkIfIsIpv6() {
        // Runs on a background task and only when the remote config enables the check.
        com.taobao.android.task.a_2.execute(new Runnable() {
            @Override
            public void run() {
                if (AdConfigManager.getInstance().isIpv6CheckEnabled()) {
                    d_2.a_2 requestBuilder = new d_2.a_2();
                    requestBuilder.a(YKNetworkConfig.CallType.OKHTTP);
                    requestBuilder.jo(false);
                    requestBuilder.xZ("GET");
                    requestBuilder.jm(true);
                    requestBuilder.vO(3000);
                    requestBuilder.vN(3000);
                    requestBuilder.xW("https://ip-check.example/reflect/ip");
                    // The result handler runs only for a non-null response that reports success;
                    // other responses are ignored.
                    requestBuilder.bvF().a(new com.youku.network.a_2() {
                        @Override
                        public void a(f_2 response) {
                            if (response != null && response.bwb()) {
                                try {
                                    byte[] byteData = response.getBytedata();
                                    String responseResult = new String(byteData, "UTF-8");
                                    if (!TextUtils.isEmpty(responseResult)) {
                                        // Fields of the JSON that IpInfo lacks are ignored rather
                                        // than failing the parse.
                                        IpInfo ipInfo = JSONObject.parseObject(responseResult,
                                                IpInfo.class, Feature.IgnoreNotMatch);
                                        LogUtils.d(TAG, "checkIfIsIpv6 finished: ipInfo = " + ipInfo);
                                        if (ipInfo != null && ipInfo.IsIPv6) {
                                            // Posted to this Handler so the view change runs on
                                            // the thread that built the renderer, not on the
                                            // network callback thread.
                                            BaseAdRenderer.this.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ipv6 = true;
                                                    updateIpv6State(ipv6);
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e) {
                                    // Decoding or parse failures are logged and dropped; the badge
                                    // simply stays hidden.
                                    LogUtils.w(TAG, "getIpInfo exception: e = " + e);
                                    com.google.a.a.a.a.a.a_2.p(e);
                                }
                            }
                        }
                    });
                } else {
                    LogUtils.d(TAG, "checkIfIsIpv6 return because config is off.");
                }
            }
        });
    }

    /**
     * Only ever makes the badge visible and never hides it; it does nothing after stop() or when
     * the badge id is missing from the layout.
     */
    private void updateIpv6State(boolean ipv6) {
        LogUtils.d(TAG, "updateIpv6State: isIpv6 = " + ipv6 + ", mIsStopped = " + stopped + ", mAdViewContainer = " + adContainer);
        if (ipv6 && !stopped && adContainer != null) {
            View ipv6Container = adContainer.findViewById(R.id.splash_ad_img_bottom_ipv6);
            if (ipv6Container != null) {
                ipv6Container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both the timeout path and subclasses can call this; the flag keeps the listener from hearing
     * twice.
     */
    public void notifyAdFinished() {
        if (!callbackSent) {
            callbackSent = true;
            listener.onAdFinished(primary, advItem, SystemClock.elapsedRealtime() - startTime);
        }
    }

    /**
     * True only when the animation config is on and the primary ad uses an animation template
     * whose non-empty resource id equals the manager's current one; e.g. a secondary ad always
     * gets false.
     */
    public boolean shouldShowAnimation() {
        boolean ret = false;
        if (AdConfigManager.getInstance().isAnimationEnabled()) {
            ret = (primary && BootAdStat.isAnimationTemplate(advItem)
                    && !TextUtils.isEmpty(advItem.getResId()) && TextUtils.equals(advItem.getResId(),
                    SplashAdManager.getInstance().getCurrentResId()));
            LogUtils.d(TAG, "shouldShowAnimation: ret = " + ret + ", IE = " + advItem.getResId()
                    + ", template = " + advItem.getTemplateId());
        }
        return ret;
    }

    public void startAnimation() {
        // descViewStub is non-null only once showAdInfo() has run, so the fade is skipped if the
        // layout was never inflated.
        if (descViewStub != null) {
            AlphaAnimation dismissAnim = (AlphaAnimation) AnimationUtils.loadAnimation(mContext,
                    R.anim.lorravio_anim_splash_desc_container_dismiss);
            adContainer.findViewById(R.id.splash_ad_stub_view).startAnimation(dismissAnim);
        }
        //屏蔽所有的触摸事件
        adContainer.setOnTouchListener(null);
        // Guarded because these stay null when initView() never ran.
        if (skipContainerEx != null) {
            skipContainerEx.setOnTouchListener(null);
        }
        if (skipContainer != null) {
            skipContainer.setOnTouchListener(null);
        }
        // Announces the animation start through a local broadcast; notifyAdFinished() is not
        // called on this path by onAdTimeOut().
        LocalBroadcastManager.getInstance(mContext)
                .sendBroadcast(new Intent("com.youku.action.splash.ad.anim.start"));
    }


    /**
     * Result of the IPv6 check, filled by fastjson from the response body using these public field
     * names.
     */
    public static class IpInfo implements Serializable {

        public boolean IsIPv6;

        public String IP;

        @Override
        public String toString() {
            return "{IpInfo:IP=" + IP + ", IsIPv6=" + IsIPv6 + "}";
        }
    }


}
