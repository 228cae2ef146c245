/*
 * Turns the play states one player reports into timings and stall counts and sends them through
 * the monitor library. onPlayState stamps wall-clock times, writes their differences in
 * milliseconds into the current PlaybackStats, and reports each stall over 300 ms at once as a
 * StuckInfo. A session ends on REQUEST_ERROR, PLAY_ERROR, or PLAY_STOP after PLAY_START: the play
 * event and stats are sent, then initData starts new records, so values given to setVideoSize,
 * setLocation, setDuration or setRenderRate apply only to the session in progress. The static
 * report methods copy any filled record into the library's types.
 */
package com.youku.laifeng.playerwidget.monitor;

import com.alibaba.motu.videoplayermonitor.b_2;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;

import java.util.HashMap;

public class VideoPlayerMonitor {
    /**
     * Kind of play watched; initData maps LIVE to MotuMediaType.LIVE and VIDEO and REPLAY to VOD,
     * and the report methods add a videoType entry for VIDEO and REPLAY.
     */
    public enum Type {

        LIVE,
        VIDEO,
        REPLAY
    }

    /**
     * Events for onPlayState; NONE has no case there and changes nothing.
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
        RESUME,
        STUCK
    }

    /**
     * Fixed at construction; every new session's records take it and their media type from it.
     */
    private Type playType;

    /**
     * These stamps are System.currentTimeMillis values, with 0 meaning not seen in this session;
     * the cases that need one return early on 0.
     */
    private long loadingStartTime;
    private long mRequestStartTime;
    /**
     * Start of the current played stretch, from PLAY_PLAY or RESUME; PAUSE adds the stretch to
     * duration and clears it.
     */
    private long playRequestTime;
    private long mPlayStartTime;
    /**
     * Set from outside by setStuckDuration and used once by STUCK.
     */
    private long stuckDuration;

    /**
     * Left out of initData, so the first stall of a new session gets its interval from the last
     * stall of the previous one.
     */
    private long lastStuckTime;
    /**
     * Outlives sessions; initData sets "-1" when it is still null and copies it into each new
     * record.
     */
    private String playerCore;

    /**
     * Replaced with new objects by initData after every session report, so they are never null
     * after construction.
     */
    private PlaybackStats playbackStats;
    private PlayEventInfo playEventInfo;
    private StuckInfo stuckInfo;

    public VideoPlayerMonitor(Type playType) {
        this.playType = playType;
        initData();
    }

    /**
     * Writes into the records already built, since initData copied the old value into them.
     */
    public void setPlayerCore(String playerCore) {
        this.playerCore = playerCore;
        if (playEventInfo != null) {
            playEventInfo.playerCore = playerCore;
        }
        if (stuckInfo != null) {
            stuckInfo.playerCore = playerCore;
        }
        if (playbackStats != null) {
            playbackStats.playerCore = playerCore;
        }
    }

    public void setVideoSize(int width, int height) {
        playbackStats.videoWidth = width;
        playbackStats.videoHeight = height;
    }

    public void setLocation(double altitude, double lonitude, double latitude) {
        playbackStats.latitude = latitude;
        playbackStats.longitude = lonitude;
        playbackStats.altitude = altitude;
    }

    /**
     * The length of the video; VOD reports send it as the played time.
     */
    public void setDuration(long duration) {
        playbackStats.playedTime = duration;
    }

    public void setRenderRate(double renderRate) {
        playbackStats.renderRate = renderRate;
    }


    /**
     * A later REQUEST_STOP then returns early and requestDuration stays as it was.
     */
    public void resetRequestStartTime() {
        mRequestStartTime = 0;
    }

    /**
     * Must be called before STUCK, which ignores values of 300 ms or less.
     */
    public void setStuckDuration(long stuckDuration) {
        this.stuckDuration = stuckDuration;
    }

    public void onPlayState(PlayState playState) {
        switch (playState) {
            case REQUEST_START:
                mRequestStartTime = System.currentTimeMillis();
                break;
            case REQUEST_STOP:
                if (mRequestStartTime == 0) {
                    return;
                }
                // REQUEST_START at 1000 and REQUEST_STOP at 1250 give requestDuration 250; a
                // second REQUEST_STOP measures from the same start.
                long requestDif = System.currentTimeMillis() - mRequestStartTime;
                playbackStats.requestDuration = requestDif;
                break;
            case REQUEST_ERROR:
                // The request failed before any play, so the event has isPlaying false; the stats
                // sent hold whatever this session gathered.
                playEventInfo.isSuccess = false;
                playEventInfo.isPlaying = false;
                playEventInfo.errorCode = "20102";
                playEventInfo.errorMsg = "获取播放地址失败";

                reportPlayEvent(playEventInfo);
                reportStats(playbackStats);
                // Must follow the reports, as it replaces the records they read.
                initData();
                break;
            case PLAY_PLAY:
                playRequestTime = System.currentTimeMillis();
                break;
            case PLAY_START:
                // Without PLAY_PLAY there is no first-frame time, and mPlayStartTime stays 0, so a
                // later PLAY_STOP is ignored too.
                if (playRequestTime == 0) {
                    return;
                }
                mPlayStartTime = System.currentTimeMillis();
                long playDif = mPlayStartTime - playRequestTime;
                // PLAY_PLAY at 5000 and PLAY_START at 5800 give firstFrameDuration 800.
                playbackStats.firstFrameDuration = playDif;
                break;
            case PLAY_ERROR:
                playEventInfo.isSuccess = false;
                // Unlike REQUEST_ERROR, sent with isPlaying true, and with no check that play had
                // started.
                playEventInfo.isPlaying = true;
                playEventInfo.errorCode = "30020";
                playEventInfo.errorMsg = "播放失败";
                reportPlayEvent(playEventInfo);
                reportStats(playbackStats);
                initData();
                break;
            case PLAY_STOP:
                // A stop before the first frame sends nothing and keeps the session open.
                if (mPlayStartTime == 0) {
                    return;
                }
                playEventInfo.isSuccess = true;
                playEventInfo.isPlaying = true;
                playEventInfo.errorCode = "";
                playEventInfo.errorMsg = "";
                reportPlayEvent(playEventInfo);
                long play = System.currentTimeMillis();
                // Adds the open stretch. PLAY_PLAY at 0, PAUSE at 4000 (+4000), RESUME at 6000 and
                // PLAY_STOP at 9000 (+3000) give duration 7000; after a PAUSE with no RESUME
                // nothing more is added.
                if (playRequestTime != 0) {
                    playbackStats.duration += (double) (play - playRequestTime);
                }
                reportStats(playbackStats);
                initData();
                break;
            case LOADING_START:
                loadingStartTime = System.currentTimeMillis();
                break;
            case LOADING_STOP:
                // loadingStartTime is not cleared here, so a repeated LOADING_STOP measures again
                // from the same start.
                if (loadingStartTime == 0) {
                    return;
                }
                long curRenderTime = System.currentTimeMillis();
                long loadingTime = curRenderTime - loadingStartTime;
                // Only loads over 300 ms are stalls: one of 450 ms adds 450 to totalStuckDuration
                // and 1 to stuckCount, one of 200 ms is dropped.
                if (loadingTime > 300) {
                    //卡顿统计
                    stuckInfo.stuckDuration = loadingTime;
                    // 0 for the first stall this monitor has seen.
                    stuckInfo.stuckInterval = lastStuckTime > 0 ? curRenderTime - lastStuckTime : 0;
                    lastStuckTime = curRenderTime;
                    reportStuck(stuckInfo);
                    //playStats卡顿统计
                    playbackStats.totalStuckDuration += stuckInfo.stuckDuration;
                    playbackStats.stuckCount += 1;
                }
                break;
            case PAUSE:
                // No open stretch, as after a PAUSE, so a second PAUSE adds nothing.
                if (playRequestTime == 0) {
                    return;
                }
                long pause = System.currentTimeMillis();
                playbackStats.duration += (double) (pause - playRequestTime);
                playRequestTime = 0;
                break;
            case RESUME:
                // A RESUME without PAUSE overwrites the open stretch, which is then never added to
                // duration.
                playRequestTime = System.currentTimeMillis();
                break;
            case STUCK:
                // Uses the length handed to setStuckDuration instead of timestamps, with the same
                // 300 ms threshold.
                if (stuckDuration <= 300) {
                    return;
                }
                long curStuckTime = System.currentTimeMillis();
                //卡顿统计
                stuckInfo.stuckDuration = stuckDuration;
                stuckInfo.stuckInterval = lastStuckTime > 0 ? curStuckTime - lastStuckTime: 0;
                lastStuckTime = curStuckTime;
                reportStuck(stuckInfo);
                //playStats卡顿统计
                playbackStats.totalStuckDuration += stuckInfo.stuckDuration;
                playbackStats.stuckCount += 1;
                // Cleared so a repeated STUCK without a new setStuckDuration is ignored.
                stuckDuration = 0;
                break;
        }
    }



    /**
     * Starts a session: clears the stamps and builds new records carrying playType, media type and
     * playerCore; lastStuckTime is left as it is.
     */
    private void initData() {
        loadingStartTime = 0;
        mRequestStartTime = 0;
        playRequestTime = 0;
        mPlayStartTime = 0;
        stuckDuration = 0;

        playbackStats = new PlaybackStats();
        playEventInfo = new PlayEventInfo();
        stuckInfo = new StuckInfo();

        playbackStats.playType = playType;
        playEventInfo.playType = playType;
        stuckInfo.playType = playType;

        switch (playType) {
            case LIVE:
                playbackStats.mediaType = MotuMediaType.LIVE;
                playEventInfo.mediaType = MotuMediaType.LIVE;
                stuckInfo.mediaType = MotuMediaType.LIVE;
                break;
            case VIDEO:
            case REPLAY:
                playbackStats.mediaType = MotuMediaType.VOD;
                playEventInfo.mediaType = MotuMediaType.VOD;
                stuckInfo.mediaType = MotuMediaType.VOD;
                break;
            default:
                playbackStats.mediaType = MotuMediaType.VOD;
                playEventInfo.mediaType = MotuMediaType.VOD;
                stuckInfo.mediaType = MotuMediaType.VOD;
                break;
        }

        if (playerCore == null) {
            playerCore = "-1";
        }

        if (playEventInfo != null) {
            playEventInfo.playerCore = playerCore;
        }
        if (stuckInfo != null) {
            stuckInfo.playerCore = playerCore;
        }
        if (playbackStats != null) {
            playbackStats.playerCore = playerCore;
        }
    }

    /**
     * Copies the stats into the library's two records and passes them to c.a; videoFormat,
     * mediaSource, vodDetail, mediaDetail and mediaExtra go out as set on the record, since the
     * monitor itself never sets them.
     */
    public static void reportStats(PlaybackStats playStats) {
        com.alibaba.motu.videoplayermonitor.a_2 mediaInfo = new com.alibaba.motu.videoplayermonitor.a_2();

        mediaInfo.videoFormat = playStats.videoFormat;
        mediaInfo.beh = playStats.mediaType;
        mediaInfo.bei = playStats.mediaSource;
        mediaInfo.bdH = playStats.renderRate;
        if (playStats.mediaType == MotuMediaType.VOD) {
            mediaInfo.bdJ = playStats.vodDetail; //VOD only
        }
        mediaInfo.videoWidth = playStats.videoWidth;
        mediaInfo.videoHeight = playStats.videoHeight;

        mediaInfo.bdG = playStats.mediaDetail;
        mediaInfo.bdK = playStats.mediaExtra;

        if (playStats.playType == Type.VIDEO) {
            mediaInfo.bej = new HashMap<>();
            mediaInfo.bej.put("videoType", "小视频");
        } else if (playStats.playType == Type.REPLAY) {
            mediaInfo.bej = new HashMap<>();
            mediaInfo.bej.put("videoType", "直播回放");
        }

        // The extra map always ends with a playerCore entry, "-1" when none is set, so it is never
        // null when sent.
        if (playStats.playerCore != null) {
            if (mediaInfo.bej == null) {
                mediaInfo.bej = new HashMap<>();
            }
            mediaInfo.bej.put("playerCore", playStats.playerCore);
        } else {
            if (mediaInfo.bej == null) {
                mediaInfo.bej = new HashMap<>();
            }
            mediaInfo.bej.put("playerCore", "-1");
        }


        b_2 playback = new b_2();
        playback.bdN = playStats.altitude;
        playback.bdO = playStats.longitude;
        playback.bdP = playStats.latitude;

        playback.bdQ = playStats.stuckCount;
        playback.bdR = playStats.totalStuckDuration;
        // 100 once any stuck was recorded, else 0
        playback.bdS = playStats.stuckCount > 0 ? 100 : 0;


        // VOD sends playedTime from setDuration; LIVE sends the summed play duration instead,
        // which also goes in duration.
        playback.bdM = playStats.playedTime;
        if (playStats.mediaType == MotuMediaType.LIVE) {
            playback.bdM = playStats.duration; //LIVE only
        }

        playback.bdU = playStats.firstFrameDuration;

        playback.duration = playStats.duration;

        playback.bdX = playStats.requestDuration;

        com.alibaba.motu.videoplayermonitor.c.a(mediaInfo, playback);
    }

    /**
     * Same extra map as reportStats; isPlaying is passed beside the record.
     */
    public static void reportPlayEvent(PlayEventInfo playEvent) {
        com.alibaba.motu.videoplayermonitor.a.a_2 mediaInfo = new com.alibaba.motu.videoplayermonitor.a.a_2();
        mediaInfo.videoFormat = playEvent.videoFormat;
        mediaInfo.beh = playEvent.mediaType;
        mediaInfo.bei = playEvent.mediaSource;
        mediaInfo.beg = playEvent.isSuccess;
        mediaInfo.errorMsg = playEvent.errorMsg;
        mediaInfo.errorCode = playEvent.errorCode;

        if (playEvent.playType == Type.VIDEO) {
            mediaInfo.bej = new HashMap<>();
            mediaInfo.bej.put("videoType", "小视频");
        } else if (playEvent.playType == Type.REPLAY) {
            mediaInfo.bej = new HashMap<>();
            mediaInfo.bej.put("videoType", "直播回放");
        }

        if (playEvent.playerCore != null) {
            if (mediaInfo.bej == null) {
                mediaInfo.bej = new HashMap<>();
            }
            mediaInfo.bej.put("playerCore", playEvent.playerCore);
        } else {
            if (mediaInfo.bej == null) {
                mediaInfo.bej = new HashMap<>();
            }
            mediaInfo.bej.put("playerCore", "-1");
        }


        com.alibaba.motu.videoplayermonitor.c.a(mediaInfo, playEvent.isPlaying);
    }

    /**
     * Same media fields and extra map, plus a record with the stall's duration and interval.
     */
    public static void reportStuck(StuckInfo stuckInfo) {
        com.alibaba.motu.videoplayermonitor.model.b mediaInfo = new com.alibaba.motu.videoplayermonitor.a_2();

        mediaInfo.videoFormat = stuckInfo.videoFormat;
        mediaInfo.beh = stuckInfo.mediaType;
        mediaInfo.bei = stuckInfo.mediaSource;

        if (stuckInfo.playType == Type.VIDEO) {
            mediaInfo.bej = new HashMap<>();
            mediaInfo.bej.put("videoType", "小视频");
        } else if (stuckInfo.playType == Type.REPLAY) {
            mediaInfo.bej = new HashMap<>();
            mediaInfo.bej.put("videoType", "直播回放");
        }

        if (stuckInfo.playerCore != null) {
            if (mediaInfo.bej == null) {
                mediaInfo.bej = new HashMap<>();
            }
            mediaInfo.bej.put("playerCore", stuckInfo.playerCore);
        } else {
            if (mediaInfo.bej == null) {
                mediaInfo.bej = new HashMap<>();
            }
            mediaInfo.bej.put("playerCore", "-1");
        }

        com.alibaba.motu.videoplayermonitor.b.a_2 stuckInfo1 = new com.alibaba.motu.videoplayermonitor.b.a_2();
        stuckInfo1.bdR = stuckInfo.stuckDuration;
        stuckInfo1.bef = stuckInfo.stuckInterval;

        com.alibaba.motu.videoplayermonitor.c.a(mediaInfo, stuckInfo1);
    }

}
