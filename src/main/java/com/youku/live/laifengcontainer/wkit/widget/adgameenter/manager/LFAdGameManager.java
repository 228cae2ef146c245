/*
 * Shared instance that forwards game events to one registered OperatorListener, limits the login
 * red bag to three showings per calendar day in persisted app state, and shows a reward video ad
 * when the app returns to the foreground. attachActivity hooks AppForegroundUtil so that onPause
 * records when the app left and onResume calls showRewardAd. showRewardAd requests an ad through a
 * lazily created LFAdFetcher only if the app was away for at least SHOW_AD_TIME, a pause has not
 * been consumed yet, and no request is in flight. The lifecycle callbacks and the ad listener
 * callbacks read and write the same flags: isResume, lastStateIsPause and isRequestingAd.
 * onDestroy drops the listener, fetcher, foreground hook and activity.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.manager;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.adfetcher.LFAdFetcher;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.util.AppForegroundUtil;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.util.LFAdGameUserBehaviorUtil;

import java.util.Calendar;
import java.util.Date;

public class LFAdGameManager {
    /**
     * Each method first asks AndroidInstantRuntime.support whether this field handles the method's
     * id. If it does, the arguments go to $ipChange.ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
//广告静默时间
    private static final long SHOW_AD_TIME = 120 * 1000;

    public static final String GAME_OPERATOR_TYPE_LOGIN = "login";
    public static final String GAME_OPERATOR_TYPE_FOLLOW = "notifyFollowed";

    //登陆有三次红包的机会
    private static final String SP_KEY_LOGIN_RED_BAG_SHOW_NUMBER = "sp_key_login_red_bag_show_number";
    /**
     * Epoch millis stamped when a new calendar day's first showing is counted. It is read together
     * with the counter key in isNeedOpenLoginRedBag.
     */
    private static final String SP_KEY_LOGIN_RED_BAG_LAST_SHOW_TIME = "sp_key_login_red_bag_last_show_time";

    /**
     * Set only through setNeedOpenGamePanel, which also preloads an ad when this is true.
     */
    private boolean needOpenGamePanel = false;

    /**
     * Only stored and returned by isShowLoginRedBag. The daily cap in isNeedOpenLoginRedBag does
     * not consult it.
     */
    private boolean needOpenLoginRedBag = true;

    /**
     * Set before an ad request is made and cleared in onError or
     * onRewardVideoCached(TTRewardVideoAd). While it is set, showRewardAd returns at once, so
     * requests never overlap.
     */
    private boolean isRequestingAd = false;

    //激励视频广告状态
    private LFAdFetcher adFetcher;

    //激励视频广告是否是Resume状态
    private boolean isResume;

    //激励视频广告上次显示，用户是否处于后台状态
    private boolean lastStateIsPause;

    //进入后台的时间
    private long backgroundTime;

    /**
     * Only one listener is held. initListener replaces any previous one, and every relay method
     * does nothing while this is null.
     */
    private LFAdGameManager.OperatorListener operatorListener;
    private Activity activity;
    /**
     * Created eagerly here. onDestroy destroys it and sets it to null, and a later attachActivity
     * creates a new one.
     */
    private AppForegroundUtil foregroundUtil = new AppForegroundUtil();

    /**
     * Callbacks that the relay methods below pass through unchanged, with the same arguments.
     */
    public interface OperatorListener {

        void openAdDialog(String position);

        void openGamePanel();

        void gameLoaded(String isFullScreen);

        void gameOperator(String type);
    }

    /**
     * The holder class is loaded on first access, so INSTANCE is built on the first getInstance
     * call rather than when LFAdGameManager is loaded.
     */
    private static class InstanceHolder {
        public static LFAdGameManager INSTANCE = new LFAdGameManager();
    }

    public static LFAdGameManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "42869")) {
            return (LFAdGameManager) $ipChange.ipc$dispatch("42869", new Object[0]);
        } else {
            return InstanceHolder.INSTANCE;
        }
    }

    public void initListener(LFAdGameManager.OperatorListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "42871")) {
            $ipChange.ipc$dispatch("42871", new Object[]{this, listener});
        } else {
            this.operatorListener = listener;
        }
    }

    /**
     * This and the next three methods are plain relays to operatorListener. They are silently
     * dropped before initListener or after onDestroy.
     */
    public void openAdDialog(String position) {
        if (AndroidInstantRuntime.support($ipChange, "42872")) {
            $ipChange.ipc$dispatch("42872", new Object[]{this, position});
        } else if (this.operatorListener != null) {
            this.operatorListener.openAdDialog(position);
        }
    }

    public void openGamePanel() {
        if (AndroidInstantRuntime.support($ipChange, "42874")) {
            $ipChange.ipc$dispatch("42874", new Object[]{this});
        } else if (this.operatorListener != null) {
            this.operatorListener.openGamePanel();
        }
    }

    public void gameLoaded(String isFullScreen) {
        if (AndroidInstantRuntime.support($ipChange, "42875")) {
            $ipChange.ipc$dispatch("42875", new Object[]{this, isFullScreen});
        } else if (this.operatorListener != null) {
            this.operatorListener.gameLoaded(isFullScreen);
        }
    }

    public void gameOperator(String type) {
        if (AndroidInstantRuntime.support($ipChange, "42877")) {
            $ipChange.ipc$dispatch("42877", new Object[]{this, type});
        } else if (this.operatorListener != null) {
            this.operatorListener.gameOperator(type);
        }
    }

    //需要打开游戏面板时预加载激励视频广告
    public void setNeedOpenGamePanel(boolean isNeedOpen) {
        if (AndroidInstantRuntime.support($ipChange, "42879")) {
            $ipChange.ipc$dispatch("42879", new Object[]{this, Boolean.valueOf(isNeedOpen)});
            return;
        }
        // Passing false only clears the flag. Passing true also creates the fetcher if needed and
        // preloads an ad with empty strings and no listener, so nothing here observes the result.
        needOpenGamePanel = isNeedOpen;
        if (needOpenGamePanel) {
            if (adFetcher == null) {
                adFetcher = new LFAdFetcher();
            }
            //预加载广告
            adFetcher.requestRewardAd("", "", null);
        }
    }

    public boolean isNeedOpenGamePanel() {
        if (AndroidInstantRuntime.support($ipChange, "42881")) {
            return ((Boolean) $ipChange.ipc$dispatch("42881", new Object[]{this})).booleanValue();
        }
        return needOpenGamePanel;
    }

    //默认为true
    public void setNeedOpenLoginRedBag(boolean showRedBag) {
        if (AndroidInstantRuntime.support($ipChange, "42882")) {
            $ipChange.ipc$dispatch("42882", new Object[]{this, Boolean.valueOf(showRedBag)});
        } else {
            this.needOpenLoginRedBag = showRedBag;
        }
    }

    public boolean isShowLoginRedBag() {
        if (AndroidInstantRuntime.support($ipChange, "42883")) {
            return ((Boolean) $ipChange.ipc$dispatch("42883", new Object[]{this})).booleanValue();
        }
        return needOpenLoginRedBag;
    }

    //每天最多三次返回true
    public boolean isNeedOpenLoginRedBag() {
        if (AndroidInstantRuntime.support($ipChange, "42886")) {
            return ((Boolean) $ipChange.ipc$dispatch("42886", new Object[]{this})).booleanValue();
        }
        // Each call that returns true counts as one showing, so callers should call this only when
        // they are about to show the red bag.
        long lastShowTime = AppStateHolder.getInstance().getLong(SP_KEY_LOGIN_RED_BAG_LAST_SHOW_TIME);
        Date lastShowDate = new Date(lastShowTime);
        Calendar lastShowCalendar = Calendar.getInstance();
        lastShowCalendar.setTime(lastShowDate);
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // Compares the stored time's year and day-of-year with the current ones in the default
        // time zone. For example, a stamp from yesterday resets the count to 1 and returns true.
        // On the same day, stored counts of 1 and 2 advance to 2 and 3 and return true, and a
        // count of 3 returns false, giving three trues per day.
        if (lastShowCalendar.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || lastShowCalendar.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            AppStateHolder.getInstance().putLong(SP_KEY_LOGIN_RED_BAG_LAST_SHOW_TIME, System.currentTimeMillis());
            AppStateHolder.getInstance().putInt(SP_KEY_LOGIN_RED_BAG_SHOW_NUMBER, 1);
            return true;
        } else {
            int showNumber = AppStateHolder.getInstance().getInt(SP_KEY_LOGIN_RED_BAG_SHOW_NUMBER);
            if (showNumber < 3) {
                AppStateHolder.getInstance().putInt(SP_KEY_LOGIN_RED_BAG_SHOW_NUMBER, showNumber + 1);
                return true;
            } else {
                return false;
            }
        }
    }

    public void showRewardAd(final Context context, final boolean isNeedShowAd) {
        if (AndroidInstantRuntime.support($ipChange, "42887")) {
            $ipChange.ipc$dispatch("42887", new Object[]{this, context, Boolean.valueOf(isNeedShowAd)});
            return;
        }
        // Example: paused at t and resumed at t + 90 s gives 90000 < 120000, so the method returns
        // while lastStateIsPause stays true. The next resume that comes at least 120 s after that
        // pause can still show an ad. backgroundTime is 0 before any pause, which passes this
        // check, and the lastStateIsPause check then stops the call.
        long nowTime = System.currentTimeMillis();
        if (nowTime - backgroundTime < SHOW_AD_TIME) {
            return;
        }
        if (!lastStateIsPause) {
            return;
        }
        if (isRequestingAd) {
            return;
        }
        // Both flags are set before the request goes out. A resume during loading then returns
        // early, and one pause triggers at most one ad.
        isRequestingAd = true;
        lastStateIsPause = false;

        if (adFetcher == null) {
            adFetcher = new LFAdFetcher();
        }
        // Requests a reward ad with empty strings. Only the cached callback may display it; the
        // loaded callback just attaches reporting.
        adFetcher.requestRewardAd("", "", new TTAdNative.RewardVideoAdListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(int code, String message) {
                if (AndroidInstantRuntime.support($ipChange, "42911")) {
                    $ipChange.ipc$dispatch("42911", new Object[]{this, Integer.valueOf(code), message});
                    return;
                }
                // Clearing the flag allows a new request. lastStateIsPause is already false, so
                // the next attempt still needs another pause of at least two minutes.
                isRequestingAd = false;
                GarbetoInvoker.logger().logd("LFAdGameManager", "showRewardAd onError msg: " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                if (AndroidInstantRuntime.support($ipChange, "42918")) {
                    $ipChange.ipc$dispatch("42918", new Object[]{this, rewardVideoAd});
                    return;
                }
                // Reports exposure, completion and skip under the "background" tag. Click, close,
                // error and reward verification do nothing unless dispatched through $ipChange.
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAdShow() {
                        if (AndroidInstantRuntime.support($ipChange, "42985")) {
                            $ipChange.ipc$dispatch("42985", new Object[]{this});
                            return;
                        }
                        LFAdGameUserBehaviorUtil.reportAdExposure("reward", "background");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (AndroidInstantRuntime.support($ipChange, "42987")) {
                            $ipChange.ipc$dispatch("42987", new Object[]{this});
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (AndroidInstantRuntime.support($ipChange, "42989")) {
                            $ipChange.ipc$dispatch("42989", new Object[]{this});
                        }
                    }

                    @Override
                    public void onVideoError() {
                        if (AndroidInstantRuntime.support($ipChange, "42992")) {
                            $ipChange.ipc$dispatch("42992", new Object[]{this});
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (AndroidInstantRuntime.support($ipChange, "42991")) {
                            $ipChange.ipc$dispatch("42991", new Object[]{this});
                        } else {
                            LFAdGameUserBehaviorUtil.reportRewardAdStatus("background", "complete");
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean prize, int rewardAmount, String rewardName, int errCode, String errMsg) {
                        if (AndroidInstantRuntime.support($ipChange, "42994")) {
                            $ipChange.ipc$dispatch("42994", new Object[]{this, Boolean.valueOf(prize), Integer.valueOf(rewardAmount), rewardName, Integer.valueOf(errCode), errMsg});
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (AndroidInstantRuntime.support($ipChange, "42995")) {
                            $ipChange.ipc$dispatch("42995", new Object[]{this});
                        } else {
                            LFAdGameUserBehaviorUtil.reportRewardAdStatus("background", "skip");
                        }
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                if (AndroidInstantRuntime.support($ipChange, "42921")) {
                    $ipChange.ipc$dispatch("42921", new Object[]{this});
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                if (AndroidInstantRuntime.support($ipChange, "42924")) {
                    $ipChange.ipc$dispatch("42924", new Object[]{this, rewardVideoAd});
                    return;
                }
                // The ad is shown only if the app is still in the foreground, the caller asked for
                // it, and the context is an Activity. Otherwise the cached ad is not shown. In
                // both cases isRequestingAd is cleared afterwards.
                if (LFAdGameManager.this.isResume && isNeedShowAd) {
                    GarbetoInvoker.logger().logd("LFAdGameManager", "showRewardAd onRewardVideoCached");
                    if (rewardVideoAd != null && context instanceof Activity) {
                        rewardVideoAd.showRewardVideoAd((Activity) context);
                    }
                }
                isRequestingAd = false;
            }
        });
    }

    public void attachActivity(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "42889")) {
            $ipChange.ipc$dispatch("42889", new Object[]{this, activity});
            return;
        }
        // The stored activity is what onResume passes to showRewardAd. Each call replaces the
        // foreground listener on foregroundUtil.
        this.activity = activity;
        if (foregroundUtil == null) {
            foregroundUtil = new AppForegroundUtil();
        }
        foregroundUtil.setForegroundListener(new AppForegroundUtil.AppForegroundListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onResume() {
                if (AndroidInstantRuntime.support($ipChange, "42864")) {
                    $ipChange.ipc$dispatch("42864", new Object[]{this});
                    return;
                }
                LFAdGameManager.this.onResume();
            }

            @Override
            public void onPause() {
                if (AndroidInstantRuntime.support($ipChange, "42865")) {
                    $ipChange.ipc$dispatch("42865", new Object[]{this});
                    return;
                }
                LFAdGameManager.this.onPause();
            }
        });
    }

    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "42892")) {
            $ipChange.ipc$dispatch("42892", new Object[]{this});
            return;
        }
        GarbetoInvoker.logger().logd("LFAdGameManager", "onResume");
        // isResume is read later in onRewardVideoCached, so an ad that finishes caching after the
        // app has paused again is not shown.
        isResume = true;
        if (activity != null) {
            showRewardAd(activity, true);
        }
    }

    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "42894")) {
            $ipChange.ipc$dispatch("42894", new Object[]{this});
            return;
        }
        GarbetoInvoker.logger().logd("LFAdGameManager", "onPause");
        isResume = false;
        // Records that a pause happened and when, which are the two conditions showRewardAd needs
        // before it requests an ad.
        lastStateIsPause = true;
        backgroundTime = System.currentTimeMillis();
    }

    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "42897")) {
            $ipChange.ipc$dispatch("42897", new Object[]{this});
            return;
        }
        GarbetoInvoker.logger().logd("LFAdGameManager", "onDestroy");
        // After this, the relay methods do nothing until initListener is called again. A later
        // showRewardAd or setNeedOpenGamePanel creates a new fetcher.
        adFetcher = null;
        operatorListener = null;
        if (foregroundUtil != null) {
            foregroundUtil.destroy();
            foregroundUtil = null;
        }
        activity = null;
    }
}
