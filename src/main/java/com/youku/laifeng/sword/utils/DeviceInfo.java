package com.youku.laifeng.sword.utils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Facts about the device that the system files tell.
 */
public class DeviceInfo {

    /** The highest clock of the first CPU in kHz, as the kernel gives it; "" when it cannot be read. */
    public static String getMaxCpuFreq() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
