/*
 * Collects one playback's timings from the player's state events and reports them through the
 * videoplayermonitor classes as three kinds of record: a start or error result, a summary of the
 * whole playback, and one record per stall. handlePlayState is the only entry for events. It
 * timestamps REQUEST_START, PLAY_PLAY, LOADING_START and RESUME, and turns the matching later
 * events into request time, first-frame time, stall length and played duration on the shared
 * PlaybackInfo. REQUEST_ERROR, PLAY_ERROR and a PLAY_STOP after a first frame send the result and
 * the summary, then initData starts fresh records for the next playback.
 */
package com.youku.laifeng.sdk.playerwidget.monitor;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class VideoPlayerMonitor {

    /**
     * When set, every method except the constructor hands its call and arguments to this object's
     * ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Fixed by the constructor; initData copies it, and the media type derived from it, into every
     * new record.
     */
    private Type playType;
    /**
     * Millis of the last REQUEST_START, or 0 when none is pending; REQUEST_STOP measures only when
     * it is nonzero.
     */
    private long mRequestStartTime;
    /**
     * Start of the segment now playing; it is 0 while paused or before PLAY_PLAY, which keeps
     * PAUSE and PLAY_STOP from counting the same time twice.
     */
    private long playSegmentStartTime;
    /**
     * Time the first frame arrived; PLAY_STOP reports only when it is nonzero.
     */
    private long mPlayStartTime;
    private PlaybackInfo playbackInfo;
    private PlayResult playResult;
    private LoadingInfo loadingInfo;
    /**
     * Stop time of the last counted stall; initData does not reset it.
     */
    private long lastImpairmentTime;
    private long loadingStartTime;

    /**
     * LIVE maps to the LIVE media type, and VIDEO and REPLAY both map to VOD.
     */
    public enum Type {
        LIVE,
        VIDEO,
        REPLAY;

        public static transient volatile IpChange $ipChange;
    }

    /**
     * NONE, and any value not handled in the switch, leaves every field unchanged.
     */
    public enum PlayState {
        NONE,
        REQUEST_START,
        REQUEST_STOP,
        REQUEST_ERROR,
        PLAY_PLAY,
        PLAY_START,
        PLAY_STOP,
        PLAY_ERROR,
        LOADING_START,
        LOADING_STOP,
        PAUSE,
        RESUME;

        public static transient volatile IpChange $ipChange;
    }

    /**
     * playType has to be assigned before initData runs, because initData switches on it and a null
     * type throws NullPointerException there.
     */
    public VideoPlayerMonitor(Type type) {
        this.playType = type;
        initData();
    }

    /**
     * 设置视频宽高
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dt.(II)V", new Object[]{this, new Integer(videoWidth), new Integer(videoHeight)});
        }else {
            // Stored on the current playback's record, which initData replaces after each report,
            // so the size must be set again for the next playback; the same holds for bitrates and
            // frame rate.
            playbackInfo.videoWidth = videoWidth;
            playbackInfo.videoHeight = videoHeight;
        }
    }

    /**
     * bit rate->bit rate for video,audio and all,视频、音频、音视频平均码率
     */
    public void setBitrates(double videoBitrate, double audioBitrate, double avgBitrate) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(DDD)V", new Object[]{this, new Double(videoBitrate), new Double(audioBitrate), new Double(avgBitrate)});
        }else {
            playbackInfo.avgBitrate = avgBitrate;
            playbackInfo.audioBitrate = audioBitrate;
            playbackInfo.videoBitrate = videoBitrate;
        }
    }
    /**
     * frame rate,帧率
     */
    public void setFrameRate(double fps) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("l.(D)V", new Object[]{this, new Double(fps)});
        }else {
            playbackInfo.frameRate = fps;
        }
    }
    /**
     * 清除请求时间
     */
    public void resetRequestTime(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bno.()V", new Object[]{this});
        }else {
            // A REQUEST_STOP after this records no request time, as if no request had started.
            mRequestStartTime = 0;
        }
    }
    public void handlePlayState(PlayState playState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/youku/garbeto/sdk/playerwidget/monitor/VideoPlayerMonitor$PlayState;)V", new Object[]{this, playState});
            return;
        }
        // Switching on a null playState throws NullPointerException.
        switch (playState) {
            case NONE:
                break;
            case REQUEST_START:
                mRequestStartTime = System.currentTimeMillis();
                break;
            case REQUEST_STOP:
                // Without a REQUEST_START, requestTime keeps its earlier value.
                if (mRequestStartTime != 0) {
                    // For example, REQUEST_START at 1000 and REQUEST_STOP at 1350 give a
                    // requestTime of 350.
                    playbackInfo.requestTime = System.currentTimeMillis() - mRequestStartTime;
                }
                break;
            case REQUEST_ERROR:
                playResult.isSuccess = false;
                playResult.isPlaying = false;
                //请求播放地址失败errorcode
                playResult.errorCode = "20102";
                playResult.errorMsg = "获取播放地址失败";
                reportPlayInfo(playResult);

                // The summary goes out as well, then initData clears the timers and records, so
                // the next request starts from zero.
                reportMonitorInfo(playbackInfo);
                initData();
                break;
            case PLAY_PLAY:
                playSegmentStartTime = System.currentTimeMillis();
                break;
            case PLAY_START:
                // Measured only after PLAY_PLAY; PLAY_PLAY at 2000 and PLAY_START at 2600 give a
                // firstFrameTime of 600.
                if (playSegmentStartTime != 0) {
                    mPlayStartTime = System.currentTimeMillis();
                    playbackInfo.firstFrameTime = mPlayStartTime - playSegmentStartTime;
                }
                break;
            case PLAY_ERROR:
                playResult.isSuccess = false;
                // isPlaying is true here and false for REQUEST_ERROR; reportPlayInfo passes it to
                // the library call as a separate argument.
                playResult.isPlaying = true;
                //播放error
                playResult.errorCode = "30020";
                playResult.errorMsg = "播放失败";
                reportPlayInfo(playResult);
                reportMonitorInfo(playbackInfo);
                initData();
                break;
            case PLAY_STOP:
                // A stop before any first frame reports nothing and keeps the records, so a later
                // PLAY_START and PLAY_STOP still count into the same playback.
                if (mPlayStartTime != 0) {
                    playResult.isSuccess = true;
                    playResult.isPlaying = true;
                    //播放成功 errorcode="" errormsg=""
                    playResult.errorCode = "";
                    playResult.errorMsg = "";
                    reportPlayInfo(playResult);
                    if (playSegmentStartTime != 0) {
                        // Adds the open segment; with PLAY_PLAY at 0, PAUSE at 5000, RESUME at
                        // 8000 and PLAY_STOP at 10000, duration ends at 5000 + 2000 = 7000.
                        playbackInfo.duration += System.currentTimeMillis() - playSegmentStartTime;
                    }
                    reportMonitorInfo(playbackInfo);
                    initData();
                }
                break;
            case LOADING_START:
                loadingStartTime = System.currentTimeMillis();
                break;
            case LOADING_STOP:
                if (loadingStartTime != 0) {
                    long loadingStopTime = System.currentTimeMillis();
                    // Stalls of 300 ms or less are not counted at all; LOADING_START at 1000 and
                    // LOADING_STOP at 1500 give an impairmentDuration of 500.
                    if (loadingStopTime - loadingStartTime > 300) {//loading过程超过300ms
                        loadingInfo.impairmentDuration = loadingStopTime - loadingStartTime;
                        // The first counted stall of this monitor gets 0; a stall stopping at 4400
                        // after one that stopped at 1500 gets 2900. lastImpairmentTime survives
                        // initData, so the interval can reach back into an earlier playback.
                        loadingInfo.impairmentInterval = lastImpairmentTime > 0 ? loadingStopTime - lastImpairmentTime : 0;
                        lastImpairmentTime = loadingStopTime;
                        // Each counted stall is reported on its own and is also added to the
                        // totals the summary carries.
                        reportLoadingInfo(loadingInfo);
                        playbackInfo.impairmentDuration += loadingInfo.impairmentDuration;//卡顿时长
                        playbackInfo.impairmentCount += 1;//卡顿次数
                    }
                }
                break;
            case PAUSE:
                // Adds the running segment and zeroes its start, so a second PAUSE or a PLAY_STOP
                // does not add the same time again.
                if (playSegmentStartTime != 0) {
                    playbackInfo.duration += System.currentTimeMillis() - playSegmentStartTime;
                    playSegmentStartTime = 0;
                }
                break;
            case RESUME:
                // Starts a new segment, whose time PAUSE or PLAY_STOP adds later.
                playSegmentStartTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    // 初始化全局变量.
    private void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initData.()V", new Object[]{this});
            return;
        }
        loadingStartTime = 0;
        mRequestStartTime = 0;
        playSegmentStartTime = 0;
        mPlayStartTime = 0;
        playbackInfo = new PlaybackInfo();
        playResult = new PlayResult();
        loadingInfo = new LoadingInfo();
        //赋值
        playbackInfo.playType = playType;
        playResult.playType = playType;
        loadingInfo.playType = playType;

        // REPLAY is stored as VOD just like VIDEO; only the videoType entry that the report
        // methods add tells the two apart.
        switch (playType) {
            case LIVE:
                playbackInfo.mediaType = MotuMediaType.LIVE;
                playResult.mediaType = MotuMediaType.LIVE;
                loadingInfo.mediaType = MotuMediaType.LIVE;
                break;
            case VIDEO:
                playbackInfo.mediaType = MotuMediaType.VOD;
                playResult.mediaType = MotuMediaType.VOD;
                loadingInfo.mediaType = MotuMediaType.VOD;
                break;
            case REPLAY:
                playbackInfo.mediaType = MotuMediaType.VOD;
                playResult.mediaType = MotuMediaType.VOD;
                loadingInfo.mediaType = MotuMediaType.VOD;
                break;
            default:
                break;
        }
    }

    /**
     * 全程播放信息
     */
    public static void reportMonitorInfo(PlaybackInfo playbackInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/youku/garbeto/sdk/playerwidget/monitor/c;)V", new Object[]{playbackInfo});
            return;
        }
        // Copies the summary into two library records and sends them together in a single c_2.a
        // call.
        com.alibaba.motu.videoplayermonitor.a_2 monitorInfo = new com.alibaba.motu.videoplayermonitor.a_2();
        monitorInfo.videoFormat = playbackInfo.videoFormat;
        //直播,录播类型
        monitorInfo.blz = playbackInfo.mediaType;
        monitorInfo.blA = playbackInfo.playFormat;
        //帧率
        monitorInfo.bla = playbackInfo.frameRate;
        // blc is filled only for VOD; for LIVE it keeps the record's default.
        if (playbackInfo.mediaType == MotuMediaType.VOD) {
            //录播需要设置视频总时间
            monitorInfo.blc = playbackInfo.videoDuration;
        }
        //视频的宽高
        monitorInfo.videoWidth = playbackInfo.videoWidth;
        monitorInfo.videoHeight = playbackInfo.videoHeight;
        //首屏加载时间
        monitorInfo.bkZ = playbackInfo.firstScreenTime;
        //卡顿总时长
        monitorInfo.bld = playbackInfo.totalStallTime;
        //自定义字段
        if (playbackInfo.playType == Type.VIDEO) {
            // LIVE adds no blB map, while VIDEO and REPLAY each get a single videoType entry; the
            // other two report methods follow the same rule.
            monitorInfo.blB = new HashMap<String, String>();
            monitorInfo.blB.put("videoType", "小视频");
        } else if (playbackInfo.playType == Type.REPLAY) {
            monitorInfo.blB = new HashMap<String, String>();
            monitorInfo.blB.put("videoType", "直播回放");
        }
        //卡顿码率监控内容
        com.alibaba.motu.videoplayermonitor.b_2 bufferInfo = new com.alibaba.motu.videoplayermonitor.b_2();
        //码率设置
        bufferInfo.blg = playbackInfo.videoBitrate;
        bufferInfo.blh = playbackInfo.audioBitrate;
        bufferInfo.bli = playbackInfo.avgBitrate;
        //卡顿总次数
        bufferInfo.blj = playbackInfo.impairmentCount;
        //卡顿时长
        bufferInfo.blk = playbackInfo.impairmentDuration;
        //卡顿率
        bufferInfo.bll = playbackInfo.impairmentCount > 0 ? 100 : 0;//卡顿次数大于0则100
        //客户实际播放时长
        bufferInfo.blf = playbackInfo.playDuration;
        // For LIVE, blf takes the summed segment duration in place of playDuration.
        if (playbackInfo.mediaType == MotuMediaType.LIVE) {
            bufferInfo.blf = playbackInfo.duration;
        }
        //播放延时,首帧耗时
        bufferInfo.bln = playbackInfo.firstFrameTime;
        bufferInfo.duration = playbackInfo.duration;
        //请求播放地址耗时
        bufferInfo.blq = playbackInfo.requestTime;
        // Static and reading only its argument, so it sends whatever record it is given, including
        // one still being filled.
        com.alibaba.motu.videoplayermonitor.c_2.a(monitorInfo,
                bufferInfo);

    }

    // 播放成功或者错误监测
    public static void reportPlayInfo(PlayResult playResult) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/youku/garbeto/sdk/playerwidget/monitor/a;)V", new Object[]{playResult});
            return;
        }
        // Carries only format, media type, success and error fields; the timings go in the summary
        // instead.
        com.alibaba.motu.videoplayermonitor.a.a_2 motuPlayResult = new com.alibaba.motu.videoplayermonitor.a.a_2();
        motuPlayResult.videoFormat = playResult.videoFormat;
        //直播,录播类型
        motuPlayResult.blz = playResult.mediaType;
        motuPlayResult.blA = playResult.playFormat;
        //启动是否成功
        motuPlayResult.bly = playResult.isSuccess;
        //错误信息码
        motuPlayResult.errorMsg = playResult.errorMsg;
        motuPlayResult.errorCode = playResult.errorCode;
        //自定义字段
        if (playResult.playType == Type.VIDEO) {
            motuPlayResult.blB = new HashMap<String, String>();
            motuPlayResult.blB.put("videoType", "小视频");
        } else if (playResult.playType == Type.REPLAY) {
            motuPlayResult.blB = new HashMap<String, String>();
            motuPlayResult.blB.put("videoType", "直播回放");
        }

        com.alibaba.motu.videoplayermonitor.c_2.a(motuPlayResult,
                playResult.isPlaying);
    }

    // 播放卡顿监测
    public static void reportLoadingInfo(LoadingInfo loadingInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/youku/garbeto/sdk/playerwidget/monitor/b;)V", new Object[]{loadingInfo});
            return;
        }
        com.alibaba.motu.videoplayermonitor.model.b_2 motuLoadingInfo = new com.alibaba.motu.videoplayermonitor.a_2();
        motuLoadingInfo.videoFormat = loadingInfo.videoFormat;
        //直播,录播类型
        motuLoadingInfo.blz = loadingInfo.mediaType;
        motuLoadingInfo.blA = loadingInfo.playFormat;
        //自定义字段
        if (loadingInfo.playType == Type.VIDEO) {
            motuLoadingInfo.blB = new HashMap<String, String>();
            motuLoadingInfo.blB.put("videoType", "小视频");
        } else if (loadingInfo.playType == Type.REPLAY) {
            motuLoadingInfo.blB = new HashMap<String, String>();
            motuLoadingInfo.blB.put("videoType", "直播回放");
        }
        // Only this stall's length and its interval go in the second record; the totals stay on
        // PlaybackInfo for the summary.
        com.alibaba.motu.videoplayermonitor.b.a_2 impairmentInfo = new com.alibaba.motu.videoplayermonitor.b.a_2();
        impairmentInfo.blk = loadingInfo.impairmentDuration;
        impairmentInfo.impairmentInterval = loadingInfo.impairmentInterval;
        com.alibaba.motu.videoplayermonitor.c_2.a(motuLoadingInfo, impairmentInfo);
    }
}
