package com.youku.ykmediasdk.deviceevaluator.metrics;

/**
 * Scores the inner storage from its size in GiB (mInnerSize, set by the caller): 2 below 16 up to
 * 10 at 256 or more.
 */
public class HardwareStorage implements CalScore {
    private int mFullScore = 10;
    public int mInnerSize;
    public int mInnerFree;

    public int getFullScore() {
        return mFullScore;
    }

    public int getScore(HardWareInfo info) {
        if (mInnerSize >= 256) {
            return 10;
        }
        if (mInnerSize >= 128) {
            return 8;
        }
        if (mInnerSize >= 64) {
            return 6;
        }
        if (mInnerSize >= 32) {
            return 4;
        }
        if (mInnerSize >= 16) {
            return 3;
        }
        return 2;
    }
}
