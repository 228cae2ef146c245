/*
 * Adapts a media player held in mCurrentPlayer to the IPlayerCore contract. Callers call init,
 * then setUrl, setSurface and prepare; the player's callbacks then drive the rest. Two volatile
 * flags carry the lifecycle: isOperable turns true in onPrepared and false on reset, release,
 * completion or error, and isPause is true only while a paused stream waits for start. Queries
 * such as duration, position and size are gated on isOperable, and callback events are forwarded
 * to mPlayerListener. Cached video size and buffered position are filled in by callbacks and read
 * back by the getters.
 */
package com.youku.laifeng.sdk.playercore;

import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.sdk.baseutil.utils.f;
import com.youku.laifeng.sdk.diffservice.IPlayerCore;
import com.youku.laifeng.sdk.diffservice.a_2;
import com.youku.uplayer.ai;
import com.youku.uplayer.al;
import com.youku.uplayer.c_2;
import com.youku.uplayer.g;
import com.youku.uplayer.m;
import com.youku.uplayer.u;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class YKPlayerCore implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener,
        IPlayerCore,
        ai,
        g,
        m,
        u {
    // Hot-patch hook: when set, every method is redirected through it.
    public static transient volatile IpChange $ipChange;
    private final static String TAG = "YKPlayerCore";
    /**
     * Receives every forwarded event (start, complete, error, loading, end of loading); each
     * forward is skipped while it is null, so events before setListener are dropped.
     */
    private a_2 mPlayerListener;
    /**
     * Last width from onVideoSizeChanged, kept as a fallback for getVideoWidth and used directly
     * by snapShot; -1 until the first size change, and volatile so a write from any thread is seen
     * by readers on other threads.
     */
    private volatile int mVideoWidth = -1;
    private volatile int mVideoHeight = -1;
    private c_2 mCurrentPlayer;
    /**
     * Buffered position computed in onBufferingUpdate from duration and percent; reset and release
     * leave it unchanged, so the last value stays until the next buffering update.
     */
    private volatile long mCachePosition = 0;
    /**
     * True only after pause() stopped a playing stream; start() needs it to resume, and prepare,
     * reset, release, completion and error clear it.
     */
    private volatile boolean isPause;
    /**
     * Set true only in onPrepared, after the player has started; gates playback queries, seeking
     * and resuming, so they return 0 or -1 or do nothing before preparation finishes.
     */
    private volatile boolean isOperable;
    /**
     * Read by init (through setBufferTimeByTime) and by setUrl, so it must be set before those
     * calls to take effect.
     */
    private boolean mTSMode;

    public void setTSMode(boolean tsMode) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setTSMode.(Z)V", new Object[]{this, new Boolean(tsMode)});
            return;
        }
        mTSMode = tsMode;
    }

    /**
     * Forwards the player's onRealVideoStart to mPlayerListener as onPlayerStart; registered on
     * the player in init.
     */
    private al mStartListener = new al() {
        public transient static volatile IpChange $ipChange;

        @Override
        public void onRealVideoStart() {
            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("onRealVideoStart.()V", new Object[]{this});
                return;
            }
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerStart();
            }
        }
    };

    @Override
    public boolean isPlaying() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean) change.ipc$dispatch("isPlaying.()Z", new Object[]{this})).booleanValue();
        }
        // The isOperable check makes this false during preparation even if the player itself
        // reports playing.
        return mCurrentPlayer != null && isOperable && mCurrentPlayer.isPlaying();
    }

    public boolean isPause() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean) change.ipc$dispatch("isPause.()Z", new Object[]{this})).booleanValue();
        }
        return isPause;
    }

    public boolean isOperable() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean) change.ipc$dispatch("isOperable.()Z", new Object[]{this})).booleanValue();
        }
        return isOperable;
    }

    @Override
    public boolean snapShot(String filePath) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean) change.ipc$dispatch("snapShot.(Ljava/lang/String;)Z", new Object[]{this, filePath})).booleanValue();
        }
        // Uses the cached size from onVideoSizeChanged, not getVideoWidth, and refuses when either
        // side is 0.
        if (isOperable() && mVideoHeight != 0 && mVideoWidth != 0) {
            // Any return other than -1 counts as success; screenShotPng gives -1 when no player
            // exists.
            if (screenShotPng(f.getContext().getAssets(), filePath, mVideoWidth, mVideoHeight, 0, null, 0, 0, 0, 0) == -1) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Passes all arguments straight to the player's screenShotOneFrame; snapShot fixes rotate and
     * margins and positions to 0 and the font file to null.
     */
    private int screenShotPng(AssetManager am, String outputFile, int outW, int outH, int rotate, String fontFile, int xMargin, int yMargin, int xPos, int yPos) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("screenShotPng.(Landroid/content/res/AssetManager;Ljava/lang/String;IIILjava/lang/String;IIII)I", new Object[]{this, am, outputFile, new Integer(outW), new Integer(outH), new Integer(rotate), fontFile, new Integer(xMargin), new Integer(yMargin), new Integer(xPos), new Integer(yPos)})).intValue();
        }
        if (mCurrentPlayer != null) {
            return mCurrentPlayer.screenShotOneFrame(am, outputFile, outW, outH, rotate, fontFile, xMargin, yMargin, xPos, yPos);
        }
        return -1;
    }

    @Override
    public int getVideoWidth() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getVideoWidth.()I", new Object[]{this})).intValue();
        }
        // Before onPrepared or after completion, error, reset or release this is -1, whatever size
        // was cached.
        if (!isOperable) {
            return -1;
        }
        int width = mCurrentPlayer != null ? mCurrentPlayer.getVideoWidth() : -1;
        // Falls back to the cached size when the player reports -1; for example, player -1 and a
        // last size change of 1280 gives 1280, and with no size change yet it gives -1.
        if (width == -1) {
            return mVideoWidth;
        }
        return width;
    }

    @Override
    public int getVideoHeight() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getVideoHeight.()I", new Object[]{this})).intValue();
        }
        // Same gating and -1 fallback as getVideoWidth, using mVideoHeight.
        if (!isOperable) {
            return -1;
        }
        int height = mCurrentPlayer != null ? mCurrentPlayer.getVideoHeight() : -1;
        if (height == -1) {
            return mVideoHeight;
        }
        return height;
    }

    /**
     * Builds the agent as fixed prefixes, the release and the model joined by semicolons, such as
     * a prefix, Android, 13 and a model name; on any exception it logs it and returns an empty
     * string.
     */
    private String getYoukuUserAgent() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getYoukuUserAgent.()Ljava/lang/String;", new Object[]{this});
        }
        try {
            String agent = null;
            StringBuilder sb = new StringBuilder();

            sb.append("Youku;");
            sb.append("Android;");
            sb.append(Build.VERSION.RELEASE + ";");
            sb.append(Build.MODEL);

            agent = sb.toString();
            return agent;
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.p(e);
            return "";
        }
    }

    @Override
    public void init(boolean openThread, boolean VRMode) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.(ZZ)V", new Object[]{this, new Boolean(openThread), new Boolean(VRMode)});
            return;
        }
        // Called with an empty first argument and the built agent string before the player is
        // created.
        com.youku.nativeplayer.a_2.b("", getYoukuUserAgent(), f.getContext());
        // Each init call replaces mCurrentPlayer with a new instance without releasing the
        // previous one, so callers should release first.
        mCurrentPlayer = new c_2();
        // Passes the boolean found under the key playerSwitch, with false as the default.
        mCurrentPlayer.jB(com.youku.laifeng.sdk.baselib.support.e.a_2.i(f.getContext(), "playerSwitch", false));
        try {
            // Both settings sit in a try block so that an exception from either does not stop the
            // listener registration below.
            mCurrentPlayer.jC(true);
            mCurrentPlayer.setHttpUserAgent("Lavf53.5.0");
        } catch (Exception e) {
            // optional player settings; failures are ignored
        }
        // Registers this object for its remaining listener roles, after which onPrepared arrives
        // here once prepareAsync finishes.
        mCurrentPlayer.a(this);
        mCurrentPlayer.setOnCompletionListener(this);
        mCurrentPlayer.setOnErrorListener(this);
        mCurrentPlayer.setOnBufferingUpdateListener(this);
        mCurrentPlayer.setOnBufferPercentUpdateListener(this);
        mCurrentPlayer.setOnLodingStatusListener(this);
        mCurrentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mCurrentPlayer.setScreenOnWhilePlaying(true);
        mCurrentPlayer.setOnRealVideoStartListener(mStartListener);
        mCurrentPlayer.setOnVideoSizeChangedListener(this);
        mCurrentPlayer.setOnCurrentPositionUpdateListener(this);
        // Runs last, since it changes a property map of the player created above; it does nothing
        // unless mTSMode was set before init.
        setBufferTimeByTime();
    }

    private void setBufferTimeByTime() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setBufferTimeByTime.()V", new Object[]{this});
            return;
        }
        if (mTSMode) {
            // In TS mode, set player timeout property 20 to "3"
            Map pts = mCurrentPlayer.getPlayerTimeoutProperty();
            // With no existing map, a new one holding the entry is handed to the player through
            // bN; otherwise the returned map is modified in place and not passed back.
            if (pts == null) {
                Map<Integer, String> params = new HashMap<Integer, String>();
                params.put(20, "3");
                mCurrentPlayer.bN(params);
            } else {
                pts.put(20, "3");
            }
        }
    }


    @Override
    public void setUrl(String url) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setUrl.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        // Without init, mCurrentPlayer is null and the URL is silently ignored.
        if (mCurrentPlayer != null) {
            // A null or empty URL gets no parameter and goes to setDataSource unchanged.
            if (!TextUtils.isEmpty(url)) {
                // Chooses the separator so the parameter joins any existing query: a/b.flv becomes
                // a/b.flv?yk_live_type=lf, while a/b.flv?x=1 becomes a/b.flv?x=1&yk_live_type=lf.
                if (!url.contains("?")) {
                    url += "?yk_live_type=lf";
                } else {
                    url += "&yk_live_type=lf";
                }
            }

            try {
                mCurrentPlayer.setDataSource(url);
                // Applied only after setDataSource succeeded, so the mode follows the data source
                // on each setUrl call.
                if (mTSMode) {
                    mCurrentPlayer.setGarbetoTSMode(true);
                }
            } catch (IOException e) {
                // The failure is logged and reported as a player error, and TS mode is not
                // applied.
                com.google.a.a.a.a.a.a_2.p(e);
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayerError(0);
                }
            }
        }
    }

    @Override
    public void setListener(a_2 listener) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setListener.(Lcom/youku/laifeng/sdk/diffservice/a;)V", new Object[]{this, listener});
            return;
        }
        mPlayerListener = listener;
    }

    @Override
    public void setIpAndPort(String ip, int port) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setIpAndPort.(Ljava/lang/String;I)V", new Object[]{this, ip, new Integer(port)});
        }
    }

    @Override
    public void reset() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        if (mCurrentPlayer != null) {
            // Flags drop before the player reset so that queries made during or after it see a
            // non-operable player.
            isOperable = false;
            isPause = false;
            mCurrentPlayer.reset();
        }
    }

    @Override
    public void release() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("release.()V", new Object[]{this});
            return;
        }
        if (mCurrentPlayer != null) {
            // Flags are cleared as in reset, but mCurrentPlayer stays set, so a later call reaches
            // the released player unless init runs again.
            isOperable = false;
            isPause = false;
            mCurrentPlayer.release();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setSurface.(Landroid/view/Surface;)V", new Object[]{this, surface});
            return;
        }
        if (mCurrentPlayer != null) {
            mCurrentPlayer.f(surface);
        }
    }

    @Override
    public void prepare() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("prepare.()V", new Object[]{this});
            return;
        }
        if (mCurrentPlayer != null) {
            // Clears any pause left from a previous stream; isOperable turns true only when
            // onPrepared arrives after this asynchronous call.
            isPause = false;
            mCurrentPlayer.prepareAsync();
        }
    }

    @Override
    public void openLog(boolean open) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("openLog.(Z)V", new Object[]{this, new Boolean(open)});
        }
    }


    public long getDuration() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getDuration.()J", new Object[]{this})).longValue();
        }
        // Returns 0 before preparation or after completion, error, reset or release;
        // onBufferingUpdate depends on this to skip updates.
        if (mCurrentPlayer != null && isOperable) {
            return mCurrentPlayer.getDuration();
        }
        return 0;
    }

    public long getCurrentPosition() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getCurrentPosition.()J", new Object[]{this})).longValue();
        }
        if (mCurrentPlayer != null && isOperable) {
            return mCurrentPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(long pos) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("seekTo.(J)V", new Object[]{this, new Long(pos)});
            return;
        }
        if (mCurrentPlayer != null && isOperable) {
            // The long is narrowed to int, so positions above Integer.MAX_VALUE wrap on the cast.
            mCurrentPlayer.seekTo((int) pos);
        }
    }

    public void pause() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("pause.()V", new Object[]{this});
            return;
        }
        // Goes through isPlaying, so pausing before onPrepared or while stopped does nothing and
        // leaves isPause false.
        if (mCurrentPlayer != null && isPlaying()) {
            isPause = true;
            mCurrentPlayer.pause();
        }
    }

    public void start() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }
        // Only resumes after pause(); it never begins playback of a new stream, which onPrepared
        // starts itself.
        if (mCurrentPlayer != null && isOperable && isPause) {
            isPause = false;
            mCurrentPlayer.start();
        }
    }

    public long getPlayableDuration() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getPlayableDuration.()J", new Object[]{this})).longValue();
        }
        // Not gated on isOperable: after completion or error it still returns the last buffered
        // value.
        return mCachePosition;
    }

    @Override
    public void mute(boolean mute) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("mute.(Z)V", new Object[]{this, new Boolean(mute)});
            return;
        }
        if (mCurrentPlayer != null) {
            // Muting passes 0 and unmuting passes 1.
            mCurrentPlayer.enableVoice(mute ? 0 : 1);
        }
    }

    public void setLooping(boolean looping) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setLooping.(Z)V", new Object[]{this, new Boolean(looping)});
        }
    }

    @Override
    public float getFramesPerSecond() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getFramesPerSecond.()F", new Object[]{this})).floatValue();
        }
        // Unlike duration and position, this and the bitrate and key frame getters ask the player
        // even before preparation, returning 0 only when there is no player.
        return mCurrentPlayer != null ? (float) mCurrentPlayer.getVideoFrameRate() : 0;
    }

    @Override
    public long getBitRate() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getBitRate.()J", new Object[]{this})).longValue();
        }
        return mCurrentPlayer != null ? mCurrentPlayer.getAvgVideoBitrate() : 0;
    }

    @Override
    public long getAvgKeyFrameSize() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getAvgKeyFrameSize.()J", new Object[]{this})).longValue();
        }
        return mCurrentPlayer != null ? mCurrentPlayer.getAvgKeyFrameSize() : 0;
    }

    public void notifyNetChange() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("notifyNetChange.()V", new Object[]{this});
        }
    }

    public String getServerIp() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getServerIp.()Ljava/lang/String;", new Object[]{this});
        }
        // Without a dispatch hook, this gives null, getType gives null and SendAppEvent gives 0;
        // the remaining empty methods do nothing.
        return null;
    }

    public IPlayerCore.PlayerType getType() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPlayerCore.PlayerType) change.ipc$dispatch("getType.()Lcom/youku/laifeng/sdk/diffservice/IPlayerCore$PlayerType;", new Object[]{this});
        }
        return null;
    }

    public void SendAppTimeCost(String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9, String param10, String param11, String param12, String param13, String param14) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("SendAppTimeCost.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12, param13, param14});
        }
    }

    public void setPlaybackParams(boolean unknown1, String unknown2) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setPlaybackParams.(ZLjava/lang/String;)V", new Object[]{this, new Boolean(unknown1), unknown2});
        }
    }

    public int SendAppEvent(String param1, String param2, String param3, int param4, String param5) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("SendAppEvent.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)I", new Object[]{this, param1, param2, param3, new Integer(param4), param5})).intValue();
        }
        return 0;
    }

    public void setLayoutAspectRatio(float layoutVerticalRatio) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setLayoutAspectRatio.(F)V", new Object[]{this, new Float(layoutVerticalRatio)});
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onCompletion.(Landroid/media/MediaPlayer;)V", new Object[]{this, player});
            return;
        }
        Log.d(TAG, "Player complete");
        // The listener runs before the flags clear, so during onPlayerComplete isOperable still
        // reads true.
        if (mPlayerListener != null) {
            mPlayerListener.onPlayerComplete();
        }
        isOperable = false;
        isPause = false;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean) change.ipc$dispatch("onError.(Landroid/media/MediaPlayer;II)Z", new Object[]{this, player, new Integer(what), new Integer(extra)})).booleanValue();
        }
        Log.d(TAG, "Error: " + what + "," + extra);
        if (mPlayerListener != null) {
            // Reports code 0 whatever what and extra are; those two values appear only in the log
            // line above.
            mPlayerListener.onPlayerError(0);
        }
        isOperable = false;
        isPause = false;
        // True is the OnErrorListener value for an error that was handled.
        return true;
    }

    @Override
    public void onPrepared(c_2 player) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onPrepared.(Lcom/youku/uplayer/c;)V", new Object[]{this, player});
            return;
        }
        Log.d(TAG, "Player Prepared at " + System.currentTimeMillis());
        // Playback starts straight away on preparation; isOperable is set only afterwards, so it
        // is never true before start has been called.
        player.start();
        isOperable = true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int precent) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onBufferingUpdate.(Landroid/media/MediaPlayer;I)V", new Object[]{this, player, new Integer(precent)});
            return;
        }
        if (getDuration() > 0) {
            // Long arithmetic with truncating division: duration 200000 at 35 percent gives 70000,
            // and duration 999 at 50 percent gives 499.
            mCachePosition = getDuration() * precent / 100;
        }
    }

    @Override
    public void onPercentUpdate(int percent) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onPercentUpdate.(I)V", new Object[]{this, new Integer(percent)});
        }
    }

    @Override
    public void onStartLoading() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onStartLoading.()V", new Object[]{this});
            return;
        }
        // The loading start and end pair passes to the listener; onEndLoading ignores its status
        // argument.
        if (mPlayerListener != null) {
            mPlayerListener.onPlayerLoading();
        }
    }

    @Override
    public void onEndLoading(Object status) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onEndLoading.(Ljava/lang/Object;)V", new Object[]{this, status});
            return;
        }
        if (mPlayerListener != null) {
            mPlayerListener.onPlayerEndLoading();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onVideoSizeChanged.(Landroid/media/MediaPlayer;II)V", new Object[]{this, player, new Integer(width), new Integer(height)});
            return;
        }
        // Stored without checks, so a reported 0 here makes snapShot refuse until a later change.
        mVideoWidth = width;
        mVideoHeight = height;
    }

    @Override
    public void onCurrentPositionUpdate(int position, int duration) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onCurrentPositionUpdate.(II)V", new Object[]{this, new Integer(position), new Integer(duration)});
            return;
        }
        // Only logs the position; duration is ignored and no cached state changes.
        Log.d("PlayerTest", "Time2: " + position);
    }
}
