/*
 * Serializable record of one live room's cached play info: its id, the play-info text, the time it
 * was last stored in seconds, and how many seconds it stays fresh. The cache controller fills
 * every field on save, and the manager compares the elapsed time since updateTime against the
 * lifetime.
 */
package com.youku.crazytogether.app.application.manager.preload;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class PreloadPlayInfoEntity implements Serializable {

    public PreloadPlayInfoEntity(@NonNull String liveId) {
        this.liveId = liveId;
    }

    /** 播控信息更新时间 */
    private Long updateTime;

    /** 唯一ID liveId */
    @NonNull
    private String liveId;

    /** 播控信息 playInfo */
    private String playInfo;

    /** 直播有效时长 */
    private Long liveExpiredTime;

    /**
     * Boxed and null until setUpdateTime runs; the cache controller always sets it before storing
     * the entry.
     */
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    @NonNull
    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(@NonNull String liveId) {
        this.liveId = liveId;
    }

    public String getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(String playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * Also boxed and null until set; the manager unboxes it in its freshness check.
     */
    public Long getLiveExpiredTime() {
        return liveExpiredTime;
    }

    public void setLiveExpiredTime(Long liveExpiredTime) {
        this.liveExpiredTime = liveExpiredTime;
    }
}
