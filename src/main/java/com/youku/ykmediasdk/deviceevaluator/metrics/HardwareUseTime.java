package com.youku.ykmediasdk.deviceevaluator.metrics;

/**
 * Scores how long the device has been in use; that record is in no file, so it is unranked (0).
 */
public class HardwareUseTime implements CalScore {
    private int mFullScore = 10;

    public int getFullScore() {
        return mFullScore;
    }

    public int getScore(HardWareInfo info) {
        return 0;
    }
}
