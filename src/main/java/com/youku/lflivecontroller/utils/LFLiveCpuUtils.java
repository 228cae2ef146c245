/*
 * Estimates how busy the CPU clocks are by reading Linux proc and sysfs files. getAvailableCore
 * decodes the process's allowed-core mask from /proc/<pid>/status, while getTotalCore numbers
 * cores 0..n-1 from the count of cpuN entries under /sys/devices/system/cpu. Either core list is
 * passed to getAvailableCoreFreq, which fills caller-supplied lists with each core's current and
 * maximum scaling frequency, and the two ratio methods average current/max over those cores. Every
 * method first checks the shared static $ipChange hook, and when AndroidInstantRuntime.support
 * accepts the method's key it returns whatever ipc$dispatch yields instead of running its own
 * body. Read failures are printed and swallowed, so callers get empty lists, 1 or 0 instead of
 * exceptions.
 */
package com.youku.lflivecontroller.utils;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;

public class LFLiveCpuUtils {
    private static transient IpChange $ipChange;
    /**
     * Accepts a name that is "cpu" followed only by digits, such as cpu0 or cpu12, and rejects
     * siblings like cpufreq or cpuidle; the bare name "cpu" also passes because the digit loop
     * then never runs.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        private static transient IpChange $ipChange;

        @Override
        public boolean accept(File pathname) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "140")) {
                return ((Boolean) ipChange.ipc$dispatch("140", new Object[]{this, pathname})).booleanValue();
            }
            String path = pathname.getName();
            if (!path.startsWith("cpu")) {
                return false;
            }
            for (int i = 3; i < path.length(); i++) {
                if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                    return false;
                }
            }
            return true;
        }
    };

    /**
     * Returns the allowed core indices in ascending order, or an empty list if the status line is
     * missing, has no tab-separated value, or fails to parse.
     */
    public static ArrayList<Integer> getAvailableCore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80")) {
            return (ArrayList) ipChange.ipc$dispatch("80", new Object[0]);
        }
        ArrayList<Integer> coreList = new ArrayList<>();
        try {
            int pid = android.os.Process.myPid();
            FileReader fileReader = new FileReader("/proc/" + pid + "/status");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String tempStr = "";
            String line = "";
            while (true) {
                String readLine = bufferedReader.readLine();
                tempStr = readLine;
                // Stops at the first line containing Cpus_allowed; if none is found, line stays
                // empty, the split yields one segment and the list stays empty.
                if (readLine == null) {
                    break;
                } else if (tempStr.contains("Cpus_allowed")) {
                    line = tempStr;
                    break;
                }
            }
            bufferedReader.close();
            // Cpus_allowed holds a hex bitmask of the cores this process may run on
            String[] segments = line.trim().split("\\t");
            if (segments.length > 1) {
                // Example: a mask of 5 parses to binary 101, and scanning from the rightmost
                // character gives indices 0 and 2. Integer.valueOf throws for masks above
                // 7fffffff, and the catch then leaves the list empty.
                String binary = Integer.toBinaryString(Integer.valueOf(segments[1], 16).intValue());
                for (int i = binary.length() - 1; i >= 0; i--) {
                    if (binary.charAt(i) == '1') {
                        // Position i in the binary string is bit number length-1-i, so indices
                        // count up from the least significant bit.
                        coreList.add(Integer.valueOf((binary.length() - i) - 1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coreList;
    }

    public static int getNumberOfCPUCores() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85")) {
            return ((Integer) ipChange.ipc$dispatch("85", new Object[0])).intValue();
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        } else {
            int cores = 1;
            try {
                // listFiles returns null when the directory cannot be read; the resulting
                // NullPointerException is caught and the default of 1 is kept.
                cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cores;
        }
    }

    public static ArrayList<Integer> getTotalCore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89")) {
            return (ArrayList) ipChange.ipc$dispatch("89", new Object[0]);
        }
        // Produces 0 through count-1 in order, without checking which cores this process may run
        // on.
        ArrayList<Integer> coreList = new ArrayList<>();
        int numberOfCPUCores = getNumberOfCPUCores();
        for (int i = 0; i < numberOfCPUCores; i++) {
            coreList.add(Integer.valueOf(i));
        }
        return coreList;
    }

    public static void getAvailableCoreFreq(ArrayList<Integer> coreList, ArrayList<Integer> curFreqList, ArrayList<Integer> maxFreqList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104")) {
            ipChange.ipc$dispatch("104", new Object[]{coreList, curFreqList, maxFreqList});
            return;
        }
        // Appends without clearing, so the output lists should be empty on entry for their indices
        // to line up. A core whose current-frequency file cannot be opened or read adds nothing to
        // either list.
        Iterator<Integer> it = coreList.iterator();
        while (it.hasNext()) {
            Integer core = it.next();
            String curFreqPath = "/sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_cur_freq";
            String maxFreqPath = "/sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_max_freq";
            try {
                FileReader curFreqReader = new FileReader(curFreqPath);
                BufferedReader curFreqBuffer = new BufferedReader(curFreqReader);
                String curfreq;
                try {
                    curfreq = curFreqBuffer.readLine().trim();
                } finally {
                    curFreqBuffer.close();
                }
                curFreqList.add(Integer.valueOf(curfreq));
                FileReader freqReader = new FileReader(maxFreqPath);
                BufferedReader maxFreqBuffer = new BufferedReader(freqReader);
                String maxfreq;
                try {
                    maxfreq = maxFreqBuffer.readLine().trim();
                } finally {
                    maxFreqBuffer.close();
                }
                // If the current frequency was added but this read fails, the lists end up
                // different lengths, and both ratio methods then return 0.
                maxFreqList.add(Integer.valueOf(maxfreq));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static float getAppCpuRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131")) {
            return ((Float) ipChange.ipc$dispatch("131", new Object[0])).floatValue();
        }
        ArrayList<Integer> coreList = getAvailableCore();
        ArrayList<Integer> curFreqList = new ArrayList<>();
        ArrayList<Integer> maxFreqList = new ArrayList<>();
        getAvailableCoreFreq(coreList, curFreqList, maxFreqList);
        float cpuRatio = 0.0f;
        // Requires matching, non-empty lists, otherwise the result is 0. Example: cores at
        // 1000000/2000000 and 2000000/2000000 give count 0.5 and 0.25 + 0.5 = 0.75.
        if (!curFreqList.isEmpty() && !maxFreqList.isEmpty() && curFreqList.size() == maxFreqList.size()) {
            float count = 1.0f / ((float) curFreqList.size());
            for (int i = 0; i < curFreqList.size(); i++) {
                cpuRatio += (((float) curFreqList.get(i).intValue()) * count) / ((float) maxFreqList.get(i).intValue());
            }
        }
        return cpuRatio;
    }

    public static float getTotalCpuRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134")) {
            return ((Float) ipChange.ipc$dispatch("134", new Object[0])).floatValue();
        }
        ArrayList<Integer> totalCoreList = getTotalCore();
        ArrayList<Integer> totalCurFreqList = new ArrayList<>();
        ArrayList<Integer> totalMaxFreqList = new ArrayList<>();
        getAvailableCoreFreq(totalCoreList, totalCurFreqList, totalMaxFreqList);
        float cpuRatio = 0.0f;
        // Same averaging as getAppCpuRatio, but over every core counted in sysfs instead of only
        // those the process may use.
        if (!totalCurFreqList.isEmpty() && !totalMaxFreqList.isEmpty() && totalCurFreqList.size() == totalMaxFreqList.size()) {
            float count = 1.0f / ((float) totalCurFreqList.size());
            for (int i = 0; i < totalCurFreqList.size(); i++) {
                cpuRatio += (((float) totalCurFreqList.get(i).intValue()) * count) / ((float) totalMaxFreqList.get(i).intValue());
            }
        }
        return cpuRatio;
    }
}
