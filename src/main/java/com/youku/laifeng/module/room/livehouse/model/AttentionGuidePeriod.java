/*
 * Serializable value holding two periods in seconds, a watch duration and an exit wait, plus the
 * current timestamp kept as a string. Its setters and getters read and write the public fields
 * directly.
 */
package com.youku.laifeng.module.room.livehouse.model;

import java.io.Serializable;

public class AttentionGuidePeriod implements Serializable {
    public int livePeriod;//观看时长（s）
    public int  exitPeriod;//退出等待时长（s）
    public String currentTime;//当前时间戳

    public void setLivePeriod(int livePeriod) {
        this.livePeriod = livePeriod;
    }

    public void setExitPeriod(int exitPeriod) {
        this.exitPeriod = exitPeriod;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public int getLivePeriod() {
        return livePeriod;
    }

    public int getExitPeriod() {
        return exitPeriod;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    @Override
    public String toString() {
        // Builds a bracketed summary: livePeriod 30 and exitPeriod 10 with no time set give
        // "[livePeriod = 30,exitPeriod = 10,currentTime = null]".
        return "[livePeriod = "+livePeriod+",exitPeriod = "+exitPeriod+",currentTime = "+currentTime+"]";
    }
}
