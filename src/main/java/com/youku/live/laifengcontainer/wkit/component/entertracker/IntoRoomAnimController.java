/*
 * Queues room-entry messages and plays one entry animation at a time. processEnterMsg turns an
 * entry JSON message into an EnterEffectItem, addTask queues it, and takeTask starts the next item
 * only while neither isRunning nor isEffectPlaying is set. startAnimator chooses an MP4
 * alpha-video effect when the item's show resource has both a background url and an MP4 url, and
 * otherwise a frame animation; for non-MP4 items it also shows a name banner. Completion callbacks
 * from the banner view, the frame animator and the alpha player clear those flags and call
 * takeTask again, and this is what moves the queue forward. One process-wide instance holds the
 * views given to setAimationData and setBigEffectData until release drops them.
 */
package com.youku.live.laifengcontainer.wkit.component.entertracker;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.SupportActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.controller.PlayerController;
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType;
import com.ss.ugc.android.alpha_player.model.DataSource;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.taobao.android.modular.ModularLog;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.chatdata.EnterMessage;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLDownloadListener;
import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLResourceManager;
import com.youku.live.dago.widgetlib.interactive.resource.utils.ResourceOrangeUtils;
import com.youku.live.dago.widgetlib.interactive.resource.utils.YKLMD5Utils;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.gift.BigGiftEffectControllerExt;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton. Its fields are shared between the queue methods and the view and
 * player callbacks, and several of those callbacks reach them through Runnables posted to a view.
 */
public class IntoRoomAnimController {

    public static final String TYPE_MP4GIFT = "mp4gift";
    public static final String TYPE_MP4 = "mp4";
    private static final String TAG = "IntoRoomAnimationController";
    /**
     * Two minutes in milliseconds. It is the minimum gap between two non-MP4 effects and also the
     * age after which trimMap forgets a uid's last show time.
     */
    private static final long ENTER_EFFECT_INTERVAL = 120000;
    /**
     * Its length of 11 is the end offset of the image span in the icon builders, so the span
     * covers this prefix and leaves the following space as plain text.
     */
    private static final String CONTENT_USER_LEVEL = "user_level_";
    /**
     * Icon height in pixels, computed once at class load from 12dp. Icons are scaled to this
     * height and keep their aspect ratio.
     */
    private static final int ICON_HEIGHT = UIUtil.dip2px(12);
    /**
     * Limit on queued items that carry an effect id. showEnterEffect declines an effect once
     * enterEffectNum is above 30.
     */
    private static final int MAX_ENTER_EFFECT_NUM = 30; //一个房间最多的进场特效
    /**
     * Instant-runtime hook. Every method checks it first, and when it supports that method's id
     * the call is forwarded to it and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * volatile, so that the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile IntoRoomAnimController mInstance;
    /**
     * FIFO of pending items. It is null until setAimationData runs and again after release; while
     * it is null, addTask and takeTask only log.
     */
    private Queue<EnterEffectItem> mQueue;
    /**
     * Holds the alpha-player view. Player callbacks post their UI work to it, so a null value
     * means startAction and endAction do no UI work.
     */
    private FrameLayout mBigEnterAnimationView;
    private IntoRoomAnimationView mAnimatorView;
    private BigGiftEffectControllerExt mBigGiftEffectControllerExt;
    private FrameAnimatorView mEnterEffectAnimView;      // old 进场特效
    private EnterAnimationUserCardView mUserCardView;
    /**
     * Set while the banner or the MP4 player is playing. Either this flag or isEffectPlaying (the
     * frame animation) makes takeTask wait.
     */
    private boolean isRunning;
    private boolean isEffectPlaying;
    private Context mContext;
    private PlayerController mPlayerController;
    private IPlayerAction mPlayerAction;
    private ViewGroup mContainer;
    /**
     * Resource of the item now playing. startAction reads it together with mCurEnterEffectItem to
     * fill the user card once the video starts.
     */
    private Gifts.BeanShowResources mCurShowResource;
    private EnterEffectItem mCurEnterEffectItem;
    /**
     * True only when the current item's resource has both a background url and an MP4 url. Such
     * items skip the 120-second spacing and the name banner.
     */
    private boolean mIsBigEffect;
    /**
     * Maps a uid to the time an effect was last shown for it. trimMap drops entries older than two
     * minutes; any uid still present blocks another effect for that user.
     */
    private Map<String, Long> showEffectsTime = new HashMap<>(); //进场特效
    /**
     * Time the last effect was shown. Starting at 0, the first effect always clears the gap check,
     * because now minus 0 is far above 120000.
     */
    private long enterEffectLastTime = 0;
    /**
     * Number of queued items that have an effect id. addTask increments it, takeTask decrements
     * it, and clearTask and init reset it to 0.
     */
    private int enterEffectNum = 0;
    /**
     * Banner listener. onStart marks the controller busy, and onEnd frees it and pulls the next
     * queued item; it is attached only to a banner view that startAnimator creates itself.
     */
    private IntoRoomAnimationView.OnAnimationStateListener mOnAnimationStateListenernew = new IntoRoomAnimationView.OnAnimationStateListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39449")) {
                ipChange.ipc$dispatch("39449", new Object[]{this});
                return;
            }
            isRunning = true;
        }

        @Override
        public void onEnd() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39452")) {
                ipChange.ipc$dispatch("39452", new Object[]{this});
                return;
            }
            isRunning = false;
            takeTask();
        }
    };
    /**
     * Noble level from the most recent entry message. It is copied into each item built from that
     * message.
     */
    private int mNobleLevel = 0;

    /**
     * Stores the context and builds the alpha-player callbacks. The queue stays null here, so
     * setAimationData must be called before any task can be queued.
     */
    private IntoRoomAnimController(Context context) {
        isRunning = false;
        isEffectPlaying = false;
        this.mContext = context;
        mPlayerAction = new IPlayerAction() {
            private static transient IpChange $ipChange;

            @Override
            public void startAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39771")) {
                    ipChange.ipc$dispatch("39771", new Object[]{this});
                    return;
                }
                LogUtil.d(TAG, "IPlayerAction startAction ");
                // Posting to the container runs the flag change and the card update on that view's
                // UI thread, after the work already queued there.
                if (mBigEnterAnimationView != null) {
                    mBigEnterAnimationView.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39402")) {
                                ipChange.ipc$dispatch("39402", new Object[]{this});
                                return;
                            }
                            isRunning = true;
                            // The card is filled only when a resource, an item and the card view
                            // are all present.
                            if (mUserCardView != null && mCurShowResource != null && mCurEnterEffectItem != null) {
                                LogUtil.d(TAG, "IPlayerAction update data ");
                                // Both the layout style and the noble level come from the item, so
                                // the card matches the user who is entering.
                                mUserCardView.isSingleLinesStyle(mCurEnterEffectItem.isSingleLinesStyle, mCurEnterEffectItem.nobleLevel);
                                mUserCardView.setData(mCurShowResource.getBackUrl(), mCurEnterEffectItem.faceUrl, mCurEnterEffectItem.userName);
                                mUserCardView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void endAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39780")) {
                    ipChange.ipc$dispatch("39780", new Object[]{this});
                    return;
                }
                LogUtil.d(TAG, "IPlayerAction endAction ");
                // The player is detached and reset first. The posted Runnable then clears the
                // flags; if mBigEnterAnimationView is null, no Runnable is posted and isRunning
                // stays set.
                stopGiftPlayer2();
                if (mBigEnterAnimationView != null) {
                    mBigEnterAnimationView.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39416")) {
                                ipChange.ipc$dispatch("39416", new Object[]{this});
                                return;
                            }
                            // Both flags are cleared before takeTask, otherwise the gate in
                            // takeTask would reject the next item.
                            isEffectPlaying = false;
                            isRunning = false;
                            takeTask();
                            if (mUserCardView != null) {
                                mUserCardView.clear();
                                mUserCardView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight, ScaleType scaleType) {
                // Only forwards to the hook; size changes get no local handling.
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39773")) {
                    ipChange.ipc$dispatch("39773", new Object[]{this, Integer.valueOf(videoWidth), Integer.valueOf(videoHeight), scaleType});
                }
            }
        };
    }


    /**
     * Double-checked locking. The context given on the first call is the one stored; later calls
     * return the same instance and ignore their argument.
     */
    public static IntoRoomAnimController getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39488")) {
            return (IntoRoomAnimController) ipChange.ipc$dispatch("39488", new Object[]{context});
        }
        if (mInstance == null) {
            synchronized (IntoRoomAnimController.class) {
                if (mInstance == null) {
                    mInstance = new IntoRoomAnimController(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Its body only forwards to the hook when one is installed; otherwise it does nothing.
     */
    @Deprecated
    public static void downLoadBigEnterEffectSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39633")) {
            ipChange.ipc$dispatch("39633", new Object[0]);
        }
    }

    /**
     * Sets the container for MP4 effects and resets state through init, which zeroes the flags and
     * the effect count.
     */
    public void setBigEffectData(Context context, FrameLayout frameLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39504")) {
            ipChange.ipc$dispatch("39504", new Object[]{this, context, frameLayout});
            return;
        }
        this.mContext = context;
        this.mBigEnterAnimationView = frameLayout;
        init();
    }

    public void setUserCardView(EnterAnimationUserCardView enterAnimationUserCardView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39517")) {
            ipChange.ipc$dispatch("39517", new Object[]{this, enterAnimationUserCardView});
            return;
        }
        this.mUserCardView = enterAnimationUserCardView;
    }

    /**
     * Each call replaces the queue with a new empty LinkedList, so any pending items are dropped.
     * init at the end then zeroes enterEffectNum to match.
     */
    public void setAimationData(Context context, ViewGroup viewGroup, FrameAnimatorView frameAnimatorView, IntoRoomAnimationView intoRoomAnimationView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39525")) {
            ipChange.ipc$dispatch("39525", new Object[]{this, context, viewGroup, frameAnimatorView, intoRoomAnimationView});
            return;
        }
        this.mContext = context;
        this.mContainer = viewGroup;
        this.mQueue = new LinkedList();
        this.mAnimatorView = intoRoomAnimationView;
        this.mEnterEffectAnimView = frameAnimatorView;
        //老式进场特效代码
        if (mEnterEffectAnimView != null) {
            // Frame-animation listener. OnStart blocks the queue through isEffectPlaying, and
            // OnEnd clears that flag and pulls the next item.
            mEnterEffectAnimView.setOnFrameAnimViewListener(new FrameAnimatorView.FrameAnimViewListener() {
                private static transient IpChange $ipChange;

                @Override
                public void OnStart() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39745")) {
                        ipChange.ipc$dispatch("39745", new Object[]{this});
                        return;
                    }
                    isEffectPlaying = true;
                }

                @Override
                public void OnEnd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39747")) {
                        ipChange.ipc$dispatch("39747", new Object[]{this});
                        return;
                    }
                    isEffectPlaying = false;
                    takeTask();
                }
            });

        }
        // init runs after the views are stored, so that it builds a BigGiftEffectControllerExt for
        // mEnterEffectAnimView whenever one was given.
        init();
    }

    /**
     * Precondition: the item must be non-null, because its effectID is read after it is offered.
     * Adding always tries takeTask at once, so an idle controller starts the item immediately.
     */
    public void addTask(EnterEffectItem enterEffectItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39533")) {
            ipChange.ipc$dispatch("39533", new Object[]{this, enterEffectItem});
        } else if (this.mQueue == null) {
            LogUtil.d(TAG, "mQueue == null");
        } else {
            LogUtil.d(TAG, "addTask");
            this.mQueue.offer(enterEffectItem);
            // Only items with an effect id are counted, so the count follows the cap checked in
            // showEnterEffect.
            if (!TextUtils.isEmpty(enterEffectItem.effectID)) {
                enterEffectNum++;
            }
            takeTask();
        }
    }

    /**
     * Single entry point for starting work. It is called after every add and from every end
     * callback. Example: while the banner runs, a new addTask only enqueues; the banner's onEnd
     * later calls here and polls that item.
     */
    public void takeTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39537")) {
            ipChange.ipc$dispatch("39537", new Object[]{this});
        } else if (this.mQueue == null) {
            LogUtil.d(TAG, "mQueue == null");
        } else if (isRunning || isEffectPlaying || this.mQueue.isEmpty()) {
            LogUtil.d(TAG, "takeTask error: isRunning= " + this.isRunning + ", isEffectPlaying= " + this.isEffectPlaying + ", mQueue= " + this.mQueue.size());
        } else {
            LogUtil.d(TAG, "takeTask");
            EnterEffectItem item = this.mQueue.poll();
            // The count is lowered before startAnimator, so the cap check in showEnterEffect
            // counts only the items still waiting, not this one.
            if (!TextUtils.isEmpty(item.effectID)) {
                enterEffectNum--;
            }
            startAnimator(item);
        }
    }

    private void clearTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39563")) {
            ipChange.ipc$dispatch("39563", new Object[]{this});
            return;
        }
        enterEffectNum = 0;
        if (this.mQueue != null) {
            LogUtil.d(TAG, "clearTask");
            this.mQueue.clear();
        }
    }

    /**
     * Does nothing when mContainer is null. The item has already been polled by then, so it is
     * lost.
     */
    public void startAnimator(EnterEffectItem enterEffectItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39566")) {
            ipChange.ipc$dispatch("39566", new Object[]{this, enterEffectItem});
        } else if (this.mContainer == null) {
        } else {
            mIsBigEffect = false;
            this.mCurEnterEffectItem = enterEffectItem;
            Gifts.BeanShowResources showResource = Gifts.getInstance().getShowResource(enterEffectItem.effectID);
            mCurShowResource = showResource;
            // Example: a resource with both a background url and an MP4 url sets mIsBigEffect; if
            // either url is empty, or there is no resource for the id, the frame path is used
            // instead.
            if (!(showResource == null || TextUtils.isEmpty(showResource.getBackUrl()) || TextUtils.isEmpty(mCurShowResource.getMp4Url()))) {
                mIsBigEffect = true;
            }
            // showEnterEffect can decline the effect: no effect id, over the cap, too soon after
            // the last one, or a uid seen recently. When it declines, only the banner step below
            // can still run.
            if (showEnterEffect(enterEffectItem)) {
                if (mIsBigEffect) {
                    LogUtil.d(TAG, "start mp4 anim");
                    mIsBigEffect = true;
                    playByUrl(showResource.getMp4Url());
                } else {
                    LogUtil.d(TAG, "start old anim");
                    if (mEnterEffectAnimView != null) {
                        // mBigGiftEffectControllerExt is created by init whenever
                        // mEnterEffectAnimView is set, so the non-null check on the view covers
                        // it. The effect id is passed as a string.
                        mBigGiftEffectControllerExt.playNotGiftAnim(mEnterEffectAnimView, enterEffectItem.effectID + "");
                    }
                }
            }
            // Every non-MP4 item shows the name banner, whether or not an effect played. For a
            // banner this class creates, the banner's start and end callbacks drive isRunning.
            if (!mIsBigEffect) {
                if (mAnimatorView == null) {
                    // Created on first use and added to the container when no banner view was
                    // supplied.
                    mAnimatorView = new IntoRoomAnimationView(mContext);
                    mAnimatorView.setOnAnimationStateListener(mOnAnimationStateListenernew);
                    mContainer.addView(mAnimatorView);
                }
                // clear() leaves the banner INVISIBLE, so it is made visible again before new data
                // is shown.
                if (mAnimatorView.getVisibility() == View.INVISIBLE) {
                    mAnimatorView.setVisibility(View.VISIBLE);
                }
                mAnimatorView.setData(enterEffectItem.userName);
            }
            LogUtil.d(TAG, "start anim");
        }
    }

    /**
     * Looks up cached files by the url's md5 and plays the first path found. With no cached path
     * it starts a reload and clears isRunning. An empty url only clears isRunning.
     */
    public void playByUrl(final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39578")) {
            ipChange.ipc$dispatch("39578", new Object[]{this, url});
        } else if (TextUtils.isEmpty(url)) {
            LogUtil.d(TAG, "playByUrl ： animation url is null ");
            isRunning = false;
        } else {
            // The md5 of the url is the cache key for both the lookup and any reload.
            String md5 = YKLMD5Utils.md5(url);
            List<String> resourcesPath = YKLResourceManager.getInstance().getResourcesPath("youku", url, false, md5, TYPE_MP4GIFT);
            StringBuilder sb = new StringBuilder();
            sb.append("playByUrl animation pathes is null = ");
            boolean pathsNull = true;
            if (resourcesPath != null) {
                pathsNull = false;
            }
            sb.append(pathsNull);
            LogUtil.d(TAG, sb.toString());
            if (resourcesPath != null && resourcesPath.size() > 0) {
                String path = resourcesPath.get(0);
                LogUtil.d(TAG, "playByUrl animation path = " + path);
                playMp4Gift2(path);
                return;
            }
            LogUtil.e(TAG, "playByUrl Reload MP4 file !");
            // The download runs asynchronously. On success, onProcessSuccess calls playByUrl again
            // on the UI thread.
            reloadShowResourcesDownload(url, md5);
            isRunning = false;
        }
    }

    /**
     * Downloads the MP4 resource again and plays it once processed.
     *
     * @param url remote url
     * @param md5 md5 of the url
     */
    private void reloadShowResourcesDownload(final String url, final String md5) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39582")) {
            ipChange.ipc$dispatch("39582", new Object[]{this, url, md5});
            return;
        }
        ModularLog.w(TAG, "reloadShowResourcesDownload start: " + url);
        // The last argument, read from resource config, controls whether the download may run on a
        // 4G connection.
        YKLResourceManager.getInstance().reloadResouce("youku", url, false, TYPE_MP4GIFT, md5, new YKLDownloadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDownloadProgress(int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39309")) {
                    ipChange.ipc$dispatch("39309", new Object[]{this, Integer.valueOf(progress)});
                    return;
                }
                LogUtil.d(TAG, "reloadShowResourcesDownload onDownloadProgress");
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39314")) {
                    ipChange.ipc$dispatch("39314", new Object[]{this, url, Integer.valueOf(errorCode), errorMsg});
                    return;
                }
                LogUtil.w(TAG, "reloadShowResourcesDownload onDownloadError-> url: " + url + ", errorCode: " + errorCode + ", msg: " + errorMsg);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39318")) {
                    ipChange.ipc$dispatch("39318", new Object[]{this, url, filePath});
                    return;
                }
                LogUtil.w(TAG, "reloadShowResourcesDownload onDownloadFinish-> url: " + url + ", filePath: " + filePath);
            }

            @Override
            public void onDownloadStateChange(String url, boolean isDownloading) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39321")) {
                    ipChange.ipc$dispatch("39321", new Object[]{this, url, Boolean.valueOf(isDownloading)});
                    return;
                }
                LogUtil.d(TAG, "reloadShowResourcesDownload onDownloadStateChange");
            }

            @Override
            public void onFinish(boolean success) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39327")) {
                    ipChange.ipc$dispatch("39327", new Object[]{this, Boolean.valueOf(success)});
                    return;
                }
                LogUtil.d(TAG, "reloadShowResourcesDownload onFinish");
            }

            @Override
            public void onNetworkLimit(int netType, Param param, DownloadListener.NetworkLimitCallback callback) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39336")) {
                    ipChange.ipc$dispatch("39336", new Object[]{this, Integer.valueOf(netType), param, callback});
                    return;
                }
                LogUtil.d(TAG, "reloadShowResourcesDownload onNetworkLimit");
            }

            @Override
            public void onProcessSuccess(final String url, int code, String path) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39344")) {
                    ipChange.ipc$dispatch("39344", new Object[]{this, url, Integer.valueOf(code), path});
                    return;
                }
                LogUtil.d(TAG, "reloadShowResourcesDownload onProcessSuccess: " + url);
                // Posted to the container. After release sets mContainer to null, a finished
                // download does not trigger playback.
                if (mContainer != null) {
                    mContainer.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39754")) {
                                ipChange.ipc$dispatch("39754", new Object[]{this});
                                return;
                            }
                            // Runs playByUrl a second time. If the lookup still finds no path,
                            // that call starts another reload.
                            playByUrl(url);
                        }
                    });
                }

            }

            @Override
            public void onProcessFailure(String url, int code, String message) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39350")) {
                    ipChange.ipc$dispatch("39350", new Object[]{this, url, Integer.valueOf(code), message});
                    return;
                }
                LogUtil.d(TAG, "reloadShowResourcesDownload onProcessFailure " + url + ", errorCode: " + code + ", msg: " + message);
            }
        }, ResourceOrangeUtils.isDownLoadIn4G());
    }

    /**
     * Every early exit clears isRunning. The context must be a SupportActivity because initPlayer
     * casts it to LifecycleOwner; any other context cannot play MP4 effects.
     */
    private void playMp4Gift2(String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39610")) {
            ipChange.ipc$dispatch("39610", new Object[]{this, path});
        } else if (TextUtils.isEmpty(path)) {
            LogUtil.e(TAG, "playMp4Gift2 ：MP4 path empty");
            isRunning = false;
        } else if (mBigEnterAnimationView == null) {
            LogUtil.e(TAG, "playMp4Gift2 ：mBigEnterAnimationView empty");
            isRunning = false;
        } else if (!(mContext instanceof SupportActivity)) {
            isRunning = false;
        } else if (TextUtils.isEmpty(path)) {
            isRunning = false;
        } else {
            try {
                File file = new File(path);
                if (!file.exists()) {
                    LogUtil.d(TAG, "file not exists()");
                    isRunning = false;
                    return;
                }
                LogUtil.d(TAG, "file.exists()");
                // For a directory, the first entry whose path ends in .mp4gift or .mp4 is used.
                // The order of listFiles is not specified, so with several matches the chosen file
                // is not fixed.
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    File file2 = null;
                    if (files == null || files.length <= 0) {
                        LogUtil.d(TAG, "no animation file ");
                        return;
                    }
                    int i = 0;
                    while (true) {
                        if (i >= files.length) {
                            // If no entry matches, file becomes null and the getAbsolutePath call
                            // below throws. The catch block then clears isRunning.
                            file = file2;
                            break;
                        }
                        File candidate = files[i];
                        if (candidate != null && (candidate.getAbsolutePath().endsWith(".mp4gift") || candidate.getAbsolutePath().endsWith(".mp4"))) {
                            file = candidate;
                            break;
                        } else {
                            i++;
                        }
                    }
                }

                LogUtil.d(TAG, "animation resourcePath = " + file.getAbsolutePath());
                // Clears any earlier alpha view from the container before the player attaches a
                // new one.
                mBigEnterAnimationView.removeAllViews();
                initPlayer();
                mPlayerController.attachAlphaView(mBigEnterAnimationView);
                DataSource dataSource = new DataSource();
                // The base directory gets a trailing slash and is joined with the file name.
                // Portrait and landscape use the same file, each with the ScaleAspectFill ordinal.
                dataSource.setBaseDir(file.getParent() + "/");
                dataSource.setPortraitPath(file.getName(), ScaleType.ScaleAspectFill.ordinal());
                dataSource.setLandscapePath(file.getName(), ScaleType.ScaleAspectFill.ordinal());
                // Playing without looping means endAction fires once per effect, and that is what
                // frees the queue for the next item.
                dataSource.setLooping(false);
                mPlayerController.start(dataSource);
            } catch (Throwable th) {
                LogUtil.e(TAG, "playByUrl： MP4 ANIM ERROR");
                isRunning = false;
                th.printStackTrace();
            }
        }
    }

    /**
     * Order: stop the banner and empty the queue, release the frame-effect helper, unregister from
     * EventBus, drop views, context and queue, reset timing, then free the player. The singleton
     * itself is kept, so reuse needs setAimationData again to get a new queue.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39615")) {
            ipChange.ipc$dispatch("39615", new Object[]{this});
            return;
        }
        clear();
        if (mBigGiftEffectControllerExt != null) {
            mBigGiftEffectControllerExt.removeFrameAnimatorView();
            mBigGiftEffectControllerExt.clearShowMessage();
            mBigGiftEffectControllerExt.release();
            mBigGiftEffectControllerExt = null;
        }
        EventBus.getDefault().unregister(this);
        clearTask();
        ViewGroup viewGroup = this.mContainer;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        // After this, mContext is null; getSpanString and the icon builders read it, so
        // processEnterMsg cannot run until a setter supplies a context again.
        this.mContainer = null;
        this.mContext = null;
        this.mAnimatorView = null;
        Queue<EnterEffectItem> queue = this.mQueue;
        if (!(queue == null || queue.size() == 0)) {
            this.mQueue.clear();
        }
        this.mQueue = null;
        this.enterEffectLastTime = 0;
        Map<String, Long> map = this.showEffectsTime;
        if (map != null) {
            map.clear();
        }
        // Runs last. It detaches from mBigEnterAnimationView, which release leaves set.
        releaseGiftPlayer2();
    }

    /**
     * Resets both flags and the effect count. When a frame view is set it builds a new
     * BigGiftEffectControllerExt on every call, replacing any earlier one.
     */
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39617")) {
            ipChange.ipc$dispatch("39617", new Object[]{this});
            return;
        }
        this.isRunning = false;
        this.isEffectPlaying = false;
        this.enterEffectNum = 0;
        if (mEnterEffectAnimView != null) {
            mBigGiftEffectControllerExt = new BigGiftEffectControllerExt(mContext);
            mBigGiftEffectControllerExt.setNotGiftFrameAnimatorView(mEnterEffectAnimView);
            mBigGiftEffectControllerExt.init();
        }

        // Both setters call init, and this check keeps the instance from registering with EventBus
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The player is created once and kept until releaseGiftPlayer2. mContext must implement
     * LifecycleOwner, or the cast throws.
     */
    private void initPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39629")) {
            ipChange.ipc$dispatch("39629", new Object[]{this});
        } else if (this.mPlayerController == null) {
            this.mPlayerController = new PlayerController(this.mContext, (LifecycleOwner) this.mContext, AlphaVideoViewType.GL_TEXTURE_VIEW, new com.ss.ugc.android.alpha_player.player.DefaultSystemPlayer());
            PlayerController playerController = this.mPlayerController;
            playerController.setPlayerAction(this.mPlayerAction);
        }
    }

    /**
     * Detaches and resets the player but keeps it for the next effect; releaseGiftPlayer2 frees it
     * instead.
     */
    private void stopGiftPlayer2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39639")) {
            ipChange.ipc$dispatch("39639", new Object[]{this});
        } else if (this.mPlayerController != null) {
            if (this.mBigEnterAnimationView != null) {
                this.mPlayerController.detachAlphaView(this.mBigEnterAnimationView);
            }
            this.mPlayerController.reset();
        }
    }

    private void releaseGiftPlayer2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39646")) {
            ipChange.ipc$dispatch("39646", new Object[]{this});
        } else if (this.mPlayerController != null) {
            if (this.mBigEnterAnimationView != null) {
                this.mPlayerController.detachAlphaView(this.mBigEnterAnimationView);
            }
            this.mPlayerController.release();
            this.mPlayerController = null;
        }
    }

    /**
     * Empties the queue, stops and hides the banner, and clears both flags. The MP4 player is not
     * stopped here.
     */
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39649")) {
            ipChange.ipc$dispatch("39649", new Object[]{this});
            return;
        }
        clearTask();
        if (isRunning && mAnimatorView != null) {
            mAnimatorView.stopAnim();
            LogUtil.d(TAG, "stop Anim");
        }
        if (mAnimatorView != null) {
            mAnimatorView.setVisibility(View.INVISIBLE);
        }
        isRunning = false;
        isEffectPlaying = false;
    }

    /**
     * Decides whether the item's effect may play now. It needs an effect id, at most 30 counted
     * items, then either an MP4 effect or more than 120000 ms since the last shown effect, and
     * finally no recent show for the same uid.
     */
    private boolean showEnterEffect(EnterEffectItem enterEffectItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39652")) {
            return ((Boolean) ipChange.ipc$dispatch("39652", new Object[]{this, enterEffectItem})).booleanValue();
        } else if (enterEffectItem == null || TextUtils.isEmpty(enterEffectItem.effectID)) {
            StringBuilder sb = new StringBuilder();
            sb.append("showEnterEffect >> effect info ");
            sb.append(enterEffectItem == null ? "false" : enterEffectItem.effectID);
            LogUtil.d(TAG, sb.toString());
            return false;
        } else if (enterEffectNum > 30) {
            LogUtil.d(TAG, "showEnterEffect >> enterEffectNum too big :" + enterEffectNum);
            return false;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: the last effect was at time T. A non-MP4 effect at T+60000 fails (60000 is
            // not above 120000) and one at T+130000 passes; an MP4 effect passes the time test at
            // any moment.
            if (mIsBigEffect || currentTimeMillis - enterEffectLastTime > ENTER_EFFECT_INTERVAL) {
                if (!showUserEffect(enterEffectItem)) {
                    LogUtil.d(TAG, "showEnterEffect >> showUserEffect error");
                    return false;
                }
                // Both the per-uid time and the global time are updated only when the effect is
                // accepted.
                showEffectsTime.put(enterEffectItem.uid, Long.valueOf(System.currentTimeMillis()));
                enterEffectLastTime = currentTimeMillis;
                return true;
            }
            LogUtil.d(TAG, "showEnterEffect >> too fast :" + (currentTimeMillis - enterEffectLastTime));
            return false;
        }
    }

    /**
     * An item with an empty uid is always allowed. Otherwise stale entries are trimmed first, and
     * the item is allowed only if its uid has no show recorded in the last 120000 ms.
     */
    private boolean showUserEffect(EnterEffectItem enterEffectItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39659")) {
            return ((Boolean) ipChange.ipc$dispatch("39659", new Object[]{this, enterEffectItem})).booleanValue();
        } else if (enterEffectItem == null) {
            return false;
        } else {
            if (TextUtils.isEmpty(enterEffectItem.uid)) {
                return true;
            }
            trimMap(showEffectsTime);
            return !showEffectsTime.keySet().contains(enterEffectItem.uid);
        }
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException while the entries are
     * being walked.
     */
    private void trimMap(Map<String, Long> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39677")) {
            ipChange.ipc$dispatch("39677", new Object[]{this, map});
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Iterator<Map.Entry<String, Long>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            if (currentTimeMillis - it.next().getValue().longValue() > ENTER_EFFECT_INTERVAL) {
                it.remove();
            }
        }
    }

    /**
     * EventBus delivers events on the main thread to a method with this name. This handler only
     * logs the event's args.
     */
    public void onEventMainThread(ImDownEvents.EnterMessageEvent enterMessageEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39684")) {
            ipChange.ipc$dispatch("39684", new Object[]{this, enterMessageEvent});
            return;
        }
        LogUtil.i(TAG, "<<<<<<<<<EnterMessage = " + enterMessageEvent.args);
    }

    /**
     * Reads level and noble level from the message body and builds an item only for noble users or
     * users whose level meets the configured threshold. An empty or null json is ignored.
     */
    public void processEnterMsg(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39689")) {
            ipChange.ipc$dispatch("39689", new Object[]{this, json});
            return;
        }
        LogUtil.e(TAG, "<<<<<<<<<EnterMessage ：json = " + json);
        if (!TextUtils.isEmpty(json)) {
            EnterMessage enterMessage = new EnterMessage(json);
            // Guard id found in the body's oms array, or -1. It is passed on to getSpanString.
            int guardId = getGuardId(json);
            int level = NumberUtil.parse2Int(enterMessage.getBodyValueByKey("l"));
            // The parsed noble level is stored on the instance and also copied into the item built
            // below.
            this.mNobleLevel = NumberUtil.parse2Int(enterMessage.getBodyValueByKey("nl"));
            LogUtil.i(TAG, "<<<<<<<<<EnterMessage ：level = " + level + "，mNobleLevel = " + mNobleLevel);
            int retLevel = 0;
            try {
                // If the config value is not a number, retLevel stays 0 and every level of 0 or
                // above passes. Example: ret_level "10" with level 8 and noble level 0 drops the
                // message; the same message with noble level 1 is queued.
                retLevel = Integer.parseInt(OrangeConfig.getInstance().getConfig("android_liveroom_gift", "ret_level", "0"));
            } catch (Exception unused) {
            }
            // only nobles or users at or above the configured level get an enter effect
            if (this.mNobleLevel > 0 || level >= retLevel) {
                // The body keys hold the uid, display name, face url and effect id that go into
                // the item.
                String uid = enterMessage.getBodyValueByKey("i");
                String userName = enterMessage.getBodyValueByKey("n");
                String faceUrl = enterMessage.getBodyValueByKey("f");
                String effectId = enterMessage.getBodyValueByKey("ei");
                EnterEffectItem enterEffectItem = new EnterEffectItem();
                enterEffectItem.userName = getSpanString(guardId, level, userName);
                enterEffectItem.faceUrl = faceUrl;
                enterEffectItem.effectID = effectId;
                enterEffectItem.uid = uid;
                enterEffectItem.nobleLevel = this.mNobleLevel;
                addTask(enterEffectItem);
            }
        }
    }

    /**
     * Reads mContext, so it must not run after release has set the context to null.
     */
    private SpannableStringBuilder getSpanString(int guardId, int level, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39700")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("39700", new Object[]{this, Integer.valueOf(guardId), Integer.valueOf(level), name});
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Only the name is used here; the guard and level arguments do not reach the
        // result.
        spannableStringBuilder.append(setSpanColor(new SpannableString(name), mContext.getResources().getColor(R.color.lf_color_ffffff)));
        return spannableStringBuilder;
    }

    private SpannableString setSpanColor(SpannableString spannableString, int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39710")) {
            return (SpannableString) ipChange.ipc$dispatch("39710", new Object[]{this, spannableString, Integer.valueOf(color)});
        }
        // The colour covers the whole string.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns an empty SpannableString for an empty id, for "0", or when no bitmap exists for the
     * id.
     */
    private SpannableString generateUserLevelIcon(String levelId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39715")) {
            return (SpannableString) ipChange.ipc$dispatch("39715", new Object[]{this, levelId});
        }
        if (!TextUtils.isEmpty(levelId) && !levelId.equals("0")) {
            Bitmap levelBitmap = LevelStatic.getInstance().getUserLevelById(levelId);
            if (levelBitmap != null) {
                int width = levelBitmap.getWidth();
                int height = levelBitmap.getHeight();
                BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), levelBitmap);
                // Width is scaled by ICON_HEIGHT divided by the bitmap height. Example: a 60x30
                // bitmap with an ICON_HEIGHT of 36 px becomes 72x36.
                bitmapDrawable.setBounds(0, 0, (int) (((float) width) * (((float) ICON_HEIGHT) / ((float) height))), ICON_HEIGHT);
                IntoRoomSpan intoRoomSpan = new IntoRoomSpan();
                intoRoomSpan.setDrawable(bitmapDrawable);
                // The text is a placeholder: the image span replaces the first 11 characters, and
                // the trailing space stays as the gap before the next text.
                SpannableString spannableString = new SpannableString("user_level_ ");
                spannableString.setSpan(intoRoomSpan, 0, CONTENT_USER_LEVEL.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        }
        return new SpannableString("");
    }

    /**
     * Walks body.oms and returns the first entry that parses to 2 or 64; every other value is
     * skipped. Example: [1, 64, 2] returns 64. A missing body or oms array throws, is caught, and
     * gives -1.
     */
    public int getGuardId(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39721")) {
            return ((Integer) ipChange.ipc$dispatch("39721", new Object[]{this, json})).intValue();
        }
        try {
            JSONArray oms = new JSONObject(json).optJSONObject("body").optJSONArray("oms");
            for (int i = 0; i < oms.length(); i++) {
                int guardId = NumberUtil.parse2Int(oms.get(i).toString());
                if (guardId == 1) {
                    continue;
                } else if (guardId == 2 || guardId == 64) {
                    return guardId;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 64 selects the year drawable and any other id the month drawable. The bitmap is scaled to
     * ICON_HEIGHT and placed over the placeholder text in the same way as the level icon.
     */
    private SpannableString getGuardIcon(int guardId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39726")) {
            return (SpannableString) ipChange.ipc$dispatch("39726", new Object[]{this, Integer.valueOf(guardId)});
        }
        int iconResId = R.drawable.lfcontainer_guard_month;
        if (guardId == 64) {
            iconResId = R.drawable.lfcontainer_guard_year;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), iconResId);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmapDrawable.setBounds(0, 0, (int) (((float) width) * (((float) ICON_HEIGHT) / ((float) height))), ICON_HEIGHT);
        IntoRoomSpan intoRoomSpan = new IntoRoomSpan();
        intoRoomSpan.setDrawable(bitmapDrawable);
        SpannableString spannableString = new SpannableString("user_level_ ");
        spannableString.setSpan(intoRoomSpan, 0, CONTENT_USER_LEVEL.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Data for one queued entry. processEnterMsg sets userName, faceUrl, effectID, uid and
     * nobleLevel; startAction also reads isSingleLinesStyle, and this class never sets desc or
     * icid.
     */
    public static class EnterEffectItem {
        public CharSequence desc;
        public String effectID;
        public String faceUrl;
        public String icid;
        public boolean isSingleLinesStyle;
        public String uid;
        public CharSequence userName;
        public int nobleLevel;
    }
}
