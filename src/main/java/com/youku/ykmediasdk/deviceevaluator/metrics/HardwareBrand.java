package com.youku.ykmediasdk.deviceevaluator.metrics;

/**
 * Scores the device's brand; the brand ranking is in no file, so every brand is unranked (0).
 */
public class HardwareBrand implements CalScore {
    private int mFullScore = 10;

    public int getFullScore() {
        return mFullScore;
    }

    public int getScore(HardWareInfo info) {
        return 0;
    }
}
