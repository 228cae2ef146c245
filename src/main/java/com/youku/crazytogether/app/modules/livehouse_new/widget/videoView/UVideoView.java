/*
 * Live-stream video view that wraps a single UPlayer drawing into a child SurfaceView. play()
 * moves the view from PREPARED to CONNECTING, holds a screen wake lock and sends an async playlist
 * request built from StreamData. HTTP results and player events arrive at callback objects held in
 * fields, each built with a reference to this view. Package-level steps such as chooseVideoData,
 * getStreamUrl, initPlayer and resizeSurface act on the state shared through those fields:
 * videoData, player and surfaceHolder. stop() tears everything down back to PREPARED, and
 * release() moves from PREPARED to INIT. EventBus events pause and resume playback for phone
 * calls, stop and restart it for app background and foreground, and arm a one-shot touch
 * notification.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents.PhoneCallEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.TouchNotifyStateEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.VideoTouchDownEvent;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.StreamAPI;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.sdk.playerwidget.model.VideoData;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.uplayer.PlayerEventListener;
import com.youku.uplayer.PlayerInfoListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UVideoView extends LinearLayout {

	private static final String TAG = "UVideoView";
	private SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	com.youku.uplayer.UPlayer player;
	private StreamData streamData;

	private PowerManager.WakeLock wakeLock;
	private Context context;
	private boolean interceptTouch;

	VideoData videoData;
	String streamListUrl;
	String currentUrl;
	int retryCount,reconnectCount,stallCount;

	/**
	 * Set only when going to the background interrupted a requested play, so the next foreground
	 * event calls play() again.
	 */
	private boolean stoppedByBackground;
	/**
	 * True from play() until stop(); it decides whether going to the background has anything to
	 * interrupt.
	 */
	private boolean playRequested;

	/**
	 * Runs the delayed retry, timeout and stall tasks; stop() removes all three.
	 */
	com.badoo.mobile.util.WeakHandler scheduler = new com.badoo.mobile.util.WeakHandler();
	/**
	 * IDs of in-flight HTTP requests; clearRequests aborts each one and empties the set.
	 */
	Set<Long> requestIds = new HashSet<Long>();
	
	State state;
	StateListener stateListener;
	
	/**
	 * These tasks and listeners are created once per view and reused across plays; initPlayer
	 * attaches the listeners to each new player.
	 */
	Runnable retryTask = new RetryRunnable(this);
	
	Runnable timeoutTask = new TimeoutRunnable(this);
	
	private HttpCallback streamUrlCallback = new StreamUrlCallback(this);
	
	private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
	
	private PlayerInfoListener infoListener = new PlayerInfoHandler(this);
	
	private PlayerEventListener eventListener = new PlayerEventHandler(this);
	
	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
	
	private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
	
	Runnable stallTask = new StallRunnable(this);
	
	private HttpCallback<String> playlistCallback = new StreamListCallback(this);

	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	
	public UVideoView(Context context) {
		this(context, null);
	}

	public UVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		Logger.debug(TAG, "Init View");
		surfaceView = new SurfaceView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		surfaceView.setLayoutParams(layoutParams);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(surfaceCallback);
		// Push-buffer surfaces are needed for video on old Android versions and are ignored on
		// newer ones.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		surfaceView.setZOrderOnTop(false);
		surfaceView.setZOrderMediaOverlay(false);

		addView(surfaceView);
		
		android.os.PowerManager pm = (PowerManager) context.getSystemService
				(context.POWER_SERVICE);
		// Keeps the screen bright during playback; play() acquires the lock and stop() releases
		// it.
		wakeLock = pm.newWakeLock(android.os.PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| android.os.PowerManager.ON_AFTER_RELEASE, "UVideoView");
		// Subscribes the onEventMainThread handlers below; release() unregisters them.
		de.greenrobot.event.EventBus.getDefault().register(this);
		// Starts in PREPARED so play() can run at once; INIT is reached only through release().
		state = State.PREPARED;
	}

	public void setStreamData(StreamData tmpData) {
		this.streamData = tmpData;
	}

	public void setStateListener(StateListener tmpListener) {
		this.stateListener = tmpListener;
	}

	public void play() {
		// A second play() fully stops the current session, which returns the state to PREPARED.
		// After release() the state is INIT, so this method returns without playing.
		if (isActive()) {
			Logger.debug(TAG, "In playing, so need to stop it first");
			stop();
		}

		if (state != State.PREPARED) {
			Logger.debug(TAG, "Player doesn't in prepared, so can't play");
			return;
		}
		Logger.debug(TAG, "start to play at "+ System.currentTimeMillis());
		
		// setStreamData must be called first; the exception is thrown before any state or
		// wake-lock change.
		if (this.streamData == null)
			throw new IllegalStateException();
		state = State.CONNECTING;
		playRequested = true;
		if(!wakeLock.isHeld()) wakeLock.acquire();
		Logger.debug(TAG, "Connecting");
		if (stateListener != null) stateListener.onConnecting();
		
		getStreamList();
	}

	public boolean isActive() {
		return state == State.CONNECTING || state == State.PAUSE
				|| state == State.PLAYING || state == State.RECONNECTING;
	}

	/**
	 * Sends app_id, alias, player_type and token as query parameters to the URL resolved from
	 * plUrl; the response goes to playlistCallback.
	 */
	final void getStreamList() {

		Logger.debug(TAG, "Request videos list");
		
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("app_id", streamData.appId);  
		params.put("alias", streamData.alias);
		params.put("player_type", "app");
		params.put("token", streamData.token); 
		streamListUrl = StreamAPI.getInstance().getRealUrl(streamData.plUrl);

		LFHttpClient.getInstance().getAsync(null, streamListUrl,
				params.build(), playlistCallback);

	}

	/**
	 * Keeps only entries with av "av" and format "flv". An exact definition match wins, and with
	 * several matches the last one wins. videoData is never cleared here, so a value from an
	 * earlier choice survives until stop() nulls it.
	 */
	final void chooseVideoData(String json) {
		Logger.debug(TAG, "Find Suitable video data");
		List<VideoData> dataList = JsonParser.parseArray(json, VideoData.class);
		List<VideoData> candidateDataList = new ArrayList<VideoData>();
		for (final VideoData data : dataList) {
			if ("av".equals(data.av) && "flv".equals(data.format)) {
				

				if (data.definition == streamData.definition) {
					videoData = data;
				}else {
					candidateDataList.add(data);
				}
			}
		}

		// The fallback is the last candidate in response order, not the nearest definition. For
		// example, wanting 2 from entries [1, 3] gives 3.
		if (videoData == null && candidateDataList.size() > 0)
			videoData = candidateDataList.get(candidateDataList.size() - 1);
	}

	/**
	 * Needs videoData already chosen; the resolved URL is requested with is_live_api=true and the
	 * response goes to streamUrlCallback.
	 */
	final void getStreamUrl() {
		Logger.debug(TAG, "Get the Stream Url");
		String url = StreamAPI.getInstance().getRealUrl(videoData.url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("is_live_api", "true");
		
		LFHttpClient.getInstance().getAsync(null, url, params,
				streamUrlCallback);
		
	}

	/**
	 * Releases any previous player before building a new one, so at most one player exists at a
	 * time. A bad data source is routed to errorListener as MEDIA_ERROR_UNKNOWN, and the method
	 * then returns without preparing.
	 */
	final void initPlayer(String url) {
		if (player != null) {
			player.release();
		}
		Logger.debug(TAG, "Init Player and start to Prepare at "+ System.currentTimeMillis());
		Logger.debug(TAG, "Stream url: "+ url);
		player = new com.youku.uplayer.UPlayer();
		player.setOnPreparedListener(preparedListener);
		player.setPlayerEventListener(eventListener);
		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener(errorListener);
		
		player.setPlayerInfoListener(infoListener);
		try {
			player.setDataSource(this.getContext(), url,true);
		} catch (IOException e) {
			e.printStackTrace();
			errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
		setHttpUserAgent("Lavf53.5.0");
		player.setDisplay(surfaceHolder);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setScreenOnWhilePlaying(true);
		// Returns at once; preparedListener is told when the stream is ready.
		player.prepareAsync();
		player.setTimeout(5);
	}

	/**
	 * A failure to set the user agent is only printed, so setup continues.
	 */
	private void setHttpUserAgent(String agent) {
		try {
			player.setHttpUserAgent(agent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Scales the surface to cover the screen area below the status bar, centering the overflow.
	final void resizeSurface(int width, int height) {
		
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) surfaceView
				.getLayoutParams();
		
		int containerWidth = UIUtil.getScreenWidth(context);
		int containerHeight = UIUtil.getScreenHeight(context) - UIUtil.getStatusBarHeight(context);
		
		int x = 0, y = 0;

		// Each ratio says how much the video must scale to fill one dimension; the larger one is
		// used so the video covers the container and overflows in the other dimension.
		float portraitRatio = (float) containerWidth / (float) width;
		float landscapeRatio = (float) containerHeight / (float) height;

		if (portraitRatio == landscapeRatio) {

			lParams.width = containerWidth;
			lParams.height = containerHeight;

		} else {
			// Example: container 1080x1800 with video 360x640 gives ratios 3.0 and 2.8125, so the
			// size is 1080x1920 and topMargin is -60.
			if (portraitRatio > landscapeRatio) {
				lParams.width = containerWidth;
				lParams.height = (int) (portraitRatio * height);
				
				y = -(lParams.height - containerHeight) / 2;

				
			} else {

				// Example: container 1080x1800 with video 640x360 gives ratios 1.6875 and 5.0, so
				// the size is 3200x1800 and leftMargin is -1060.
				lParams.height = containerHeight;
				lParams.width = (int) (landscapeRatio * width);

				x = -(lParams.width - containerWidth) / 2;

			}
			lParams.leftMargin = x;
			lParams.topMargin = y;
			surfaceView.setLayoutParams(lParams);
		}

	}

	/**
	 * Acts only from PLAYING, and startPlayer only from PAUSE, so a call-ended event with no
	 * earlier pause does nothing.
	 */
	private void pausePlayer() {
		Logger.debug(TAG, "Player Pause");
		if (state != State.PLAYING) {
			Logger.debug(TAG, "Player not in playing, so needn't pause");
			return;
		}
		state = State.PAUSE;
		if (player != null)
			player.pause();
	}

	private void startPlayer() {

		Logger.debug(TAG, "Player Start");
		if (state != State.PAUSE) {
			Logger.debug(TAG, "Player not in pausing, so needn't start");
			return;
		}

		state = State.PLAYING;
		if (player != null)
			player.start();
	}

	/**
	 * Clearing stoppedByBackground first means an explicit stop cancels a pending restart on
	 * foreground. From INIT or PREPARED only the flags change.
	 */
	public void stop() {
		Logger.debug(TAG, "Player Stop");
		stoppedByBackground = false;
		if (state == State.INIT || state == State.PREPARED) {
			playRequested = false;
			Logger.debug(TAG, "Player doesn't in playing, so needn't stop");
			return;
		}
		playRequested = false;
		videoData = null;
		clearRequests();
		scheduler.removeCallbacks(retryTask);
		scheduler.removeCallbacks(timeoutTask);
		scheduler.removeCallbacks(stallTask);
		// The next play draws on a fresh MATCH_PARENT surface, and any sizing or margins from
		// resizeSurface are dropped.
		resetSurface();
		if (player != null) player.stop();
		if (player != null) player.release();
		player = null;
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
		state = State.PREPARED;
	}

	/**
	 * Returns -1 while no player exists, for example before prepare or after stop.
	 */
	public int getVideoWidth() {
		return player == null ? -1 : player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player == null ? -1 : player.getVideoHeight();
	}

	private void resetSurface() {
		removeView(surfaceView);
		surfaceView = new SurfaceView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		surfaceView.setLayoutParams(layoutParams);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(surfaceCallback);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		surfaceView.setZOrderOnTop(false);
		surfaceView.setZOrderMediaOverlay(false);

		addView(surfaceView);
	}

	private void clearRequests() {
		Logger.debug(TAG, "Clear Requests "+ requestIds.size());
		if (requestIds != null && requestIds.size() > 0) {
			for (Long l : requestIds) {
				LFHttpClient.getInstance().abort(l);
			}
			requestIds.clear();
		}

	}

	/**
	 * Works only from PREPARED, so stop() must come first; afterwards the state is INIT and play()
	 * refuses to run.
	 */
	public void release() {
		Logger.debug(TAG, "Player Release");
		if (state != State.PREPARED) {
			Logger.debug(TAG, "Player doesn't in prepared, so needn't release");
			return;
		}
		player=null;
		wakeLock=null;
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		state=State.INIT;
	}
	
	/**
	 * Example: counts 5 and 10 give 3000, 11 and 100 give 10000, and 101 gives 30000. Zero and
	 * negative counts give 3000.
	 */
	final int getRetryDelay(int count) {
		if (count <= 10) return 3000;
		if (count > 10 && count <= 100) return 10000;
		return 30000;
	}

	/**
	 * An incoming call pauses playback and any other phone event resumes it, each subject to the
	 * state checks in pausePlayer and startPlayer.
	 */
	public void onEventMainThread(PhoneCallEvent event) {
		Logger.debug(TAG, "Phone Event isCallingComing = "+event.isCallingComing);
		if (event.isCallingComing)
			pausePlayer();
		else
			startPlayer();
	}

	public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
		AppEvents.AppForeBackStateChange.EnumForeBackState state = event
				.getState();
		switch (state) {
		case Fore:
			Logger.debug(TAG, "App Foreground");
			if(stoppedByBackground) {
				stoppedByBackground = false;
				play();
			}
			break;
		case Back:
			Logger.debug(TAG, "App Background");
			if(playRequested){
				// stop() clears stoppedByBackground, so it must be set afterwards to
				// remember the restart.
				stop();
				stoppedByBackground = true;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Once attached, the view intercepts every touch so children never receive them, until
	 * setIntercept(false) is called.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setIntercept(true);
	}

	public void setIntercept(boolean setIntercept) {
		interceptTouch = setIntercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (interceptTouch) return true;
		
		// A pending notification consumes the next touch-down and reports it.
		if(ev.getAction() == MotionEvent.ACTION_DOWN && pendingTouchEvent) {
			de.greenrobot.event.EventBus.getDefault().post(new VideoTouchDownEvent());
			pendingTouchEvent = false;
		}
		else
			return super.onInterceptTouchEvent(ev);
		return true;
	}
	
	/**
	 * Armed or disarmed by TouchNotifyStateEvent; cleared after one touch-down is reported.
	 */
	private boolean pendingTouchEvent = false;
	
	public void onEventMainThread(TouchNotifyStateEvent event) {
		pendingTouchEvent = event.enabled;
	}

}
