/*
 * Implements the app's player-core interface over ijkplayer, with the raw IjkMediaPlayer wrapped
 * in a TextureMediaPlayer. The constructor loads the native libraries. init() builds a live or
 * replay player and attaches the listeners. Options such as setIpAndPort and openLog go on that
 * raw player, then setUrl, setSurface and prepare() follow. prepare() is asynchronous; the
 * prepared callback starts playback and sets isOperable, which gates most queries. Completion,
 * error, reset and release clear isOperable and isPause, and the native callback records the
 * stream server IP in mStreamIp.
 */
package com.youku.laifeng.lfijkplayercore;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.youku.laifeng.lib.diff.service.player.IPlayerCore;
import com.youku.laifeng.lib.diff.service.player.IPlayerListener;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class IjkPlayerCore implements IPlayerCore {
    private static final String TAG = "Video-Core";
    private IPlayerListener mPlayerListener;
    /**
     * Raw player, used for ijk options, volume, looping, logging and stream statistics. It is the
     * same player that mCurrentPlayer wraps.
     */
    private IjkMediaPlayer mIjkMediaPlayer;
    /**
     * Wrapper that handles the lifecycle, listeners, surface and the basic queries. While it is
     * null, every method is a no-op or returns its default.
     */
    private TextureMediaPlayer mCurrentPlayer;
    /**
     * Set only by pause(). It is cleared by start(), prepare(), reset(), release(), completion and
     * error.
     */
    private boolean isPause;
    /**
     * True only from onPrepared until completion, error, reset or release. Queries return -1 or 0
     * outside that window.
     */
    private boolean isOperable;
    /**
     * Written by the native invoke callback. It stays "" until connection info arrives, and
     * reset() and release() do not clear it.
     */
    private String mStreamIp = "";

    /**
     * Any Exception or link error during library loading becomes an UnsatisfiedLinkError. Callers
     * that want a fallback must catch that Error, not an Exception.
     */
    public IjkPlayerCore() {
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnsatisfiedLinkError("could not find library");
        }catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            throw new UnsatisfiedLinkError("could not find library");
        }
    }

    /**
     * 是否在播放
     */
    @Override
    public boolean isPlaying() {
        if (mCurrentPlayer != null && isOperable) {
            return mCurrentPlayer.isPlaying();
        }else{
            return false;
        }
    }

    /**
     * 是否暂停
     */
    @Override
    public boolean isPause() {
        return isPause;
    }

    /**
     * 是否可操作
     */
    @Override
    public boolean isOperable() {
        return isOperable;
    }

    /**
     * 边播放边截图
     *
     * @param out_path 图片保存路径
     */
    @Override
    public boolean snapShot(String out_path) {
        if (mCurrentPlayer != null && isOperable) {
            return mCurrentPlayer.snapShot(out_path);
        }else{
            return false;
        }
    }

    /**
     * 获取播放宽度
     */
    @Override
    public int getVideoWidth() {
        // -1 means no video size is known yet, because the player is not prepared. getVideoHeight
        // uses the same rule.
        if (mCurrentPlayer != null && isOperable) {
            return mCurrentPlayer.getVideoWidth();
        }else{
            return -1;
        }
    }

    /**
     * 获取播放高度
     */
    @Override
    public int getVideoHeight() {
        if (mCurrentPlayer != null && isOperable) {
            return mCurrentPlayer.getVideoHeight();
        }else{
            return -1;
        }
    }

    /**
     * 初始化播放器
     *
     * @param isReplay  if true is rePlay,false is realTime play
     * @param hw_decode
     */
    @Override
    public void init(boolean isReplay, boolean hw_decode) {
        // Must run before any other call, or they all stay no-ops. Replay always uses software
        // decoding and ignores hw_decode.
        if (isReplay) {
            mIjkMediaPlayer = getReplayPlayer();
            mCurrentPlayer = new TextureMediaPlayer(mIjkMediaPlayer);
        } else {
            mIjkMediaPlayer = getLivePlayer(hw_decode);
            mCurrentPlayer = new TextureMediaPlayer(mIjkMediaPlayer);
        }
        mCurrentPlayer.setOnPreparedListener(mPreparedListener);
        mCurrentPlayer.setOnCompletionListener(mCompletionListener);
        mCurrentPlayer.setOnInfoListener(mInfoListener);
        mCurrentPlayer.setOnErrorListener(mErrorListener);
        mCurrentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mCurrentPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * 设置播放地址
     *
     * @param url 播放地址
     */
    @Override
    public void setUrl(String url) {
        // A failure to set the source is reported as onPlayerError(100), the same code that
        // playback errors use. Without init() nothing happens and no error is raised.
        if (mCurrentPlayer != null) {
            try {
                mCurrentPlayer.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayerError(100);
                }
            }
        }
    }

    /**
     * 设置播放器回调
     *
     * @param listener 回调
     */
    @Override
    public void setListener(IPlayerListener listener) {
        mPlayerListener = listener;
    }

    /**
     * 设置拉流服务器地址和端口
     *
     * @param ip   ip
     * @param port 端口
     */
    @Override
    public void setIpAndPort(String ip, int port) {
        // Goes onto the raw player as format options, which ijk reads when it opens the stream, so
        // this belongs before prepare(). An empty ip skips both options, the port included.
        if (mIjkMediaPlayer != null && !TextUtils.isEmpty(ip)) {
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "hostaddr", ip);
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "hostport", port);
        }
    }

    /**
     * 重置播放状态
     */
    @Override
    public void reset() {
        // Flags are cleared before the native reset so that queries stop reaching the player. The
        // player is kept and can take a new setUrl and prepare() without another init().
        if (mCurrentPlayer != null) {
            isOperable = false;
            isPause = false;
            mCurrentPlayer.reset();
        }
    }

    /**
     * 服务端时间上报
     *
     * @param version    版本号v0
     * @param pid        机器码pid
     * @param platform   平台号v889
     * @param path       域名
     * @param app        应用名applive
     * @param stream     流名lf_live_2_0
     * @param eventId    事件id0
     * @param startPos   起始帧号startpos
     * @param streamType rtmp还是httpflv
     * @param streamIp   服务器ip
     * @param playTs     开始拉流时间戳
     * @param dtsTs      开始解码时间戳
     * @param renderTs   开始渲染时间戳
     */
    @Override
    public void SendAppTimeCost(String version, String pid, String platform, String path, String app, String stream, String eventId, String startPos, String streamType, String streamIp, String playTs, String dtsTs, String renderTs, String more) {

    }

    /**
     * 服务端事件上报
     *
     * @param version    版本号v0
     * @param pid        机器码pid
     * @param platform   平台号v889
     * @param statusCode 服务器返回的状态码
     * @param msg        服务器返回的msg
     */
    @Override
    public int SendAppEvent(String version, String pid, String platform, int statusCode, String msg) {

        return 0;
    }

    /**
     * 设置玩法弹幕参数
     *
     * @param isInteractive 是否互动
     * @param ftpJsonParams 弹幕参数
     */
    @Override
    public void setPlaybackParams(boolean isInteractive, String ftpJsonParams) {

    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        // Both references are dropped, so every later call is a no-op until init() runs again.
        if (mCurrentPlayer != null) {
            isOperable = false;
            isPause = false;
            mCurrentPlayer.release();
            mCurrentPlayer = null;
            mIjkMediaPlayer = null;
        }
    }

    /**
     * 设置播放界面
     *
     * @param surface 界面
     */
    @Override
    public void setSurface(Surface surface) {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.setSurface(surface);
        }
    }

    /**
     * 异步准备播放器
     */
    @Override
    public void prepare() {
        // Returns at once. isOperable becomes true only later, in mPreparedListener, so queries
        // made right after this still return defaults.
        if (mCurrentPlayer != null) {
            isPause = false;
            mCurrentPlayer.prepareAsync();
        }
    }

    /**
     * 打开日志
     */
    @Override
    public void openLog(boolean open) {
        // Needs init() first. It switches the Java-side IjkPlayerLog flag and the native log level
        // together.
        if (mIjkMediaPlayer != null) {
            IjkPlayerLog.isOpen(open);
            if(open){
                mIjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
            }else{
                mIjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
            }
        }
    }

    /**
     * 获取总时长
     */
    @Override
    public long getDuration() {
        // Returns 0 both before prepare and after completion or error, so a caller cannot tell
        // those cases apart by the value alone.
        if (mCurrentPlayer != null && isOperable) {
            return mCurrentPlayer.getDuration();
        }else{
            return 0;
        }
    }

    /**
     * 获取播放进度
     */
    @Override
    public long getCurrentPosition() {
        if (mCurrentPlayer != null && isOperable) {
            return mCurrentPlayer.getCurrentPosition();
        }else{
            return 0;
        }
    }

    /**
     * 设置播放进度
     */
    @Override
    public void seekTo(long msec) {
        // A seek made before onPrepared, or after completion or error, is dropped silently and not
        // queued.
        if (mCurrentPlayer != null) {
            if (isOperable)
                mCurrentPlayer.seekTo(msec);
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        // isPlaying() already requires isOperable, so pausing before prepare does nothing and
        // leaves isPause false.
        if (mCurrentPlayer != null) {
            if (isPlaying()) {
                isPause = true;
                mCurrentPlayer.pause();
            }
        }
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        // Only resumes after pause(); the first start happens in onPrepared. After completion or
        // error isOperable is false, so a replay needs prepare() again.
        if (mCurrentPlayer != null) {
            if (isOperable && isPause) {
                isPause = false;
                mCurrentPlayer.start();
            }
        }
    }

    /**
     * 获取播放缓冲进度
     */
    @Override
    public long getPlayableDuration() {
        if (mIjkMediaPlayer != null && isOperable) {
            return mIjkMediaPlayer.getPlayableDuration();
        }else{
            return 0;
        }
    }

    /**
     * 是否静音
     *
     * @param enable 设置静音参数
     */
    @Override
    public void mute(boolean enable) {
        // Mute sets volume 0 on both channels and unmute sets full volume 1.0. The previous volume
        // level is not kept.
        if (mIjkMediaPlayer != null) {
            if (enable == true) {
                mIjkMediaPlayer.setVolume(0.0f, 0.0f);
            } else if (enable == false) {
                mIjkMediaPlayer.setVolume(1.0f, 1.0f);
            }
        }

    }

    /**
     * 是否循环播放
     *
     * @param enable 设置循环播放参数
     */
    @Override
    public void setLooping(boolean enable) {
        if (mIjkMediaPlayer != null) {
            mIjkMediaPlayer.setLooping(enable);
        }
    }

    /**
     * 获取视频帧率
     */
    @Override
    public float getFramesPerSecond() {
        if (mIjkMediaPlayer != null && isOperable) {
            return mIjkMediaPlayer.getVideoOutputFramesPerSecond();
        }else{
            return 0;
        }
    }

    /**
     * 流量控制-获取解码码率
     */
    @Override
    public long getBitRate() {
        if (mIjkMediaPlayer != null && isOperable) {
            return mIjkMediaPlayer.getBitRate();
        }else{
            return 0;
        }
    }

    /**
     * 流量控制-获取关键帧平均大小
     */
    @Override
    public long getAvgKeyFrameSize() {
        if (mIjkMediaPlayer != null && isOperable) {
            return mIjkMediaPlayer.getAvgKeyFrameSize();
        }else{
            return 0;
        }
    }

    /**
     * 视频统计-获取当前使用服务器ip
     */
    @Override
    public String getServerIp() {
        // For a replay player this stays "", because only the live player registers the invoke
        // listener.
        return mStreamIp;
    }

    @Override
    public PlayerType getType() {
        // Reports FLV for both live and replay players.
        return PlayerType.FLV;
    }

    /**
     * The picture is laid out by the view that holds the surface; the core keeps no aspect ratio
     * or cut mode of its own.
     */
    @Override
    public void setLayoutAspectRatio(float ratio) {
    }

    @Override
    public void setVideoCutMode(int mode, float x, float y) {
    }

    // 选项分类: 1 format, 2 codec, 3 sws, 4 player
    private IjkMediaPlayer getLivePlayer(boolean hw_decode) {
        // Live settings are tuned for fast start and low delay. probesize is 1536 bytes and
        // analyzeduration is 100000 µs, which is 0.1 s, so stream probing ends quickly. The flv
        // format is forced instead of being detected, and frames may be dropped when decoding
        // falls behind.
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", hw_decode ? 1 : 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32); // RV32
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync-av-start", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "iformat", "flv");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent", "Lavf53.5.0");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1536);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100000);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flv_metadata", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "threads", 2);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "fflags", "low_delay");

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_SWS, "sws_flags", 4); // bicubic

        // mInvokeListener is a field initializer, so it is set before the constructor body runs
        // and is non-null here.
        ijkMediaPlayer.setOnNativeInvokeListener(mInvokeListener);

        return ijkMediaPlayer;
    }

    private IjkMediaPlayer getReplayPlayer() {
        // Replay uses a shorter set of options: no format options, no hardware-decode choice and
        // no invoke listener.
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32); // RV32
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync-av-start", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "threads", 2);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "fflags", "low_delay");

        return ijkMediaPlayer;
    }

    private IjkMediaPlayer.OnNativeInvokeListener mInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
        @Override
        public boolean onNativeInvoke(int what, Bundle args) {
            // Every native invoke is accepted by returning true. Only the connection-info event is
            // read.
            switch (what) {
                case 131074: // 连接信息，记录拉流服务器ip
                    // When the callback bundle has no "ip", the IP becomes "".
                    mStreamIp = args.getString("ip", "");
                    break;
            }
            return true;
        }
    };

    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {
            Log.d(TAG, "Player Prepared at " + System.currentTimeMillis());
            // start() runs before isOperable is set, so queries made from inside start's own
            // callbacks still see the player as not operable.
            mediaPlayer.start();
            isOperable = true;
        }
    };

    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            // Only buffering start and end, rotation and first render are forwarded. Other info
            // codes are logged nowhere and ignored.
            switch (arg1) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                    if (mPlayerListener != null) {
                        mPlayerListener.onPlayerLoading();
                    }
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                    if (mPlayerListener != null) {
                        mPlayerListener.onPlayerEndLoading();
                    }
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED: {
                    Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                    if (mPlayerListener != null) {
                        mPlayerListener.onRotationChange(arg2);
                    }
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                    Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    if (mPlayerListener != null) {
                        mPlayerListener.onPlayerStart();
                    }
                    break;
                }
            }
            return true;
        }
    };

    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            Log.d(TAG, "Player complete");
            // The listener runs before the flags are cleared, so during onPlayerComplete
            // isOperable is still true.
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerComplete();
            }
            isOperable = false;
            isPause = false;
        }
    };

    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Log.d(TAG, "Error: " + what + "," + extra);
            // Every what/extra pair is reduced to the single code 100; the details appear only in
            // the log. Returning true marks the error as handled, so the completion listener does
            // not also fire.
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerError(100);
            }
            isOperable = false;
            isPause = false;
            return true;
        }
    };

}
