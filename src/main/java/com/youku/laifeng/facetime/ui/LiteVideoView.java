/*
 * A short-video player view that wraps an LFPlayerView, a cover image, a play button, a progress
 * bar and an end overlay. The ShortVideoController is created on the first play() and configured
 * from XML attributes (scale type, mute, looping, detail mode). It reports back through the
 * PlaybackListener callbacks, which drive the cover, the progress bar and the end overlay. A
 * Handler acts as a loading watchdog: if buffering lasts five seconds it pauses and then restarts
 * playback. release(), also run on detach, drops the controller and restores the idle overlay, so
 * a later play() builds a fresh controller.
 */
package com.youku.laifeng.facetime.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.support.model.chatdata.UserListMessage;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lfijkplayercore.IjkPlayerCore;
import com.youku.laifeng.playerwidget.controller.ShortVideoController;
import com.youku.laifeng.playerwidget.helper.ShortVideoTransHelper;
import com.youku.laifeng.playerwidget.monitor.VideoPlayerMonitor;
import com.youku.laifeng.playerwidget.view.LFPlayerView;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.widget.LFLiteVideoView;

public class LiteVideoView extends FrameLayout implements ShortVideoController.PlaybackListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Values of the lf_liteVideo_scaleType attribute, mapped in initPlayer to the FILL, WRAP and
     * ROOM transforms; any other value leaves the controller's own default.
     */
    private final static int SCALETYPE_CENTERCROP = 1;
    private final static int SCALETYPE_FITCENTER = 2;
    private final static int SCALETYPE_FITROOM = 3;
    /**
     * Sent 5000 ms after loading starts; MESSAGE_RESUMEVIDEO follows 100 ms later to restart
     * playback.
     */
    private final static int MESSAGE_STARTCOUNT = 10;
    private final static int MESSAGE_RESUMEVIDEO = 11;

    private LFPlayerView mLiteVideoPlayer;
    private ImageView mImageCover;
    private LinearLayout mEndView;
    private ProgressBar mProgressBar;
    private TextView mtvPlay;
    private TextView mtvShare;
    private TextView mtvRePlay;
    private int mScaleType = SCALETYPE_CENTERCROP;
    private boolean mMute;
    private boolean mLooping;
    private boolean isDetail;
    private DisplayImageOptions mRectOptionFadeIn;

    private VideoPlayerMonitor mMonitor;

    private LFLiteVideoView.LFLiteVideoListener listener;
    private String mPlayUrl;
    private ShortVideoController controller;
    private LiteVideoPlayClickListener mPlayClickListener;
    /**
     * Set once by getConnType during init and not refreshed when the network changes.
     */
    private String ConnType;
    /**
     * Every path that schedules or cancels messages first clears the whole queue, so at most one
     * watchdog message is pending. Example: loading starts at t=0 and no loading end arrives, so
     * the view pauses at t=5000 ms and calls resume() at t=5100 ms. A loading end before 5000 ms
     * removes the message and nothing happens.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_RESUMEVIDEO) {
                resume();
            } else if (msg.what == MESSAGE_STARTCOUNT) {
                pause();
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(MESSAGE_RESUMEVIDEO, 100);
            }
            return false;
        }
    });

    public LiteVideoView(Context context) {
        super(context);
        // Passes null attributes through init, so every styled attribute takes its default.
        init(context);
    }


    public LiteVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LiteVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setListener(LFLiteVideoView.LFLiteVideoListener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        init(context, null);

    }

    public void init(Context context, AttributeSet attrs) {
        // The layout and view lookups come before the attribute block because that block
        // repositions mProgressBar.
        mRectOptionFadeIn = LFImageLoaderTools.getInstance().getRectOptionFadeIn();

        View.inflate(context, R.layout.lf_layout_lite_video, this);
        mLiteVideoPlayer = (LFPlayerView) findViewById(R.id.lf_lite_video_player);

        mImageCover = (ImageView) findViewById(R.id.lf_lite_video_cover);
        mEndView = (LinearLayout) findViewById(R.id.lf_lite_endview);
        mProgressBar = (ProgressBar) findViewById(R.id.lf_lite_progress);
        mtvPlay = (TextView) findViewById(R.id.lf_tv_player);
        mtvShare = (TextView) findViewById(R.id.lf_tv_share);
        mtvShare.setVisibility(GONE);
        mtvRePlay = (TextView) findViewById(R.id.lf_tv_replay);

        mtvPlay.setOnClickListener(this);
        mtvShare.setOnClickListener(this);
        mtvRePlay.setOnClickListener(this);
        // A scale of 1000 matches the values from onProgressUpdate and the full value set in
        // onComplete.
        mProgressBar.setMax(1000);
        TypedArray t = getContext().obtainStyledAttributes(attrs,
                R.styleable.LF_lite_video_view);
        // The default of 1 is SCALETYPE_CENTERCROP.
        mScaleType = t.getInt(R.styleable.LF_lite_video_view_lf_liteVideo_scaleType, 1);
        mMute = t.getBoolean(R.styleable.LF_lite_video_view_lf_liteVideo_mute, false);
        mLooping = t.getBoolean(R.styleable.LF_lite_video_view_lf_liteVideo_looping, false);
        isDetail = t.getBoolean(R.styleable.LF_lite_video_view_lf_liteVideo_isDetail, false);
        // Outside detail mode the progress bar is pinned to the bottom edge of the frame.
        if (!isDetail) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mProgressBar.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            mProgressBar.setLayoutParams(layoutParams);
        }
        t.recycle();
        // This frame takes the clicks while the player surface is made non-clickable, so taps on
        // the video are not consumed by LFPlayerView.
        setClickable(true);
        mLiteVideoPlayer.setOnClickListener(null);
        mLiteVideoPlayer.setClickable(false);
        getConnType();
    }

    /**
     * 获取网络类型
     */
    private void getConnType() {
        // Evaluated once per construction; any code outside 10–13 yields the unknown label.
        int status = NetWorkUtil.getCurrentNetworkType(LFBaseWidget.getApplicationContext());
        switch (status) {
            case 10:
                ConnType = "WIFI";
                break;
            case 11:
                ConnType = "2G";
                break;

            case 12:
                ConnType = "3G";
                break;

            case 13:
                ConnType = "4G";
                break;

            default:
                ConnType = "未知";
                break;
        }
    }

    public void play() {

        // Without a connection only the play button text changes; the controller is neither
        // created nor started.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            mtvPlay.setText("网络不稳定，加载失败。刷新试试吧!");

        } else {
            // If initPlayer fails, controller stays null and the next play() tries again.
            if (controller == null) {
                if (initPlayer()){
                    doPlay();
                }
            } else {
                doPlay();
            }
        }

    }

    private void doPlay() {
        if (controller != null) {
            mtvPlay.setVisibility(GONE);
            // The URL is set on every play, so a new setPlayUrl value takes effect on the next
            // play() even when a controller already exists.
            controller.setUrl(mPlayUrl);
            controller.play();
        }
    }

    public void setPlayUrl(String playUrl) {
        mPlayUrl = playUrl;
    }

    /**
     * Returns true only if every configuration step completed; any exception discards the partly
     * built controller.
     */
    private boolean initPlayer() {
        boolean res = false;
        try {
            controller = new ShortVideoController();
            controller.setPlayerCore(new IjkPlayerCore());
            controller.setPlayerView(mLiteVideoPlayer);
            controller.setPlaybackListener(this);
            controller.init(getContext());
            mMonitor = controller.getPlayerMonitor();
            if (isDetail) {
                // Detail mode sizes the transform to the full screen width and decor height. This
                // needs the view's context to be an Activity; otherwise the cast throws and
                // initPlayer returns false.
                controller.setTransSize(UIUtil.getScreenWidth(getContext()), UIUtil.getDecorViewHeight((Activity) getContext()));
            } else {
                // Uses the measured size, which is 0×0 if play() runs before the first layout
                // pass.
                controller.setTransSize(getMeasuredWidth(), getMeasuredHeight());
            }
            controller.mute(mMute);
            controller.setLooping(mLooping);
            if (mScaleType == SCALETYPE_CENTERCROP) {
                controller.setTransType(ShortVideoTransHelper.Type.FILL);
            } else if (mScaleType == SCALETYPE_FITCENTER) {
                controller.setTransType(ShortVideoTransHelper.Type.WRAP);
            } else if (mScaleType == SCALETYPE_FITROOM) {
                controller.setTransType(ShortVideoTransHelper.Type.ROOM);
            }
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
            controller = null;
        }
        return res;
    }

    public void loadCover(final String coverUrl) {
        ImageLoader.getInstance().displayImage(coverUrl, mImageCover, mRectOptionFadeIn);
    }

    public void release() {
        if (controller != null) {
            // Clearing the Handler first keeps a pending watchdog message from calling pause or
            // resume after release; nothing happens when no controller exists.
            mHandler.removeCallbacksAndMessages(null);
            cancleAnimate();
            controller.release();
            controller = null;
        }
    }

    public void pause() {
        if (controller != null) {
            controller.pause();
        }
    }

    public void resume() {
        if (controller != null) {
            controller.start();
        }
    }

    public boolean isPlaying() {
        return controller != null ? controller.isPlaying() : false;
    }

    private void cancleAnimate() {
        // Returns the overlay to its idle look: the play button with its label, the cover shown
        // and the end view hidden.
        mtvPlay.setVisibility(VISIBLE);
        mtvPlay.setText("播放");
        mImageCover.setVisibility(VISIBLE);
        if (mEndView.getVisibility() != View.GONE)
            mEndView.setVisibility(View.GONE);
    }

    @Override
    public synchronized void onPlay() {
        if (controller != null) {
        }
        // The cover is hidden once playback starts; cancleAnimate shows it again on release.
        mImageCover.setVisibility(GONE);
        if (controller != null && listener != null)
            listener.onPlay();
    }

    @Override
    public void onLoadingStart() {
        excuteLoadStart();
    }

    private void excuteLoadStart() {
        // Restarts the 5000 ms watchdog, so a second loading start before it fires pushes the
        // deadline back.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(MESSAGE_STARTCOUNT, 5000);
    }

    private void excuteLoadEnd() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoadingEnd() {
        excuteLoadEnd();
    }

    @Override
    public void onComplete() {
        // Forces the bar to its maximum of 1000, so it reads full even if the last progress update
        // fell short of the end.
        mProgressBar.setProgress(1000);
        if (listener != null) {
            listener.onComplete();
        }
        // Detail mode never shows the end overlay, so its replay and share buttons do not appear
        // there.
        if (!isDetail) {
            mEndView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTimeUpdate(String text) {

    }

    @Override
    public void onProgressUpdate(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // Stop and error cancel the watchdog, so a stopped player is not paused and resumed.
        excuteLoadEnd();
    }

    @Override
    public void onError() {
        excuteLoadEnd();
        // On error the play button is hidden too, and it stays hidden until release() restores it.
        mtvPlay.setVisibility(GONE);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.lf_tv_player) {
            // When offline, play() only updates the button text, yet the click listener is
            // notified regardless.
            play();
            if (mPlayClickListener != null) {
                mPlayClickListener.playClick();
            }

        } else if (i == R.id.lf_tv_replay) {
            // Replay restarts the existing controller without setting the URL again. If release()
            // has run, controller is null and the tap only hides the end view.
            if (controller != null) {
                controller.play();
            }
            mEndView.setVisibility(View.GONE);

        } else if (i == R.id.lf_tv_share) {
            if (listener != null)
                listener.onShare();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching fully releases the player, so a reattached view needs a new play().
        release();
    }

    public void onEventMainThread(NetworkChangeEvent event) {
        NetworkState.ConnectivityType connType = event.getConnectivityType();
        if (connType == NetworkState.ConnectivityType.WIFI) {
            MyLog.d(UserListMessage.TAG, "Network WIFI");
        } else if (connType == NetworkState.ConnectivityType.MOBILE) {
            MyLog.d(UserListMessage.TAG, "Network Mobile");

        } else {
            MyLog.d(UserListMessage.TAG, "Network None");
        }
    }

    /**
     * This overload differs from the playback-event setListener by parameter type, and both
     * listeners can be set together.
     */
    public void setListener(LiteVideoPlayClickListener listener) {
        mPlayClickListener = listener;
    }

    public interface LiteVideoPlayClickListener{
        void playClick();
    }
}
