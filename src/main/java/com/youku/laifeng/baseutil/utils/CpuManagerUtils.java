package com.youku.laifeng.baseutil.utils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU facts read from the kernel.
 */
public class CpuManagerUtils {

    /**
     * The highest frequency of cpu0 in kHz as text, e.g. "1800000"; null when it cannot be read.
     */
    public static String getMaxCpuFreq() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            return line != null ? line.trim() : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
