package com.youku.ykmediasdk.deviceevaluator.metrics;

/**
 * Scores the GPU; the GPU ranking is in no file, so it is unranked (0) and SimpleScoreMaker estimates it from the CPU scores.
 */
public class HardwareGpu implements CalScore {
    private int mFullScore = 10;

    public int getFullScore() {
        return mFullScore;
    }

    public int getScore(HardWareInfo info) {
        return 0;
    }
}
