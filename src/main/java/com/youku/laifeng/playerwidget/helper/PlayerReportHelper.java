/*
 * Turns a stream of playback state changes into timestamps, counters, monitor states and server
 * reports for one session at a time. onPlayStateChanged is the central entry point: request and
 * play states are mirrored to the VideoPlayerMonitor, PLAY_START sends a start report and begins a
 * one-minute stuck-report loop on a WeakHandler, and STOP cancels that loop, chooses an error or
 * stop report, then calls clear(). setPlayData must supply a reportUrl and setPlayerCore a core
 * before PLAY_START, or the server reports are skipped. Because clear() nulls the core, it must be
 * set again for each new session. reportAppTimeCost goes the other way: it reports only for RTP
 * cores, through the core itself.
 */
package com.youku.laifeng.playerwidget.helper;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.player.IPlayerCore;
import com.youku.laifeng.playerwidget.report.PlayerReporter;
import com.youku.laifeng.playerwidget.model.PlayData;
import com.youku.laifeng.playerwidget.monitor.VideoPlayerMonitor;
import com.youku.laifeng.playerwidget.utils.PlayerUtils;

/**
 * Collects timestamps and counters for one playback session, forwards states to VideoPlayerMonitor
 * and sends play, stop and stuck reports through PlayerReporter. Those reports are skipped
 * when reportUrl is empty, the player core is null or the core is RTP.
 */
public class PlayerReportHelper {

    /**
     * Checked at the top of every method except the constructor: when support() finds a handler
     * for the method's id string, the arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private Context mContext;
    private String mRoomId;
    private String sessionId;
    private String reportUrl;
    private VideoPlayerMonitor monitor;
    /**
     * Last state passed to onPlayStateChanged. PLAY_ERROR reads it to send a stop report only if
     * playback had reached PLAY_START, and clear() sets it to NONE.
     */
    private PlayState playState;
    private IPlayerCore playerCore;
    /**
     * Stutter events since the last periodic report. onStuck and LOADING_STOP raise it, and
     * reportPeriodicStuck sends and zeroes it; PLAY_START and clear() also zero it.
     */
    private int stuckCount;
    /**
     * Consecutive failure counts. Each *_ERROR state raises one, its success state
     * (MIC_REQUEST_STOP, STREAM_REQUEST_STOP, PLAY_START) zeroes it, and resetCounters zeroes all
     * three; clear() leaves them alone.
     */
    private int streamRequestErrorCount;
    private int micRequestErrorCount;
    private int playErrorCount;

    /**
     * Millisecond wall-clock times from System.currentTimeMillis, where 0 means not yet recorded
     * in this session. Their differences give first-frame time in reportPlayStart and the costs in
     * reportAppTimeCost.
     */
    private long playPlayTime;
    private long playStartTime;

    private long micRequestStartTime;
    private long micRequestStopTime;
    private long streamRequestStartTime;
    private long streamRequestStopTime;

    /**
     * Drives the stuck-report loop. periodicReporter calls reportPeriodicStuck, which reposts it,
     * until PLAY_ERROR or STOP removes it.
     */
    private WeakHandler mHandler;
    private Runnable periodicReporter = new Runnable() {
        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27051")) {
                ipChange.ipc$dispatch("27051", new Object[]{this});
                return;
            }
            reportPeriodicStuck();
        }
    };

    /**
     * Input to onPlayStateChanged; NONE and any unhandled value only update playState.
     */
    public enum PlayState {
        NONE,
        MIC_REQUEST_START,
        MIC_REQUEST_STOP,
        MIC_REQUEST_ERROR,
        STREAM_REQUEST_START,
        STREAM_REQUEST_STOP,
        STREAM_REQUEST_ERROR,
        PLAY_PLAY,
        PLAY_START,
        PLAY_ERROR,
        LOADING_START,
        LOADING_STOP, // 卡顿结束
        STOP, // 结束
    }

    public PlayerReportHelper(Context context) {
        this.mContext = context;
        this.mHandler = new WeakHandler();
        // Monitor is created once per helper with the LIVE type and its render rate from the
        // screen size; clear() does not replace it.
        this.monitor = new VideoPlayerMonitor(VideoPlayerMonitor.Type.LIVE);
        this.monitor.setRenderRate(PlayerUtils.getScreenSize(mContext));
        this.playState = PlayState.NONE;
    }

    public void setRoomId(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26795")) {
            ipChange.ipc$dispatch("26795", new Object[]{this, roomId});
            return;
        }
        this.mRoomId = roomId;
    }

    public void setPlayerCore(IPlayerCore playerCore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26796")) {
            ipChange.ipc$dispatch("26796", new Object[]{this, playerCore});
            return;
        }
        this.playerCore = playerCore;
        updateMonitorPlayerCore();
    }

    private void updateMonitorPlayerCore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26820")) {
            ipChange.ipc$dispatch("26820", new Object[]{this});
            return;
        }
        if (monitor == null) {
            return;
        }
        if (playerCore == null) {
            return;
        }
        // Matches on the runtime class's simple name. A core of any other class leaves the
        // monitor's earlier player-core label unchanged.
        String name = playerCore.getClass().getSimpleName();
        if (name.equals("YoukuPlayerCore")) {
            monitor.setPlayerCore("lfaliplayer");
        } else if (name.equals("RtpPlayerCore")) {
            monitor.setPlayerCore("lfrtpplayer");
        } else if (name.equals("IjkPlayerCore")) {
            monitor.setPlayerCore("lfijkplayer");
        }
    }

    public void setVideoSize(int w, int h) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26834")) {
            ipChange.ipc$dispatch("26834", new Object[]{this, w, h});
            return;
        }
        monitor.setVideoSize(w, h);
    }

    public void setNetworkStats(double totalLenght, double downLenght, double offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26842")) {
            ipChange.ipc$dispatch("26842", new Object[]{this, totalLenght, downLenght, offset});
            return;
        }
        monitor.setLocation(totalLenght, downLenght, offset);
    }

    public void setPlayData(PlayData playData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26885")) {
            ipChange.ipc$dispatch("26885", new Object[]{this, playData});
            return;
        }
        // An invalid PlayData empties reportUrl, which silences the start, error, stop and
        // periodic stuck reports until valid data arrives.
        if (playData.isValid) {
            reportUrl = playData.reportUrl;
        } else {
            reportUrl = null;
        }
    }

    public void resetCounters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26887")) {
            ipChange.ipc$dispatch("26887", new Object[]{this});
            return;
        }
        // Only the error counters are reset; stuckCount and the timestamps are kept.
        this.micRequestErrorCount = 0;
        this.playErrorCount = 0;
        this.streamRequestErrorCount = 0;
    }

    public void onStuck(long stuckTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26888")) {
            ipChange.ipc$dispatch("26888", new Object[]{this, stuckTime});
            return;
        }
        // Counts toward the next periodic report and also passes the stall length to the monitor.
        stuckCount++;
        monitor.setStuckDuration(stuckTime);
        monitor.onPlayState(VideoPlayerMonitor.PlayState.STUCK);
    }

    public void onPlayStateChanged(PlayState newState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26890")) {
            ipChange.ipc$dispatch("26890", new Object[]{this, newState});
            return;
        }
        // Each case records a timestamp or counter and, for stream, play and loading states,
        // mirrors the event to the monitor. playState is assigned after the switch, so the cases
        // still see the previous state.
        switch (newState) {
            case MIC_REQUEST_START:
                micRequestStartTime = System.currentTimeMillis();
                break;
            case MIC_REQUEST_STOP:
                micRequestStopTime = System.currentTimeMillis();
                micRequestErrorCount = 0;
                break;
            case MIC_REQUEST_ERROR:
                micRequestErrorCount++;
                break;
            case STREAM_REQUEST_START:
                streamRequestStartTime = System.currentTimeMillis();
                monitor.onPlayState(VideoPlayerMonitor.PlayState.REQUEST_START);
                break;
            case STREAM_REQUEST_STOP:
                streamRequestStopTime = System.currentTimeMillis();
                streamRequestErrorCount = 0;
                monitor.onPlayState(VideoPlayerMonitor.PlayState.REQUEST_STOP);
                break;
            case STREAM_REQUEST_ERROR:
                streamRequestErrorCount++;
                break;
            case PLAY_PLAY:
                playPlayTime = System.currentTimeMillis();
                monitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_PLAY);
                break;
            case PLAY_START:
                // Order matters. stuckCount is zeroed first, so the immediate periodic report
                // carries 0, and playStartTime is set before reportPlayStart computes first-frame
                // time. reportPlayStart also creates the session id that reportPeriodicStuck then
                // uses. playErrorCount is zeroed last, so the start report carries the failures
                // that came before this start.
                stuckCount = 0;
                playStartTime = System.currentTimeMillis();
                monitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_START);
                reportPlayStart();
                reportPeriodicStuck();
                playErrorCount = 0;
                break;
            case PLAY_ERROR:
                playErrorCount++;
                // Stops the periodic loop. A stop report goes out only if the previous state was
                // exactly PLAY_START, so PLAY_START, LOADING_START, PLAY_ERROR sends none.
                mHandler.removeCallbacks(periodicReporter);
                if (playState == PlayState.PLAY_START) {
                    reportPlayStop();
                }
                break;
            case LOADING_START:
                monitor.onPlayState(VideoPlayerMonitor.PlayState.LOADING_START);
                break;
            case LOADING_STOP:
                // 发生了卡顿
                stuckCount++;
                monitor.onPlayState(VideoPlayerMonitor.PlayState.LOADING_STOP);
                break;
            case STOP:
                mHandler.removeCallbacks(periodicReporter);
                // Stream errors take precedence. With streamRequestErrorCount 2 and playErrorCount
                // 1, the error report carries joinResult 1 and count 2, and the monitor gets
                // REQUEST_ERROR. Mic errors alone do not count as a failure here.
                if (streamRequestErrorCount != 0 || playErrorCount != 0) {
                    reportPlayError();
                    if (streamRequestErrorCount > 0) {
                        monitor.onPlayState(VideoPlayerMonitor.PlayState.REQUEST_ERROR);
                    } else {
                        monitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_ERROR);
                    }
                } else {
                    reportPlayStop();
                    monitor.onPlayState(VideoPlayerMonitor.PlayState.PLAY_STOP);
                }
                // Runs after the reports because they still need playerCore. After it returns,
                // playState is set to STOP by the assignment below, not left at NONE.
                clear();
                break;
            default:
                break;
        }
        playState = newState;
    }

    private void generateSessionId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26893")) {
            ipChange.ipc$dispatch("26893", new Object[]{this});
            return;
        }
        // Session id has the form "lr-" + push token + "-" + current millis. It is regenerated
        // only by reportPlayStart, so the error, stop and stuck reports reuse the latest one, even
        // across clear().
        sessionId = "lr-" + PushManager.getToken(mContext) + "-" + System.currentTimeMillis();
    }

    /**
     * 当播放停止时，清空变量，避免变量值干扰
     */
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26895")) {
            ipChange.ipc$dispatch("26895", new Object[]{this});
            return;
        }
        // Error counters, reportUrl, mRoomId and sessionId survive this reset.
        playState = PlayState.NONE;
        stuckCount = 0;
        streamRequestStartTime = 0;
        streamRequestStopTime = 0;
        micRequestStartTime = 0;
        micRequestStopTime = 0;
        playPlayTime = 0;
        playStartTime = 0;
        playerCore = null;
    }

    public void reportAppTimeCost(MicInfo micInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26896")) {
            ipChange.ipc$dispatch("26896", new Object[]{this, micInfo});
            return;
        }
        if (playerCore == null) {
            return;
        }
        if (micInfo == null) {
            return;
        }
        // Only RTP cores get this report, the reverse of the other reports, which all skip RTP.
        if (playerCore.getType() != IPlayerCore.PlayerType.RTP) {
            return;
        }
        if (micInfo.ms == null) {
            return;
        }
        // Example: mic request 1000→1200, stream 1300→1500, PLAY_PLAY at 1600 and PLAY_START at
        // 2000 give firstFrame 400, stream 200, mic 200, swap 100 and total 900. Only
        // streamRequestCost is clamped at 0; the others can go negative when a timestamp was never
        // recorded.
        long firstFrameCost = playStartTime - playPlayTime;
        long streamRequestCost = streamRequestStopTime - streamRequestStartTime;
        if (streamRequestCost < 0) {
            streamRequestCost = 0;
        }
        long micRequestCost = micRequestStopTime - micRequestStartTime;
        long swapCost = playPlayTime - streamRequestStopTime;
        long totalCost = firstFrameCost + streamRequestCost + micRequestCost + swapCost;
        // Raw timestamps are sent alongside the derived costs, all converted through
        // NumberUtil.valueOf.
        playerCore.SendAppTimeCost(micInfo.ms.ln, UserInfo.getInstance().getUserID(), NumberUtil.valueOf(micInfo.ms.apd), NumberUtil.valueOf(micRequestStartTime), NumberUtil.valueOf(micRequestStopTime), NumberUtil.valueOf(streamRequestStartTime), NumberUtil.valueOf(streamRequestStopTime), NumberUtil.valueOf(playPlayTime), NumberUtil.valueOf(playStartTime), NumberUtil.valueOf(totalCost), NumberUtil.valueOf(micRequestCost), NumberUtil.valueOf(streamRequestCost), NumberUtil.valueOf(swapCost), NumberUtil.valueOf(firstFrameCost));
    }

    private void reportPlayStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26899")) {
            ipChange.ipc$dispatch("26899", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        if (playerCore == null) {
            return;
        }
        if (playerCore.getType() == IPlayerCore.PlayerType.RTP) {
            return;
        }
        generateSessionId();
        // PLAY_START minus PLAY_PLAY millis; if PLAY_PLAY never arrived this session, playPlayTime
        // is 0 and the result is the raw start timestamp.
        long firstFrameLoadSpeed = playStartTime - playPlayTime;
        String serverIp = "";
        if (playerCore != null) {
            serverIp = playerCore.getServerIp();
        }
        // Same positional layout as reportPlayError's call: here joinResult, errorStage and
        // isError are 0, and the count slot carries playErrorCount from before this start.
        PlayerReporter.getInstance().ReportMPR(mContext, sessionId, mRoomId, firstFrameLoadSpeed, playErrorCount, 0, 0, 0, reportUrl, serverIp);
    }

    private void reportPlayError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26900")) {
            ipChange.ipc$dispatch("26900", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        if (playerCore == null) {
            return;
        }
        if (playerCore.getType() == IPlayerCore.PlayerType.RTP) {
            return;
        }
        String serverIp = null;
        // errorStage and the first-frame slot are always sent as 0 from this method.
        int errorStage = 0;
        int errorCount = 0;
        int joinResult = 0;
        int isError = 0;

        // Stream failures set joinResult and isError to 1 and send streamRequestErrorCount.
        // Otherwise play failures set only isError. If both counts are 0, all three values stay 0.
        if (streamRequestErrorCount != 0) {
            joinResult = 1;
            isError = 1;
            errorCount = streamRequestErrorCount;
        } else {
            if (playErrorCount != 0) {
                isError = 1;
                errorCount = playErrorCount;
            }
        }
        serverIp = playerCore.getServerIp();
        PlayerReporter.getInstance().ReportMPR(mContext, sessionId, mRoomId, 0, errorCount, joinResult, errorStage, isError, reportUrl, serverIp);
    }

    private void reportPlayStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26949")) {
            ipChange.ipc$dispatch("26949", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        if (playerCore == null) {
            return;
        }
        if (playerCore.getType() == IPlayerCore.PlayerType.RTP) {
            return;
        }
        // Stop report carries only the session id, room id and URL.
        PlayerReporter.getInstance().ReportMPE(sessionId, mRoomId, reportUrl);
    }

    private void reportPeriodicStuck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26955")) {
            ipChange.ipc$dispatch("26955", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        if (playerCore == null) {
            return;
        }
        if (playerCore.getType() == IPlayerCore.PlayerType.RTP) {
            return;
        }
        // Removing before posting keeps at most one pending callback, so calls from both
        // PLAY_START and the timer never run two loops. If a guard above returns instead, nothing
        // is rescheduled and the loop ends.
        mHandler.removeCallbacks(periodicReporter);
        PlayerReporter.getInstance().ReportCV(mContext, sessionId, mRoomId, stuckCount, reportUrl);
        // Zeroed after sending, so each report covers one interval.
        stuckCount = 0;
        // 60 * 1000 ms, one stuck report per minute while playback continues.
        mHandler.postDelayed(periodicReporter, 60 * 1000);
    }
}
