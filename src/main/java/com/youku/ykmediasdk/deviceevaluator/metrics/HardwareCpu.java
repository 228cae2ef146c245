package com.youku.ykmediasdk.deviceevaluator.metrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Scores the CPU. The CPU model ranking is in no file, so the model is unranked (0); the clock
 * score steps by the highest core frequency the system reports (0 when it reports none).
 */
public class HardwareCpu implements CalScore {
    private int mFullScore = 10;

    public int getFullScore() {
        return mFullScore;
    }

    public int getScore(HardWareInfo info) {
        return 0;
    }

    /** From 2 below 1.2 GHz up to 10 at 2.8 GHz or more; 0 when the frequency is unknown. */
    public int getCpuHzScore(HardWareInfo info) {
        long khz = 0;
        int cores = info == null ? 1 : Math.max(1, info.mCpuCount);
        for (int i = 0; i < cores; i++) {
            try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"))) {
                khz = Math.max(khz, Long.parseLong(reader.readLine().trim()));
            } catch (Exception e) {
                // this core reports no frequency
            }
        }
        if (khz <= 0) {
            return 0;
        }
        if (khz >= 2800000) {
            return 10;
        }
        if (khz >= 2400000) {
            return 8;
        }
        if (khz >= 2000000) {
            return 6;
        }
        if (khz >= 1600000) {
            return 4;
        }
        if (khz >= 1200000) {
            return 3;
        }
        return 2;
    }
}
