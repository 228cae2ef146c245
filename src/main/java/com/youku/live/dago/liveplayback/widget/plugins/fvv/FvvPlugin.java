/*
 * Drives the 6dof video overlay for one player. The video counts as 6dof only when the current
 * video info holds a scene stream whose edge parameters name that business; otherwise the view is
 * kept hidden. Stream and state callbacks post their view work to a main-looper handler. There, a
 * new request hides the view, and the video-started state shows the small guide in portrait or the
 * logo and first guide in landscape. Event-bus notifications for screen mode and control-bar
 * visibility switch between the full and small layouts and the logo. Scroll maps are counted and
 * forwarded to the player, and angle values from info events are pushed to the view.
 */
package com.youku.live.dago.liveplayback.widget.plugins.fvv;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.OnInfoListener;
import com.youku.alixplayer.OnStateChangeListener;
import com.youku.alixplayer.opensdk.IPlayer;
import com.youku.alixplayer.opensdk.OnVideoStreamListener;
import com.youku.alixplayer.opensdk.PlayVideoInfo;
import com.youku.alixplayer.opensdk.VideoRequestError;
import com.youku.alixplayer.opensdk.YoukuVideoInfo;
import com.youku.alixplayer.opensdk.utils.TLogUtil;
import com.youku.alixplugin.ActivityLifeCycleListener;
import com.youku.alixplugin.AlixPlayerContext;
import com.youku.alixplugin.base.AbsPlugin;
import com.youku.alixplugin.base.PluginConfig;
import com.youku.alixplugin.view.OnInflateListener;
import com.youku.android.liveservice.bean.LivePlayControl;
import com.youku.android.liveservice.bean.Stream;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.live.dago.liveplayback.PlayerSharedPreference;
import com.youku.live.dago.liveplayback.R;
import com.youku.live.dago.oneplayback.b.c;

import java.util.Map;

/**
 * FVV（6dof）视频插件
 */
public class FvvPlugin extends AbsPlugin implements FvvContract.Presenter<FvvView>, OnInflateListener {
    private static final String TAG = "FvvPlugin";

    private FvvView mFvvView;
    public IPlayer mPlayer;
    private IAlixPlayer.State mState;

    private boolean mAutoPause;

    private Handler mHandler;

    /**
     * Video info of the current request. It is cleared on each new request and set by onDataReady
     * or checkState. It is the only input to isFvvMode, so the video is treated as non-6dof until
     * this arrives.
     */
    private YoukuVideoInfo mYoukuVideoInfo;

    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Set when the player reaches STATE_VIDEO_STARTED and reset on each new request. It gates the
     * first guide and the portrait pause layout.
     */
    private boolean mRealVideoStart;

    /**
     * Builds the view with this plugin as both presenter and inflate listener, then registers the
     * lifecycle, stream, state and info listeners and the event bus. checkState runs last, so a
     * player that has already started still supplies its video info.
     */
    public FvvPlugin(final AlixPlayerContext context, PluginConfig config, ViewGroup viewGroup) {
        super(context, config, viewGroup);
        mFvvView = new FvvView(context, context.getPluginManager(viewGroup).getLayerManager(), mLayerId,
                R.layout.dago_player_fvv_view, context.getPluginManager(viewGroup).getViewPlaceholder(mName));
        mFvvView.setPresenter(this);
        mFvvView.setOnInflateListener(this);
        mAttachToParent = true;
        mHandler = new Handler(Looper.getMainLooper());
        mPlayerContext.addActivityLifeCycleListener(new ActivityLifeCycleListener() {
            @Override
            public void onStop() {

                // Stop and destroy fall through to the default behaviour only while the current
                // video is 6dof.
                if(isFvvMode()) {
                    super.onStop();
                }
            }

            @Override
            public void onDestroy() {
                if(isFvvMode()) {
                    super.onDestroy();
                }

            }

            @Override
            public void onResume() {
            }
        });
        mPlayer = context.getPlayerContainer().getPlayer();
        // add video stream listener
        context.getPlayerContainer().addVideoStreamListener(new OnVideoStreamListener() {

            @Override
            public void onNewRequest(PlayVideoInfo videoInfo) {
                // Drops the previous video's info and start flag and cancels every pending post,
                // including the delayed small-guide rotation, before the view is hidden.
                mYoukuVideoInfo = null;
                mRealVideoStart = false;
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleOnNewRequestEvent();
                    }
                });
            }

            @Override
            public void onDataReady(YoukuVideoInfo videoInfo) {
                // From here on isFvvMode can return true for this video.
                mYoukuVideoInfo = videoInfo;
            }

            @Override
            public void onDataFail(VideoRequestError error) {

            }
        });
        // 状态监听
        mPlayer.addOnPlayerStateListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(IAlixPlayer.State from, IAlixPlayer.State to) {
                mState = to;
                if (mState == IAlixPlayer.State.STATE_RELEASED) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mFvvView.hideFullLayout();
                            if (mFvvView != null) {
                                mFvvView.hide();
                            }
                        }
                    });
                } else if (mState == IAlixPlayer.State.STATE_ERROR) {
                } else if (mState == IAlixPlayer.State.STATE_VIDEO_STARTED) {
                    // handelOnRealVideoStartEvent runs first, so mRealVideoStart is already set
                    // when later layout work runs.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handelOnRealVideoStartEvent();
                            handleOnVideoSizeChangeEvent();
                        }
                    });
                }
            }
        });

        mPlayer.addOnInfoListener(new OnInfoListener() {
            @Override
            public void onInfo(int what, int extra1, int extra2, Object extra3) {
                // Info code 110011 carries a string of key=value pairs joined by '&', for example
                // "angle=30&x=1". Only the value of the angle key is parsed as a float and pushed
                // to the view.
                if (what == 110011) {
                    Log.i(TAG, "recv sei info:" + extra3);
                    String t = (String)extra3;
                    String[] s = t.split("&");
                    for(int i=0;i<s.length;i++) {
                        String[] temp = s[i].split("=");
                        for(int j=0;j<temp.length;j++) {
                            if("angle".equals(temp[0])) {
                                float angle = Float.parseFloat(temp[1]);
                                mFvvView.updateAngle(angle);
                            }
                        }
                    }
                }
            }
        });

        context.getEventBus().register(this);
        // 状态检查
        checkState();
    }

    /**
     * 检查状态
     */
    private void checkState() {
        // If the plugin is created after playback has started, onDataReady may already have fired,
        // so the info is read from the current stream instead.
        if (mPlayer.getCurrentState() == IAlixPlayer.State.STATE_VIDEO_STARTED) {
            mYoukuVideoInfo = mPlayer.getVideoStream().getYoukuVideoInfo();
        }
    }

    /**
     * Runs on the main thread and routes the two subscribed notifications to the orientation
     * handler and the control-visibility handler.
     */
    @Subscribe(eventType = {
            "kubus://player/notification/dago_on_screen_mode_changed",
            "kubus://player/notification/dago_notify_control_show_change"
    }, threadMode = ThreadMode.MAIN, priority = 1)
    public void handleEvent(Event event) {
        String eventType = event.type;
        if ("kubus://player/notification/dago_on_screen_mode_changed".equals(eventType)) {
            handleOnChangeOrientation(event);
        } else if ("kubus://player/notification/dago_notify_control_show_change".equals(eventType)) {
            handleOnControlVisibleChangeEvent(event);
        }
    }

    /**
     * 处理新source事件
     */
    private void handleOnNewRequestEvent() {
        if(mFvvView != null) {
            mFvvView.hide();
        }
    }

    private void handelOnRealVideoStartEvent() {
        mRealVideoStart = true;
        // A non-6dof video keeps the overlay hidden and skips every guide.
        if (!isFvvMode()) {
            mFvvView.hide();
            return;
        }
        // In portrait, the small guide is shown, and after a delay it turns the screen to
        // landscape.
        if(!mPlayerContext.isLandScreen()) {
            processSmallGuide();
        }

        mFvvView.show();
        mFvvView.checkFVVideoMode();
        //预加载小手指引动画
        c.M(mPlayerContext.getContext(), "https://files.alicdn.com/tpsservice/38942fca40901b7defa3231551b01cba.zip",
                "fvv_gesture_guide_lottie");

        // In landscape, the small layout is replaced by the logo, which dismisses itself, and the
        // one-time first guide.
        if (mPlayerContext.isLandScreen()) {
            mFvvView.hideSmallLayout();
            mFvvView.showLogoView(true, true);
            showFirstGuide();
        }
    }

    /**
     * 显示小屏引导
     */
    public void processSmallGuide() {
        if(!isFvvMode())
            return;

        mFvvView.showSmallGuideLayout();
        // After 3000 ms the guide is hidden and the activity is forced into landscape. A new
        // request cancels this through removeCallbacksAndMessages.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFvvView.hide();
                mPlayerContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }, 3000);
    }

    /**
     * 处理横竖屏切换事件
     */
    public void handleOnChangeOrientation(Event event) {
        if (!isFvvMode() || isAdShowing()) {
            return;
        }
        // event.data carries the screen mode as an Integer. Modes 1 and 2 get the full layout,
        // mode 0 gets the small pause layout, and any other value does nothing.
        Integer screenMode = (Integer) event.data;
        if(screenMode == null)
            return;
        int mode = screenMode;
        if (mode == 1 || mode == 2) {
            mFvvView.hideSmallLayout();
            mFvvView.showFullLayout();
            //显示首次引导
            showFirstGuide();
            //显示全景图标
            if (isControlBarShown()) {
                mFvvView.showLogoView(false, true);
            } else {
                mFvvView.hideLogoView(false);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayControlLayerLayout();
                }
            }, 500);
        } else if (mode == 0) {
            // The control bar is hidden and the pause layout appears only after the video has
            // really started.
            if (mRealVideoStart) {
                mPlayerContext.getEventBus().post(new Event("kubus://player/request/dago_hide_control"));
                mFvvView.showSmallPauseLayout();
                mFvvView.hideFullLayout();
                mFvvView.hideLogoView(true);
            }
        }
    }

    private void showFirstGuide() {
        if(!isFvvMode())
            return;

        //显示过了，不再显示
        if (PlayerSharedPreference.getPreferenceBoolean(mPlayerContext, "fvv_first_guide_shown", false)) {
            return;
        }
        if (!mRealVideoStart) {
            return;
        }
        if (!mPlayerContext.isLandScreen()) {
            return;
        }
        if (isAdShowing()) {
            return;
        }
        //发送隐藏控制台消息
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/dago_hide_control"));
        PlayerSharedPreference.savePreference(mPlayerContext,
                "fvv_first_guide_shown", true);
        mFvvView.showFirstGuideLayout();
    }

    /**
     * 控制台显示改变，处理横屏全景界面显示逻辑
     * @param event
     */
    private void handleOnControlVisibleChangeEvent(Event event) {
        if(!isFvvMode())
            return;

        // The view must be inflated before its layouts are touched, and data must be the Boolean
        // visibility flag.
        if (mFvvView.isInflated() && event.data instanceof Boolean) { //异常时，返回类型不是Boolean值
            if (mPlayerContext.isLandScreen()) {
                Boolean visible = (Boolean) event.data;
                // While the control bar is visible, the full layout shows without animation and
                // the logo stays up without auto-dismiss. When the bar hides, the logo hides with
                // it.
                if(visible) {
                    mFvvView.showFullLayout(false);
                    mFvvView.showLogoView(false, false);
                } else {
                    mFvvView.showFullLayout();
                    mFvvView.hideLogoView(false);
                }
            }
        }
    }

    /**
     * 处理视频大小变化
     */
    private void handleOnVideoSizeChangeEvent() {
        displayControlLayerLayout();
    }

    @Override
    public void onEnterFullScreenClick() {
        mPlayerContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mPlayer.start();
    }

    @Override
    public void onScroll(Map<String, String> map) {
        // Only "down" actions are counted, as a string in the play video info, so "2" becomes "3".
        // Every map, whatever its action, is passed to the player under filter type 100.
        if (FvvConstants.SCROLL_DOWN.equals(map.get(FvvConstants.SCROLL_ACTION))) {
            //滑动次数统计，此处只统计起始位置滑动
            PlayVideoInfo videoInfo = mPlayerContext.getPlayerContainer().getPlayVideoInfo();
            String preScrollCount = videoInfo.getString("raphael_scroll_count", "0");
            int scrollCount = Integer.parseInt(preScrollCount);
            scrollCount++;
            videoInfo.putString("raphael_scroll_count", "" + scrollCount);
        }
        mPlayer.setFilter(FvvConstants.FVV_FILTER_TYPE, map);
    }


    /**
     * 拿到View后的回调
     */
    @Override
    public void onInflate() {
        // Hands the inflated view to the base class's holder field.
        mHolderView = mFvvView.getInflatedView();
    }

    protected void hideControlBar() {
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/dago_hide_control"));
    }

    protected void showControlBar() {
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/dago_show_control"));
    }

    protected void toggleControlBar() {
        // Visibility comes from the sticky notification, so toggling reflects the last posted
        // state.
        if (isControlBarShown()) {
            hideControlBar();
        } else {
            showControlBar();
        }
    }

    /**
     * Reads args.max6DofAngle from the 6dof edge parameters as an integer and adds 0.5, so 30
     * gives 30.5. A missing or malformed value is logged, and 0.5 is returned.
     */
    protected float getCurrentVideoAngleRange() {
        String fvvInfo = getFvvInfo();
        float range = 0f;
        try {
            range = (float) ((JSONObject) JSONObject.parseObject(fvvInfo).get("args")).getInteger("max6DofAngle").intValue();
        } catch (Exception e) {
            TLogUtil.loge(TAG, "parse fvv param error:" + e);
        }
        return range + 0.5f;
    }

    /**
     * False between a new request and the arrival of its video info, and for any video without a
     * matching 6dof stream.
     */
    private boolean isFvvMode() {
        return getFvvInfo() != null;
    }

    /**
     * Scans the live play control's streams for one whose sceneId equals the control's non-empty
     * sceneId. It returns that stream's edgeParam when the JSON has bizName "6dof", and null
     * otherwise. A matching stream that is not 6dof does not stop the scan. The edge parameters
     * are parsed again on every call.
     */
    private String getFvvInfo() {
        if (mYoukuVideoInfo != null) {
            LivePlayControl livePlayControl = mYoukuVideoInfo.getLivePlayControl();
            if (livePlayControl != null && livePlayControl.streams != null && livePlayControl.streams.size() > 0) {
                for (Stream stream : livePlayControl.streams) {
                    if (!TextUtils.isEmpty(livePlayControl.sceneId) && livePlayControl.sceneId.equals(stream.sceneId)) {
                        if (!TextUtils.isEmpty(stream.edgeParam)) {
                            if ("6dof".equals(JSONObject.parseObject(stream.edgeParam).getString("bizName"))) {
                                return stream.edgeParam;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the last sticky control-visibility notification. It defaults to shown when none was
     * posted or when its data is not a Boolean.
     */
    private boolean isControlBarShown() {
        Event event = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/dago_notify_control_show_change");

        if(event != null && event.data instanceof Boolean) {
            return (boolean)event.data;
        }
        return true;
    }

    private void displayControlLayerLayout() {
    }

    public boolean isAdShowing() {
        return false;
    }

    protected boolean onDoubleTab() {
        return true;
    }
}
