/*
 * Plays a stream URL in a SurfaceView through a MediaPlayerProxy, sizes the surface to the video's
 * aspect ratio inside the view's measured bounds, and shows a separate state view while nothing
 * plays. initPlayer must run first. It finds the surface, registers callbacks that keep the
 * current SurfaceHolder, and starts a background thread that takes queued horn messages and posts
 * show and dismiss runnables to the given handler. openVideo(String) stores the URL, releases any
 * earlier player, builds a new one and prepares it asynchronously; onPrepared then records the
 * ratio, starts playback and starts the play timer that stop() reports in seconds. release() ends
 * the horn thread through a shared flag and the lock it waits on.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adhoc.adhocsdk.AdhocTracker;
import com.badoo.mobile.util.WeakHandler;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.model.chatdata.HornMessage;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.uplayer.OnLoadingStatusListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UVideoView extends RelativeLayout {
    private static final String TAG = "UVideoView";
    /**
     * Each openVideo creates a new one and stop sets it to null, so while it is null pause, start
     * and setThreshold do nothing.
     */
    private MediaPlayerProxy mCurrentPlayer = null;
    /**
     * Passed to the player in openVideo, so it is null there if the surface has not been created
     * yet or has been destroyed.
     */
    private SurfaceHolder mSurfaceHolder;
    private WeakHandler mHandler = null;
    /**
     * The horn thread checks this for emptiness, while mHornShowRun takes the head on the
     * handler's thread.
     */
    private List<HornMessage> mHornList = new ArrayList<HornMessage>();
    private LayoutInflater mInflater = (LayoutInflater) LiveBaseApplication
            .getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    public interface OnPlayerListener {
        public void onPlayerStarted();
        public void onPlayerCompletion();
        public void onPlayerError(int what,int extra);
        public void onPlayerLoadingBegin();
        public void onPlayerLoadingEnd();
    }

	private UVideoView mThiz = null;
	/**
	 * The horn loop runs while this is false; it starts true, initPlayer clears it and release
	 * sets it again.
	 */
	private boolean mHornInterrupt = true;
	private RelativeLayout hornItem1 = null;
	private PlayerStateView mPlayerStateView = null;
	private TextView hornText = null;
	private ImageView hornIcon = null;
	/**
	 * The horn thread waits on this lock when the queue is empty, and release notifies it.
	 */
	private Object mCond = new Object();
	/**
	 * Video width divided by height, set in onPrepared; it stays zero until then, so onMeasure
	 * skips resize.
	 */
	private float mDiff = 0f;
	private SurfaceView surfaceView = null;
	private int measuredHeight = 0;
	private int measuredWidth = 0;
	private int realHeight = 0;
	private int realWidth = 0;
	/**
	 * While true, the state view is shown or hidden along with playback; checkAVStatus sets it.
	 */
	private boolean mAVSwitch = true;
	/**
	 * elapsedRealtime of the latest prepared start, or 0 when no play is being timed.
	 */
	private long mStartTime = 0L;
	/**
	 * Time gathered between earlier starts of the same play, added to the final span by stop.
	 */
	private long mDeltaTime = 0L;
    private String mUrl = null;
	private OnPlayerListener mListener = null;

    public UVideoView(Context context) {
        super(context);
        mThiz = this;
        // Each construction posts a MediaViewCreatedEvent on the default EventBus.
        postReSetParticleEvent();
    }

	public UVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
        mThiz = this;
        postReSetParticleEvent();
	}

    private void postReSetParticleEvent(){
        EventBus.getDefault().post(new LiveRoomEvents.MediaViewCreatedEvent());
    }

    /**
     * Openers build a fresh proxy without reapplying this, so call it after openVideo.
     */
    public void setThreshold(int second){
        if(mCurrentPlayer != null){
            mCurrentPlayer.setThreshold(second);
        }
    }

    private void parseUrlFromArgs(String args){
        mUrl = args;
    }

    /**
     * mPlayerStateView must already be set by setPlayStateView; nothing is shown while mAVSwitch
     * is false.
     */
    public void showMessage(String msg) {
        if (mAVSwitch) {
            mPlayerStateView.setPlayerStateMessage(msg);
            mPlayerStateView.setPlayerStateViewVisible(View.VISIBLE);
        }
    }

    public void initPlayer(WeakHandler handler,OnPlayerListener listener){
        mHandler = handler;
        mListener = listener;
        surfaceView = (SurfaceView) findViewById(R.id.player_surface);
        surfaceView.getHolder().addCallback(mSHCallback);
        surfaceView.setZOrderOnTop(false);
        surfaceView.setZOrderMediaOverlay(false);
        // Cleared before the thread starts so that its loop runs.
        mHornInterrupt = false;
        mPostHornThread = new Thread(mHornRun);
        mPostHornThread.setName("Horn Task");
        mPostHornThread.start();
    }

	public void setPlayStateView(PlayerStateView playerStateView) {
		mPlayerStateView = playerStateView;
		if (mAVSwitch) {
			mPlayerStateView.setPlayerStateViewVisible(View.VISIBLE);
		}
	}

    private OnPreparedListener mPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            int vHeight = mp.getVideoHeight();
            int vWidth = mp.getVideoWidth();
            // Example: a 1280x720 stream gives about 1.778.
            mDiff = vWidth / (float) vHeight;
            resize();
            mp.start();
            mListener.onPlayerStarted();
            startTimer();
            MobclickAgent.onEvent(LFBaseWidget.getApplicationContext(), "");
            // Reapplies the current switch, which makes the surface and state view visible or
            // hides the surface.
            checkAVStatus(mAVSwitch);
            if(mAVSwitch) {
                mPlayerStateView.setPlayerStateViewGone();
            }
        }
    };

    private OnLoadingStatusListener mLoadingListener = new OnLoadingStatusListener() {

        @Override
        public void onStartLoading() {
            // mListener comes from initPlayer and must not be null once a player is open.
            mListener.onPlayerLoadingBegin();
        }

        @Override
        public void onEndLoading() {
            mListener.onPlayerLoadingEnd();
        }

    };

    OnCompletionListener mCompletionListener = new OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mListener.onPlayerCompletion();
            surfaceView.setVisibility(View.INVISIBLE);
            mPlayerStateView.setPlayerStateViewVisible(View.VISIBLE);
        }
    };

    private OnErrorListener mErrorListener = new OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mListener.onPlayerError(what,extra);
            surfaceView.setVisibility(View.INVISIBLE);
            mPlayerStateView.setPlayerStateViewVisible(View.VISIBLE);
            // Returning true reports the error as handled.
            return true;
        }
    };

    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int w,
                int h) {
            // The holder is kept only while there is no player; an existing player is told the new
            // size instead.
            if (mCurrentPlayer == null) {
                mSurfaceHolder = holder;
            }
            if (mCurrentPlayer != null) {
                mCurrentPlayer.changeVideoSize(w, h);
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceHolder = null;
        }
    };

    private void openVideo() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.release();
        }
        // All four listeners are set before prepareAsync, so the prepared callback cannot be
        // missed.
        mCurrentPlayer = new MediaPlayerProxy();
        mCurrentPlayer.setOnPreparedListener(mPreparedListener);
        mCurrentPlayer.setOnLodingStatusListener(mLoadingListener);
        mCurrentPlayer.setOnCompletionListener(mCompletionListener);
        mCurrentPlayer.setOnErrorListener(mErrorListener);
        // Failures here are printed and the open stops before prepareAsync.
        try {
            mCurrentPlayer.setDataSource(getContext(), mUrl, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The surface becomes visible only once the data source is set, and completion, error and
        // stop make it invisible again.
        if (surfaceView.getVisibility() != View.VISIBLE) {
            surfaceView.setVisibility(View.VISIBLE);
        }
        // setHttpUserAgent catches its own exceptions, so a failure here does not stop the open.
        setHttpUserAgent("Lavf53.5.0");
        mCurrentPlayer.setDisplay(mSurfaceHolder);

        mCurrentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mCurrentPlayer.setScreenOnWhilePlaying(true);
        mCurrentPlayer.prepareAsync();
    }

    /**
     * Does nothing without a player created by openVideo (none after stop).
     */
    public void pause(){
        if (mCurrentPlayer != null) {
            mCurrentPlayer.pause();
        }
    }

    /**
     * Does nothing without a player created by openVideo (none after stop).
     */
    public void start(){
        if (mCurrentPlayer != null) {
            mCurrentPlayer.start();
        }
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The sizes come from the measure specs, which are kept for resize whatever mode the specs
		// carry.
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (mDiff != 0) {
			resize();
		}
	}

    public void openVideo(String url) {
        // An empty message clears the state text and shows the state view before loading.
        showMessage("");
        parseUrlFromArgs(url);
        openVideo();
    }

    /**
     * Reuses the URL stored by the last openVideo(String), with a new player.
     */
    public void reOpenVideo(){
        MyLog.d(TAG, "reOpenVideo");
        showMessage("");
        openVideo();
    }

    public void setOpenVideoClickListener(OnClickListener l){
        mPlayerStateView.setOpenVideoClickListener(l);
    }

	public void checkAVStatus(boolean status) {
		mAVSwitch = status;
		if (!mAVSwitch) {
			surfaceView.setVisibility(View.GONE);
			mPlayerStateView.setPlayerStateViewVisible(1);
		} else {
			surfaceView.setVisibility(View.VISIBLE);
			mPlayerStateView.setPlayerStateViewVisible(View.VISIBLE);
		}
	}

    /**
     * Fits the video's ratio inside the measured box and centres it. For a 1080x1920 box (0.5625)
     * and a 1.778 video, width 1080 gives height 607. For a 1920x800 box (2.4), height 800 gives
     * width 1422.
     */
    public void resize() {
        float diff1 = measuredWidth / (float) measuredHeight;
        if (diff1 > mDiff) { // 取高
            realHeight = measuredHeight;
            realWidth = (int) (realHeight * mDiff);
        } else {
            realWidth = measuredWidth;
            realHeight = (int) (realWidth / mDiff);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        params.width = realWidth;
        params.height = realHeight;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(params);
    }

    /**
     * Setting the flag and then notifying under mCond wakes a waiting horn thread, which sees the
     * flag, leaves its loop and clears the queue. A thread that is sleeping finishes its sleep
     * first.
     */
    public void release() {
		if(mCurrentPlayer != null){
			mCurrentPlayer.release();
		}
        mHornInterrupt = true;
        synchronized (mCond) {
            mCond.notifyAll();
        }
    }

	/**
	 * The first start of a play adds one to the play count. Later starts fold the time since the
	 * previous start into mDeltaTime.
	 */
	private void startTimer() {
		if (mStartTime != 0) {
			long currentTime = SystemClock.elapsedRealtime();
			long delta = currentTime - mStartTime;
			mStartTime = currentTime;
			mDeltaTime += delta;
		} else {
			MyLog.i("adhoc_sdk", "手机直播播放次数 ---> alllive_num --");
			AdhocTracker.incrementStat(getContext(), "alllive_num", 1);
			mStartTime = SystemClock.elapsedRealtime();
		}
	}

	/**
	 * Example: started at 10,000 ms and prepared again at 40,000 ms gives a delta of 30,000.
	 * Stopping at 55,500 ms gives (15,500 + 30,000) / 1000 = 45 seconds. Totals under one second
	 * are not reported.
	 */
	public void stop() {
		if (mStartTime > 0) {
			long endTime = SystemClock.elapsedRealtime();
			long playLong = (endTime - mStartTime + mDeltaTime) / 1000;
			if (playLong > 0) {
				AdhocTracker.incrementStat(getContext(), "alllive_time", playLong);
			}
		}

		mStartTime = 0;
		mDeltaTime = 0;

		// Setting the player to null makes pause, start and setThreshold do nothing until the next
		// open.
		if (mCurrentPlayer != null) {
			mCurrentPlayer.release();
			mCurrentPlayer = null;
		}

		mPlayerStateView.setPlayerStateViewVisible(View.VISIBLE);
		surfaceView.setVisibility(View.INVISIBLE);
	}

	public int getVideoViewWidth() {
		// These sizes are 0 until the surface has been measured.
		return surfaceView.getMeasuredWidth();
	}

	public int getVideoViewHeight() {
		return surfaceView.getMeasuredHeight();
	}

    /**
     * Runs on the handler's thread and shows the oldest queued message, doing nothing if the queue
     * is empty.
     */
    private Runnable mHornShowRun = new Runnable() {
        public void run() {
            if (!mHornList.isEmpty()) {
            	HornMessage msg = mHornList.get(0);
            	mHornList.remove(0);
            	showHorn(msg);
            }
        }
    };

    private Runnable mHornDisShowRun = new Runnable() {
        public void run() {
            dismissHorn();
        }
    };

    public void showHorn(HornMessage msg) {
        // The horn item is inflated and added only once, pinned to the bottom with 4 dp margins,
        // then reused for later messages.
        if (hornItem1 == null) {
            hornItem1 = (RelativeLayout) mInflater.inflate(R.layout.lf_horn_item, null);
            hornText = (TextView) hornItem1.findViewById(R.id.player_horn_textview);
            hornIcon = (ImageView) hornItem1.findViewById(R.id.player_horn_icon);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            lp.setMargins(Utils.DpToPx(4), Utils.DpToPx(4), Utils.DpToPx(4), Utils.DpToPx(4));
            mThiz.addView(hornItem1, lp);
        }
        // Messages whose body value "i" equals "sendBigGift" get the gift look. The pattern takes
        // one or two digits after the prefix, depending on the length of "al". Example: "al" of
        // "12" matches the two-digit pattern, and the file path is the gifts directory plus
        // "xingmeng_gift_12".
        if(msg.getBodyValueByKey("i").equals("sendBigGift")){
            hornText.setBackgroundResource(R.drawable.lf_lucky_gift_bg);
            hornIcon.setImageResource(R.drawable.lf_lucky_gift_icon);
            String reg = "xingmeng_gift_[0-9]";
            if(msg.getBodyValueByKey("al").length() == 2){
                reg = "xingmeng_gift_[0-9]{2}";
            }
            SpannableString test = msg.getMessageDetail(SpannableString.class,
                    reg, LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator + "xingmeng_gift_"
                    + msg.getBodyValueByKey("al"));
            hornText.setText(test);
        }else {
            hornText.setBackgroundResource(R.drawable.lf_hornpanelbg);
            hornIcon.setImageResource(R.drawable.lf_jinlaba_1);
            hornText.setText(msg.getMessageDetail(SpannableString.class,
                    "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null));
        }
        hornItem1.setVisibility(View.VISIBLE);
    }

    public void dismissHorn() {
        if (hornItem1 != null) {
            hornItem1.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one message at a time. After posting a show it sleeps 1 s three times, so each message
     * stays for about 3 s. It stays 2 s more if nothing else is queued. Then it posts a dismiss
     * and pauses 0.5 s before taking the next message.
     */
    private Runnable mHornRun = new Runnable() {
        public void run() {
            boolean isShow = false;
            int showCount = 0;
            while (!mHornInterrupt) {
                if (isShow) {
                    if (showCount < 3) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        showCount += 1;
                    } else {
                        showCount = 0;
                        isShow = false;
                        if(mHornList.isEmpty()){
                            try {
                                Thread.sleep(2000);
                            } catch(InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        mHandler.post(mHornDisShowRun);
                        try {
                            Thread.sleep(500);
                        } catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else if(mHornList.isEmpty()){
                    try {
                        synchronized (mCond) {
                            // Checking again under the lock keeps the thread from waiting after
                            // release has already set the flag and notified.
                            if (!mHornInterrupt && mHornList.isEmpty()) {
                                mCond.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else{
                    isShow = true;
                    mHandler.post(mHornShowRun);
                }
            }
            // Runs once the flag stops the loop, so queued messages are dropped.
            mHornList.clear();
        }
    };
    /**
     * Created and started by initPlayer.
     */
    private Thread mPostHornThread = null;

    private void setHttpUserAgent(String userAgent) {
        try {
            mCurrentPlayer.setHttpUserAgent(userAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
