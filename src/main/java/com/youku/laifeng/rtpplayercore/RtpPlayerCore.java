/*
 * Implements IPlayerCore on top of the native LFPlayerEngineAdapter for streams whose URL starts
 * with "RTP". The call order the code expects is: construct (loads the native libraries), init
 * (creates the adapter), setUrl (parses the URL into gateway, account and stream endpoint
 * parameters and hands them to the adapter), setSurface, then start, which attaches the event
 * listener and begins playback. Engine callbacks reach the registered IPlayerListener through one
 * shared listener object. Methods that touch the adapter check it for null first, so calls made
 * before init return false, -1 or 0 instead of failing.
 */
package com.youku.laifeng.rtpplayercore;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.garbeto.rtpmediasdk.player.LFPlayerEngineAdapter;
import com.garbeto.rtpmediasdk.player.LFRtpPlayerAdvancedParam;
import com.garbeto.rtpmediasdk.player.LFRtpPlayerEventListener;
import com.garbeto.rtpmediasdk.player.LFRtpPlayerParam;
import com.youku.laifeng.lib.diff.service.player.IPlayerCore;
import com.youku.laifeng.lib.diff.service.player.IPlayerListener;

import java.net.URLDecoder;

public class RtpPlayerCore implements IPlayerCore {

    private static final String TAG = "Rtp-Video-Core";

    private final Context mContext;

    /**
     * Created by init and used by every playback call; it stays null until then, and reset and
     * release leave the reference in place.
     */
    private LFPlayerEngineAdapter mCurrentPlayer;

    /**
     * Holds the last URL given to setUrl, even when it is not an RTP URL or parsing it later
     * fails.
     */
    private String mRtpUrl;

    private IPlayerListener mPlayerListener;

    /**
     * Picks the gateway host in setUrl and is also passed into LFRtpPlayerParam; the default 2
     * selects the v2 host.
     */
    private int mLapiVersion = 2;

    /**
     * Only stored when an adapter already exists at the moment setSurface is called.
     */
    private Surface mSurface;

    public RtpPlayerCore(Context context) {
        mContext = context;

        // A failure of either kind is rethrown as UnsatisfiedLinkError, so no core is built
        // without its native code; the original cause is only printed, not chained.
        try {
            LFPlayerEngineAdapter.loadLibrariesOnce();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new UnsatisfiedLinkError("could not find library");
        } catch (UnsatisfiedLinkError err) {
            err.printStackTrace();
            throw new UnsatisfiedLinkError("could not find library");
        }
    }

    @Override
    public boolean isPlaying() {
        return (mCurrentPlayer == null) ? false : mCurrentPlayer.isPlaying();
    }

    @Override
    public boolean isPause() {
        return false;
    }

    @Override
    public boolean isOperable() {
        return true;
    }

    @Override
    public boolean snapShot(String outPath) {
        return (mCurrentPlayer == null) ? false : mCurrentPlayer.snapShot(outPath);
    }

    @Override
    public int getVideoWidth() {
        // -1 here means init has not created an adapter yet.
        return (mCurrentPlayer == null) ? -1 : mCurrentPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return (mCurrentPlayer == null) ? -1 : mCurrentPlayer.getVideoHeight();
    }

    @Override
    public void init(boolean isReplay, boolean hwdecode) {
        // Both flags are ignored; the new adapter is configured later by setUrl.
        mCurrentPlayer = new LFPlayerEngineAdapter();
    }

    @Override
    public void setUrl(String url) {
        // Without an adapter the URL is not even stored, so init has to come first.
        if (mCurrentPlayer == null) {
            return;
        }
        mRtpUrl = url;

        // Only URLs with the case-sensitive prefix "RTP" are parsed; any other URL is stored but
        // configures nothing.
        if (TextUtils.isEmpty(mRtpUrl) || !mRtpUrl.startsWith("RTP")) {
            return;
        }

        try {
            Uri rtp_uri = Uri.parse(mRtpUrl);

            // Version 2 selects the v2 gateway host; any other value keeps the base host.
            String lapi_host = "stream-gateway.example";
            if (mLapiVersion == 2) {
                lapi_host = "stream-gateway-v2.example";
            }
            // A query parameter missing from the URL comes back as null and is passed on as null.
            String appid = rtp_uri.getQueryParameter("appid");
            String alias = rtp_uri.getQueryParameter("alias");
            String token = rtp_uri.getQueryParameter("token");
            String userid = rtp_uri.getQueryParameter("userid");

            // The rtp parameter holds URL-encoded JSON that is decoded and then deserialized into
            // RtpData; a missing parameter or unusable JSON throws into the catch below, which
            // leaves the adapter without any parameters.
            String rtp = rtp_uri.getQueryParameter("rtp");
            String rtpDecode = URLDecoder.decode(rtp);
            RtpData rtpData = FastJsonTools.deserialize(rtpDecode, RtpData.class);

            // The ports are turned into strings because LFRtpPlayerAdvancedParam takes strings.
            String downloadudpport = String.valueOf(rtpData.UdpPort);
            String downloadtcpport = String.valueOf(rtpData.TcpPort);
            String downloadstreamid = rtpData.StreamId;
            String downloadtoken = rtpData.PlayToken;
            String playUrl = rtpData.Url;
            // The download host and HTTP port come from the stream Url: a Url with host h and port
            // 8080 yields "h" and "8080", and with no explicit port Uri.getPort gives -1, which is
            // passed on as "-1".
            Uri playuri = Uri.parse(playUrl);
            String downloadip = playuri.getHost();
            String downloadhttpport = String.valueOf(playuri.getPort());
            // advancedInit runs first with the account fields and gateway host, and then the
            // stream endpoint parameters are set on the same adapter.
            mCurrentPlayer.advancedInit(new LFRtpPlayerParam(mContext, appid, token, alias, lapi_host, userid, 0, "", false, mLapiVersion));
            mCurrentPlayer.setAdvancedPlayerParams(new LFRtpPlayerAdvancedParam(downloadip, downloadudpport, downloadtcpport, downloadhttpport, downloadstreamid, downloadtoken, playUrl));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setListener(IPlayerListener listener) {
        this.mPlayerListener = listener;
    }

    @Override
    public void setIpAndPort(String ip, int port) {

    }

    @Override
    public void reset() {
        // Only stops playback; the adapter object stays, and later calls still reach it.
        if (mCurrentPlayer != null) {
            mCurrentPlayer.stopPlay();
        }
    }

    @Override
    public void release() {
        // Uninitializes the native adapter, but the field still points to it afterwards, so the
        // null checks elsewhere keep passing.
        if (mCurrentPlayer != null) {
            mCurrentPlayer.uninit();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // A surface passed before init is dropped rather than kept for later, so setSurface has to
        // follow init.
        if (mCurrentPlayer != null) {
            mSurface = surface;
            mCurrentPlayer.setSurface(mSurface);
        }

    }

    @Override
    public void prepare() {
        if (mCurrentPlayer == null) {
        }
    }

    @Override
    public long getDuration() {
        if (mCurrentPlayer == null) {
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mCurrentPlayer == null) {
        }
        return 0;
    }

    @Override
    public void seekTo(long position) {
        if (mCurrentPlayer == null) {
        }
    }

    @Override
    public void pause() {
        if (mCurrentPlayer != null) {
            if (!isPlaying()) {
            }
        }
    }

    @Override
    public void start() {
        // Skipped while the engine reports that it is playing, so repeated start calls do not
        // restart the stream.
        if (mCurrentPlayer != null && !mCurrentPlayer.isPlaying()) {
            // The listener is attached before advancedStartPlay so that the loading and
            // first-picture callbacks of this start reach mPlayerListener.
            mCurrentPlayer.setPlayerEventListener(mRtpPlayerEventListener);
            mCurrentPlayer.advancedStartPlay();
        }
    }

    @Override
    public long getPlayableDuration() {
        if (mCurrentPlayer == null) {
        }
        return 0;
    }

    @Override
    public void openLog(boolean isOpen) {
        if (mCurrentPlayer == null) {
        }
    }

    @Override
    public void mute(boolean mute) {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.setMute(mute);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (mCurrentPlayer == null) {
        }
    }

    @Override
    public float getFramesPerSecond() {
        // Returns 0 without an adapter, the same as the bit rate and key frame size getters.
        return (mCurrentPlayer == null) ? 0 : mCurrentPlayer.getFramesPerSecond();
    }

    @Override
    public long getBitRate() {
        return (mCurrentPlayer == null) ? 0 : mCurrentPlayer.getBitRate();
    }

    @Override
    public long getAvgKeyFrameSize() {
        return (mCurrentPlayer == null) ? 0 : mCurrentPlayer.getAvgKeyFrameSize();
    }

    @Override
    public String getServerIp() {
        return "";
    }

    @Override
    public PlayerType getType() {
        return PlayerType.RTP;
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

    /**
     * Bridges engine callbacks to mPlayerListener and reads that field on each call, so a listener
     * set after start still receives events, and nothing is delivered while it is null.
     */
    private LFRtpPlayerEventListener mRtpPlayerEventListener = new LFRtpPlayerEventListener() {
        @Override
        public void onPlayerFirstPicture(int errcode, String msg) {
            // The first decoded picture is reported to the listener as the player start.
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerStart();
            }
        }

        @Override
        public void onPlayerStartLoading(int errcode, String msg) {
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerLoading();
            }
        }

        @Override
        public void onPlayerEndLoading(int errcode, String msg) {
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerEndLoading();
            }
        }

        @Override
        public void onPlayerError(int errcode, String msg) {
            // Only the error code is forwarded; msg is dropped.
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerError(errcode);
            }
        }

        @Override
        public void onPlayerStuttering(int mstime, String msg) {
            // The stutter value is passed through unchanged, and msg is dropped.
            if (mPlayerListener != null) {
                mPlayerListener.onStuttering(mstime);
            }
        }

        @Override
        public void onPlayerPlayList(final String playlist, String msg) {
            if (mPlayerListener != null) {
                mPlayerListener.onPlayListBack(playlist);
            }
        }

        @Override
        public void onPlayerDecodeVideoSize(int width, int height) {

        }
    };

    @Override
    public void SendAppTimeCost(final String alias, String deviceId, String appId,
                                final String timestamp_get_mic_info, final String timestamp_get_mic_info_ok, final String timestamp_get_playlist,
                                final String timestamp_get_playlist_ok, final String timestamp_prepare_to_play, final String timestamp_first_frame,
                                final String elapse_whole, final String elapse_get_mic_info_ok, final String elapse_get_playlist_ok,
                                final String elapse_prepare_to_play, final String elapse_first_frame) {
        // Without an adapter the timing report is silently dropped.
        if (mCurrentPlayer != null) {
            mCurrentPlayer.SendAppTimeCost(alias, deviceId, appId, timestamp_get_mic_info, timestamp_get_mic_info_ok, timestamp_get_playlist, timestamp_get_playlist_ok, timestamp_prepare_to_play, timestamp_first_frame, elapse_whole, elapse_get_mic_info_ok, elapse_get_playlist_ok, elapse_prepare_to_play, elapse_first_frame);
        }
    }

    /**
     * 控制互动播放行为
     *
     * @param isInteractive 是否互动播放
     * @param rtpJsonParams RTP控制播放参数（JSON）
     */
    @Override
    public void setPlaybackParams(boolean isInteractive, String rtpJsonParams) {
        // Dropped without notice when init has not run.
        if (mCurrentPlayer != null) {
            mCurrentPlayer.setPlaybackJsonParams(isInteractive, rtpJsonParams);
        }
    }

    @Override
    public int SendAppEvent(final String alias, String deviceId, String appId, final int eventId, final String timestamp_eventId_triggered) {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.SendAppEvent(alias, deviceId, appId, eventId, timestamp_eventId_triggered);
        }

        // Always 0, whether or not the adapter call ran.
        return 0;
    }

    /**
     * Static, so it needs neither an instance nor init; it goes straight to the adapter class.
     */
    public static void reportPlayScheduleSuccess(Context context, String userid, String appid, String alias) {
        LFPlayerEngineAdapter.reportPlayScheduleSuccess(context, userid, appid, alias);
    }

    public static void reportPlayScheduleFail(Context context, String userid, String appid, String alias, String errMsg) {
        LFPlayerEngineAdapter.reportPlayScheduleFail(context, userid, appid, alias, errMsg);
    }

}
