/*
 * Embeds a UMediaPlayer-backed video in a RelativeLayout: attach() finds the SurfaceView,
 * registers the surface callback and starts a background "Horn Task" thread; play() or
 * reopenVideo() then builds a fresh player and prepares it asynchronously. Player events go to
 * small listener objects that each receive this view, so they share its package-private fields
 * (mediaPlayer, surfaceHolder, aspectRatio, stopped, lock). onMeasure and layoutVideo fit the
 * surface to the video's aspect ratio, and showHorn overlays a styled chat message along the
 * bottom edge. Call order matters: setPlayStateView and attach must come before play, since both
 * views are dereferenced there.
 */
package com.youku.laifeng.liblivehouse.widget.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessage2;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.StoragePathManager;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.event.ViewCreatedEvent;
import com.youku.laifeng.liblivehouse.widget.PlayerStateView;
import com.youku.laifeng.liblivehouse.widget.RecommendRoomsView;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.uplayer.OnInfoListener;
import com.youku.uplayer.UMediaPlayer;

import com.common.countdown.core.CountdownScheduler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UVideoView extends RelativeLayout {
    /**
     * Null until the first openVideo and again after hideVideo; pause, start and setThreshold
     * check this before use.
     */
    UMediaPlayer mediaPlayer = null;

    CountdownScheduler mediaSource = null;

    /**
     * Not read or written by any method in this class.
     */
    List<ChatMessage2> pendingMessages = new ArrayList<ChatMessage2>();

    private LayoutInflater inflater = (LayoutInflater) LiveBaseApplication
            .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    /**
     * Self-reference used by showHorn as the parent for the horn overlay.
     */
    private UVideoView videoView = null;
    boolean stopped = true;
    private RelativeLayout hornView = null;
    PlayerStateView playerStateView = null;
    private RecommendRoomsView recommendRoomsView = null;
    private TextView hornTextView = null;
    private ImageView hornIconView = null;

    /**
     * Monitor the horn thread can wait on; stop() signals it after setting stopped.
     */
    Object lock = new Object();

    /**
     * Width divided by height of the video; 0 means unknown, and layout is skipped while it is 0.
     */
    float aspectRatio = 0f;

    SurfaceView surfaceView = null;

    private int measuredHeight = 0;
    private int measuredWidth = 0;
    private int videoHeight = 0;
    private int videoWidth = 0;

    boolean videoVisible = true;

    private String videoUrl = null;

    HornCallback listener = null;

    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    private OnInfoListener infoListener = new InfoListener(this);

    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

    SurfaceHolder surfaceHolder;
    SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

    Runnable reopenTask = new ReopenTask(this);
    Runnable releaseTask = new ReleaseTask(this);

    private Runnable hornTask = new HornTask(this);
    private Thread hornThread = null;

    public UVideoView(Context context) {
        super(context);
        videoView = this;
        this.init();
    }

    public UVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = this;
        this.init();
    }

    /**
     * Announces the new view on the default EventBus from both constructors.
     */
    private void init() {
        EventBus.getDefault().post(new ViewCreatedEvent());
    }

    public void setThreshold(int threshold) {
        if (mediaPlayer != null)
            mediaPlayer.setThreshold(threshold);
    }

    private void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Requires setPlayStateView to have been called; while the video is hidden the message is not
     * applied.
     */
    public void showPlayerState(String message) {
        if (this.videoVisible) {
            this.playerStateView.setPlayerStateMessage(message);
            this.playerStateView.setPlayerStateViewVisible(View.VISIBLE);
        }
    }

    /**
     * Must run after the layout containing IdRes.player_surface has been inflated, because
     * findViewById is expected to return the surface.
     */
    public void attach(CountdownScheduler mediaSource, HornCallback listener) {
        this.mediaSource = mediaSource;
        this.listener = listener;

        surfaceView = (SurfaceView) findViewById(IdRes.player_surface);
        surfaceView.getHolder().addCallback(surfaceCallback);
        surfaceView.setZOrderOnTop(false);
        surfaceView.setZOrderMediaOverlay(false);

        stopped = false;

        // background worker that keeps running until stop() sets stopped and wakes the lock
        hornThread = new Thread(hornTask);
        hornThread.setName("Horn Task");
        hornThread.start();
    }

    public void setPlayStateView(PlayerStateView playStateView) {
        playerStateView = playStateView;
        if (this.videoVisible)
            playerStateView.setPlayerStateViewVisible(View.VISIBLE);
    }

    public void setRecommendRoomsView(RecommendRoomsView view) {
        recommendRoomsView = view;
    }

    /**
     * Releases any previous player first so only one is alive, then creates a new one and reuses
     * the stored videoUrl.
     */
    private void openVideo() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new UMediaPlayer();

            // Listeners are set before setDataSource and prepareAsync so that no prepared, info or
            // error event is emitted before they are registered.
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);

            setHttpUserAgent("Lavf53.5.0");
        try {
            // Failures are printed and the setup stops before prepareAsync.
            mediaPlayer.setDataSource(videoUrl, true);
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

        // Surfaces hidden by hideVideo (INVISIBLE) or setVideoVisible(false) (GONE) are shown
        // again here, regardless of videoVisible.
        if (surfaceView.getVisibility() != View.VISIBLE) {
            surfaceView.setVisibility(View.VISIBLE);
        }
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setAudioStreamType(3);

        mediaPlayer.setScreenOnWhilePlaying(true);
        // Returns at once; playback readiness is reported later through preparedListener.
        mediaPlayer.prepareAsync();
    }

    public void pause() {
        // Does nothing before play() or reopenVideo(), or after hideVideo().
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    public void start() {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    /**
     * Keeps the spec sizes rather than the measured result, and recomputes the surface size on
     * every pass once the ratio is known.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        this.measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (aspectRatio != 0f) {
            layoutVideo();
        }
    }

    /**
     * Stores the url for later reopenVideo calls before opening.
     */
    public void play(String url) {
        showPlayerState("");
        setVideoUrl(url);
        openVideo();
    }

    /**
     * Reuses the url from the last play(); before any play() it passes a null url to
     * setDataSource.
     */
    public void reopenVideo() {
        Logger.log("UVideoView", "reOpenVideo");
        showPlayerState("");

        openVideo();
    }

    public void setOpenVideoClickListener(View.OnClickListener listener) {
        playerStateView.setOpenVideoClickListener(listener);
    }

    public void setVideoVisible(boolean visible) {
        videoVisible = visible;
        if (!videoVisible) {
            surfaceView.setVisibility(View.GONE);
            playerStateView.setPlayerStateViewVisible(1);
        } else {
            surfaceView.setVisibility(View.VISIBLE);
            playerStateView.setPlayerStateViewVisible(View.VISIBLE);
        }
    }

    /**
     * Fits the surface inside the measured box. Example 1080x1920 with ratio 16/9: display ratio
     * 0.5625 is smaller, so width is 1080 and height 1080/1.778 = 607. For 2000x1000 the display
     * ratio 2 is larger, so height is 1000 and width is 1777. Centering keeps the letterbox bars
     * even.
     */
    public void layoutVideo() {
        float displayRatio = (float) measuredWidth / measuredHeight;
        if (displayRatio > aspectRatio) {
            videoHeight = measuredHeight;
            videoWidth = (int) (aspectRatio * videoHeight);

        } else {
            videoWidth = measuredWidth;
            videoHeight = (int) (measuredWidth / aspectRatio);
        }
        // Assumes the surface's layout params are RelativeLayout params, which holds when it is a
        // direct child of this layout.
        LayoutParams layoutParams = (LayoutParams) surfaceView
                .getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Releases the player but keeps the reference, unlike hideVideo; stopped is set before
     * notifyAll so the woken horn thread sees it.
     */
    public void stop() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        stopped = true;

        synchronized (lock) {
            lock.notifyAll();
        }
   }

    /**
     * Shows the state view in place of the video; the surface is made INVISIBLE, so it keeps its
     * layout space.
     */
    public void hideVideo() {
        // The player is released and dropped; the next openVideo creates a new one.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
        playerStateView.setPlayerStateViewVisible(View.VISIBLE);
        surfaceView.setVisibility(View.INVISIBLE);
    }

    public int getVideoViewWidth() {
        return surfaceView.getMeasuredWidth();
    }

    public int getVideoViewHeight() {
        return surfaceView.getMeasuredHeight();
    }

    /**
     * The overlay is inflated and added only on the first call, pinned to the bottom with 4dp
     * margins, then reused and just retargeted on later calls.
     */
    public void showHorn(ChatMessage2 message) {
        if (hornView == null) {
            hornView = (RelativeLayout) this.inflater.inflate(LayoutIds.horn_item, null);
            hornTextView = (TextView) this.hornView.findViewById(IdRes.player_horn_textview);
            hornIconView = (ImageView) this.hornView.findViewById(IdRes.player_horn_icon);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(DensityUtil.dp2px(4f), DensityUtil.dp2px(4f), DensityUtil.dp2px(4f), DensityUtil.dp2px(4f));
            videoView.addView(hornView, layoutParams);
        }
        // Messages whose "i" attribute is "sendBigGift" use the lucky-gift background and icon;
        // every other message uses the horn panel style.
        if (message.getAttribute("i").equals("sendBigGift")) {
        	this.hornTextView.setBackgroundResource(DrawableIds.lucky_gift_bg);
        	this.hornIconView.setImageResource(DrawableIds.lucky_gift_icon);
        	String regex = null;
        	String replacement = null;
        	// The pattern width follows the "al" attribute: "12" gives regex
        	// xingmeng_gift_[0-9]{2} and replacement resourceDir/xingmeng_gift_12, while "5" gives
        	// xingmeng_gift_[0-9] and resourceDir/xingmeng_gift_5.
        	if (message.getAttribute("al").length() == 2) {
        		regex = "xingmeng_gift_[0-9]{2}";
        		replacement = StoragePathManager.getInstance().getResourceDir() + File.separator + "xingmeng_gift_" + message.getAttribute("al");
        	} else {
        		regex = "xingmeng_gift_[0-9]";
        		replacement = StoragePathManager.getInstance().getResourceDir() + File.separator + "xingmeng_gift_" + message.getAttribute("al");
        	}
			SpannableString spannableString = message.createSpannable(SpannableString.class, regex, replacement);
        	this.hornTextView.setText(spannableString);
        } else {
        	this.hornTextView.setBackgroundResource(DrawableIds.hornpanelbg);
        	this.hornIconView.setImageResource(DrawableIds.jinlaba_1);
        	// The pattern matches codes f000 to f107 and g000 to g107; no replacement path is
        	// passed.
        	SpannableString spannableString = message.createSpannable(SpannableString.class, "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
        	this.hornTextView.setText(spannableString);
        }
        // Made visible again here because hideHorn only sets GONE and never removes the view.
        this.hornView.setVisibility(View.VISIBLE);
    }

    public void hideHorn() {
        if (this.hornView != null)
            this.hornView.setVisibility(View.GONE);
    }

    /**
     * Any exception from the player is printed and swallowed, so openVideo continues without the
     * header.
     */
    private void setHttpUserAgent(String userAgent) {
        try {
            mediaPlayer.setHttpUserAgent(userAgent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
