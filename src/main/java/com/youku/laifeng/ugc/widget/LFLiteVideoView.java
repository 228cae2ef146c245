/*
 * Shows a short video inside a FrameLayout: a cover image, a play label, a thin progress bar, and
 * an end panel with replay and share, all over a TextureView that a VideoPlayer draws into. play()
 * checks the network and creates and configures the player on first use. It then turns the video
 * id into a stream URL, either through YoukuVideoLoader or, for ids starting with "oss-", through
 * an HTTP request whose id is tracked so release() can abort it. Player callbacks then drive the
 * UI: prepared hides the cover and reports play start, progress moves the bar on a 0–1000 scale, a
 * loading stall arms a delayed pause and resume, and completion shows the end panel and reports
 * play end. Attaching registers for network change events that update ConnType, and detaching
 * unregisters and releases the player, so the next play() builds a new one.
 */
package com.youku.laifeng.ugc.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager.PLAYER.Anchor;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.chatdata.UserListMessage;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.video.YoukuVideoLoader;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.player.PlayerFactory;
import com.youku.laifeng.player.VideoPlayer;
import com.youku.laifeng.player.listener.PlayerErrorListener;
import com.youku.laifeng.player.listener.PlayerLoadingListener;
import com.youku.laifeng.player.listener.PlayerListener;
import com.youku.laifeng.player.listener.PlayerProgressListener;
import com.youku.laifeng.player.listener.PlayerCallback;
import com.youku.laifeng.ugc.R;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class LFLiteVideoView extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Callbacks to the host: onStart when a resolved URL is about to go to the player, onPlay once
     * the player reports prepared, onShare from the share label, and onComplete when playback
     * finishes.
     */
    public interface LFLiteVideoListener {
        void onStart();

        void onPlay();

        void onShare();

        void onComplete();
    }

    public interface PlayButtonClickListener {
        /**
         * 播放按钮点击事件，如果需要在播放按钮点击后做什么操作需要实现此接口
         */
        void onPlayButtonClick();
    }

    public interface VideoUrlListener {
    }

    private String mVideoId;
    private String mPlayUrl;
    /**
     * Network label set by getConnType and by network events; play(delayTime) with a nonzero delay
     * goes on only while this equals "WIFI".
     */
    private String ConnType;
    private Context mContext;
    private ValueAnimator valueAnimator;
    private TextView mtvPlay;

    private TextureView textureView;
    private Surface mSurface;
    private VideoPlayer mPlayer;
    private ImageView mImageCover;
    private LinearLayout mEndView;
    private ProgressBar mProgressBar;

    /**
     * Scale type from XML, 1 by default; initPlayer maps 1 and 3 to scaling mode 2 and 2 to mode
     * 1, and any other value leaves the player's own default.
     */
    private int mScaleType = 1;
    private boolean mMute;
    private boolean mLooping;
    /**
     * In detail mode the play label stays hidden, the progress bar keeps its layout gravity, and
     * the end panel is never shown.
     */
    private boolean isDetail;
    /**
     * Reporting type from XML; 100 to 103 select an Anchor, and -1, the default, turns off the
     * play start and end reports. Any other value leaves mAnchor null, so getPageName yields an
     * empty string and no page name is set on the player.
     */
    private int utType = -1;
    private Anchor mAnchor;
    private String mScm;

    private DisplayImageOptions mRectOptionFadeIn;
    public PlayButtonClickListener playBtnClickListener;

    /**
     * Session id taken when the start report is sent and reused by the end report, so both reports
     * name the same playback.
     */
    private String mPlaySid;
    private String bid;


    private LFLiteVideoListener stateListener;
    private VideoUrlListener urlListener;
    /**
     * Ids of OSS URL requests still in flight: added in onStart, removed on completion or
     * exception, and aborted by release.
     */
    private Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<Long>());


    public void setBid(String bid) {
        this.bid = bid;
    }

    // 10: pause, then resume shortly after; 11: resume
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only scheduleControlsHide sends message 10, 5 s after a loading stall begins;
            // onLoadingEnd clears the queue, so a stall shorter than 5 s leads to no pause at all.
            if (message.what == 11) {
                resume();
            } else if (message.what == 10) {
                pause();
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(11, 100);
            }
            return false;
        }
    });

    /**
     * Failed OSS URL requests in a row; see onException in decOss.
     */
    private int retryTime = 0;

    public void setLFLiteGetVideoUrlListener(VideoUrlListener urlListener) {
        this.urlListener = urlListener;
    }

    public void setListener(LFLiteVideoListener listener) {
        this.stateListener = listener;
    }

    public void setVideoID(String vid) {
        this.mVideoId = vid;
    }

    public void setScm(String scm) {
        this.mScm = scm;
    }

    public LFLiteVideoView(Context context) {
        super(context);
        init(context);
    }

    public LFLiteVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LFLiteVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context) {
        init(context, null);
    }

    /**
     * Inflates the layout into this view, wires the play, replay and share labels to onClick, and
     * reads the XML attributes; attrs may be null, and then every read below falls back to its
     * default.
     */
    public void init(Context context, AttributeSet attrs) {
        // Registered in onAttachedToWindow and unregistered in onDetachedFromWindow.
        mRectOptionFadeIn = LFImageLoaderTools.getInstance().getRectOptionFadeIn();
        mContext = context;
        inflate(context, R.layout.lf_layout_lite_video, this);

        textureView = (TextureView) findViewById(R.id.lf_lite_video_player);
        mImageCover = (ImageView) findViewById(R.id.lf_lite_video_cover);
        mEndView = (LinearLayout) findViewById(R.id.lf_lite_endview);
        mProgressBar = (ProgressBar) findViewById(R.id.lf_lite_progress);
        mtvPlay = (TextView) findViewById(R.id.lf_tv_player);
        mtvPlay.setOnClickListener(this);
        findViewById(R.id.lf_tv_replay).setOnClickListener(this);
        findViewById(R.id.lf_tv_share).setOnClickListener(this);
        // The bar runs on a 0–1000 scale, and onProgress computes its values against this maximum.
        mProgressBar.setMax(1000);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LF_lite_video_view);
        mScaleType = a.getInt(R.styleable.LF_lite_video_view_lf_liteVideo_scaleType, 1);
        mMute = a.getBoolean(R.styleable.LF_lite_video_view_lf_liteVideo_mute, false);
        mLooping = a.getBoolean(R.styleable.LF_lite_video_view_lf_liteVideo_looping, false);
        isDetail = a.getBoolean(R.styleable.LF_lite_video_view_lf_liteVideo_isDetail, false);
        // Outside detail mode the bar is pinned to the bottom of the frame; in detail mode the
        // play label is hidden instead.
        if (!isDetail) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mProgressBar.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            mProgressBar.setLayoutParams(params);
        } else {
            mtvPlay.setVisibility(GONE);
        }
        utType = a.getInt(R.styleable.LF_lite_video_view_lf_liteVideo_utType, -1);
        if (utType == 100) {
            mAnchor = Anchor.ATTENTION;
        } else if (utType == 101) {
            mAnchor = Anchor.PERSONAL;
        } else if (utType == 102) {
            mAnchor = Anchor.MY;
        } else if (utType == 103) {
            mAnchor = Anchor.DETAIL;
        }
        // Recycled only after the last attribute read, since the array cannot be used afterwards.
        a.recycle();
        setClickable(true);
        // The label is taken once here; later changes arrive through onEventMainThread.
        getConnType();
    }

    private void getConnType() {
        // Codes 10 to 13 map to the labels below; any other result is treated as WIFI.
        switch (NetWorkUtil.getCurrentNetworkType(AppContext.getAppContext())) {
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
                ConnType = "WIFI";
                break;
        }
    }

    /**
     * delayTime acts only as a flag: a nonzero value marks an automatic start, which is skipped
     * unless ConnType is WIFI, while taps call play(0) and always go on. When offline, the play
     * label shows the failure text instead. The player is created once and reused until release
     * clears it, and if creation fails nothing is requested.
     */
    public void play(long delayTime) {
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            mtvPlay.setText("网络不稳定，加载失败。刷新试试吧!");
            return;
        }
        if (!("WIFI".equals(ConnType)) && delayTime != 0) {
            return;
        }
        // initPlayer fails for an empty video id or for any exception during setup.
        if (mPlayer == null) {
            if (!initPlayer()) {
                return;
            }
        }
        decVideo();
    }

    private void doUTStart() {
        LogUtil.i("doUTStart", "上报播放");
        // With reporting off (-1) no session id is taken and nothing is sent.
        if (utType == -1) {
            return;
        }
        mPlaySid = UTAgent.getPlaySid();
        UTManager.PLAYER.reportPlayBegin(mAnchor, mVideoId, mPlaySid,
                mPlayUrl, bid, String.valueOf(200), mScm);
    }

    public void doUTStop() {
        if (utType == -1) {
            return;
        }
        // The end report goes out only while a player exists, so a completion after release sends
        // nothing.
        if (mPlayer != null) {
            UTManager.PLAYER.reportPlayEnd(mAnchor, mVideoId, mPlaySid,
                    mPlayUrl, "", bid, String.valueOf(200));
        }
    }

    /**
     * Ids beginning with "oss-" are resolved by the OSS HTTP endpoint and all others by
     * YoukuVideoLoader; a null id does nothing.
     */
    private void decVideo() {
        if (mVideoId != null) {
            if (mVideoId.startsWith("oss-")) {
                decOss();
            } else {
                decYouku();
            }
        }
    }

    private void decYouku() {
        YoukuVideoLoader videoLoader = new YoukuVideoLoader();
        // Success starts playback with the returned link; failure shows the retry text on the play
        // label.
        videoLoader.requestPlayUrl(mContext, mVideoId, new YoukuVideoLoader.YoukuVideoCallback() {
            @Override
            public void onSuccess(String linkUrl) {
                doPlay(linkUrl);
            }

            @Override
            public void onFail() {
                setFailedInfo("网络不稳定，加载失败。刷新试试吧!");
            }
        });
    }

    /**
     * onStart is sent even when release has already cleared the player; the URL is stored and
     * playback started only while a player exists.
     */
    private void doPlay(String url) {
        if (stateListener != null) {
            stateListener.onStart();
        }
        if (mPlayer != null) {
            mPlayUrl = url;
            doPlayAnimation();
            textureView.setVisibility(VISIBLE);
            mPlayer.setUrl(url);
            mPlayer.play();
        }
    }

    private void decOss() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("vId", mVideoId);
        // The view's context must be an Activity, because it is cast for the request.
        LFHttpClient.getInstance().get((Activity) getContext(), UrlConfig.getInstance().ossVideoUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onStart(long id) {
                super.onStart(id);
                mRequestIds.add(id);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                try {
                    // The id is dropped before parsing, so even a malformed body leaves nothing
                    // for release to abort. A missing url field gives an empty string from
                    // optString, and that string is still passed to doPlay.
                    mRequestIds.remove(okHttpResponse.requestId);
                    String json = okHttpResponse.response;
                    JSONObject vInfo = new JSONObject(json);
                    String url = vInfo.optString("url");
                    doPlay(url);
                } catch (Exception e) {
                    // malformed response: nothing to play
                } finally {
                    // Any completed response resets the failure count, whether it parsed or not.
                    retryTime = 0;
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> errorResp) {
                mRequestIds.remove(errorResp.requestId);
                // The first failure (count 1) sends the request again; the second (count 2) resets
                // the count and gives up. So each play gets at most one retry, and the play label
                // is not updated.
                ++retryTime;
                if (retryTime == 2) {
                    retryTime = 0;
                } else {
                    decOss();
                }
            }
        });
    }

    /**
     * Returns the bar to 0 and hides the play label before the new stream starts.
     */
    private void doPlayAnimation() {
        mProgressBar.setProgress(0);
        mtvPlay.setVisibility(GONE);
        if (mPlayer == null) {
            return;
        }
    }

    public void setFailedInfo(String failedInfo) {
        // A null label, or text that NumberUtil.isEmpty reports as empty, is ignored, so the label
        // keeps its current text and visibility.
        if (mtvPlay != null && !NumberUtil.isEmpty(failedInfo)) {
            mtvPlay.setText(failedInfo);
            mtvPlay.setVisibility(VISIBLE);
        }
    }

    /**
     * Creates a player with the application context, sets the page name from mAnchor when there is
     * one, and attaches the callbacks and the surface listener. It then applies the mute, looping
     * and scaling values read from XML.
     */
    private boolean initPlayer() {
        if (TextUtils.isEmpty(mVideoId)) {
            return false;
        }
        try {
            mPlayer = PlayerFactory.getInstance().createPlayer(AppContext.getAppContext());
            String pageName = getPageName(mAnchor);
            if (!TextUtils.isEmpty(pageName)) {
                mPlayer.getPlayerConfig().pageName = pageName;
            }
            bindPlayerCallbacks();
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    if (mPlayer != null) {
                        // A Surface left from an earlier texture is released before the new
                        // texture is wrapped and handed to the player.
                        if (mSurface != null) {
                            mSurface.release();
                        }
                        mSurface = new Surface(surfaceTexture);
                        mPlayer.setSurface(mSurface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                    if (mPlayer != null) {
                        mPlayer.surfaceChanged();
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    // The Surface is released here, and returning true lets TextureView release
                    // the SurfaceTexture itself.
                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                }
            });

            mPlayer.setMute(mMute);
            mPlayer.setLooping(mLooping);
            if (mScaleType == 1) {
                mPlayer.setVideoScalingMode(2);
            } else if (mScaleType == 2) {
                mPlayer.setVideoScalingMode(1);
            } else if (mScaleType == 3) {
                mPlayer.setVideoScalingMode(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The cover stays visible until the player reports prepared, and release shows it again.
     */
    public void loadCover(String url) {
        ImageLoader.getInstance().displayImage(url, mImageCover, mRectOptionFadeIn);
    }

    public void release() {
        release(false);
    }

    /**
     * Pending OSS requests are aborted even when no player exists yet. The rest runs only with a
     * player: queued pause and resume messages are dropped, the idle look is restored, the texture
     * is hidden, and the player is stopped and released.
     */
    public void release(boolean destroy) {
        // 终止请求
        if (mRequestIds != null && mRequestIds.size() > 0) {
            Iterator<Long> it = mRequestIds.iterator();
            while (it.hasNext()) {
                LFHttpClient.getInstance().abort(it.next());
            }
            mRequestIds.clear();
        }
        if (mPlayer == null) {
            return;
        }
        // Clearing the queue keeps a stall timer armed before release from pausing or starting a
        // player made by a later play().
        mHandler.removeCallbacksAndMessages(null);
        cancleAnimate();
        textureView.setVisibility(GONE);
        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void resume() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Restores the idle look: the play label shows with empty text (except in detail mode), the
     * cover shows, and the end panel is hidden.
     */
    private void cancleAnimate() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (!isDetail) {
            mtvPlay.setVisibility(VISIBLE);
        }
        mtvPlay.setText("");
        mImageCover.setVisibility(VISIBLE);
        if (mEndView.getVisibility() != GONE) {
            mEndView.setVisibility(GONE);
        }
    }

    /**
     * Arms the 5 s stall timer and drops any earlier one, since this handler queues no other kind
     * of message.
     */
    private void scheduleControlsHide() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(10, 5000);
    }

    private void cancelControlsHide() {
        mHandler.removeCallbacksAndMessages(null);
    }

    ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            LogUtil.d("LFLiteVideoView", "------------------ LFLiteVideoView : mAnimatorUpdateListener current progress = " + (Integer) valueAnimator.getAnimatedValue());
            mProgressBar.setProgress((Integer) valueAnimator.getAnimatedValue());
        }
    };

    private void bindPlayerCallbacks() {
        if (mPlayer == null) {
            return;
        }
        // On error, pending stall handling is dropped and the play label hidden; no failure text
        // is shown.
        mPlayer.setErrorListener(new PlayerErrorListener() {
            @Override
            public void onError(int code, String msg) {
                cancelControlsHide();
                mtvPlay.setVisibility(GONE);
            }
        });
        mPlayer.setPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared() {
                mImageCover.setVisibility(GONE);
                if (mPlayer == null) {
                    return;
                }
                // The host is told first, then the start report is sent with a fresh session id.
                if (stateListener != null) {
                    stateListener.onPlay();
                }
                doUTStart();
            }
        });
        mPlayer.addLoadingListener(new PlayerLoadingListener() {

            @Override
            public void onLoadingBegin() {
                scheduleControlsHide();
            }

            @Override
            public void onLoadingEnd() {
                cancelControlsHide();
            }

            @Override
            public void onLoadingProgress(int showRate, float netSpeed) {
            }
        });
        mPlayer.addProgressListener(new PlayerProgressListener() {
            @Override
            public void onProgress(long position) {
                // Position and duration are read from the player rather than taken from the
                // argument. For example, 30000 ms of 120000 ms gives 30000 * 1000 / 120000 = 250.
                // With no known duration the bar shows full (1000).
                long currentPosition = mPlayer.getCurrentPosition();
                long totalDuration = mPlayer.getDuration();
                long progress = 1000;
                if (totalDuration > 0) {
                    progress = (currentPosition * 1000) / totalDuration;
                }
                if (mProgressBar != null) {
                    mProgressBar.setProgress((int) progress);
                }
            }
        });
        mPlayer.setPlayerCallback(new PlayerCallback() {
            @Override
            public void onCompletion() {
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                    valueAnimator.setIntValues(mProgressBar.getProgress(), 1000);
                    valueAnimator.start();
                }
                if (stateListener != null) {
                    stateListener.onComplete();
                }
                // Detail views never show the end panel; other views offer replay and share.
                if (!isDetail) {
                    mEndView.setVisibility(VISIBLE);
                }
                doUTStop();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lf_tv_player) {
            play(0);
            if (playBtnClickListener != null) {
                playBtnClickListener.onPlayButtonClick();
            }
        } else if (id == R.id.lf_tv_replay) {
            // Replay calls start() on the existing player and hides the end panel; with no player,
            // only the panel is hidden.
            if (mPlayer != null) {
                mPlayer.start();
            }
            mEndView.setVisibility(GONE);
        } else if (id == R.id.lf_tv_share) {
            if (stateListener != null) {
                stateListener.onShare();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so network events stop once the view leaves the
        // window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Detaching also releases the player and aborts pending requests; a later play() creates a
        // new player.
        release();
    }

    /**
     * 网络变化事件
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        // EventBus delivers this on the main thread by its method name. Any mobile link counts as
        // "4G", which matters only in that it is not WIFI; with no connection, ConnType keeps its
        // last value.
        NetworkState.ConnectivityType type = event.getConnectivityType();
        if (type == NetworkState.ConnectivityType.WIFI) {
            LogUtil.d(UserListMessage.TAG, "Network WIFI");
            ConnType = "WIFI";
        } else if (type == NetworkState.ConnectivityType.MOBILE) {
            LogUtil.d(UserListMessage.TAG, "Network Mobile");
            ConnType = "4G";
        } else {
            LogUtil.d(UserListMessage.TAG, "Network None");
        }
    }

    public void setPlayUrl(String url) {
        this.mPlayUrl = url;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void setOnPlayBtnClickListener(PlayButtonClickListener listener) {
        playBtnClickListener = listener;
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

    /**
     * Maps each reporting anchor to the page name set on the player config; a null or unmatched
     * anchor yields an empty string, which initPlayer skips.
     */
    private String getPageName(Anchor anchor) {
        String pageName = "";
        if (Anchor.ATTENTION == anchor) {
            pageName = "page_laifengattention";
        } else if (Anchor.PERSONAL == anchor) {
            pageName = "page_laifengpersonal";
        } else if (Anchor.MY == anchor) {
            pageName = "page_laifengmy";
        } else if (Anchor.DETAIL == anchor) {
            pageName = "page_laifengvideo";
        }
        return pageName;
    }
}
