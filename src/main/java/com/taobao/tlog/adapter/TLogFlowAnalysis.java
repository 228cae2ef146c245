/*
 * Watches for bursts of log output and reports the module that causes them. Each trackLog call
 * adds an entry to one shared list and drops entries older than the time window, measured from the
 * newest entry. When the list grows past the maximum count, the module with the most entries is
 * found. If its share is large enough, it is reported to the UT tracker and, if enabled, to
 * BizErrorReporter and the TLog monitor. The list is then cleared. updateOrangeConfig refreshes
 * the five thresholds from OrangeConfig, and the atomic fields let trackLog see new values without
 * sharing its lock.
 */
package com.taobao.tlog.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TLogFlowAnalysis {

    private static final String TAG = "tlog_analysis";
    /**
     * One recorded log call: the time it was tracked in milliseconds, its module and its level.
     * toString gives "{ts,module,level}", which is the form used in the originalList output.
     */
    static class FlowData{
        private long ts;
        private String module;
        private String level;

        FlowData(long ts, String module, String level){
            this.ts = ts;
            this.module = module;
            this.level = level;
        }

        @Override
        public String toString() {
            return "{" + ts + "," + module + "," + level + "}";
        }
    }



    /**
     * Window length in ms; an entry is dropped once the newest entry is more than this much later
     * than it.
     */
    private static AtomicInteger interval = new AtomicInteger(1000);
    /**
     * The list must hold more than this many entries inside one window before the modules are
     * analysed.
     */
    private static AtomicInteger maxFlowCount = new AtomicInteger(1000);
    /**
     * When true, trackToUT attaches the whole window as text.
     */
    private static AtomicBoolean needOriginalList = new AtomicBoolean(false);
    /**
     * Turns on the BizErrorReporter send and the monitor stageError call.
     */
    private static AtomicBoolean trackToEmas = new AtomicBoolean(false);
    /**
     * Percent of maxFlowCount that the busiest module's count must exceed before anything is
     * reported.
     */
    private static AtomicInteger maxFlowMoudlePercent = new AtomicInteger(80);


    /**
     * Sliding window kept in insertion order, so the oldest entry is at index 0. It is only
     * changed inside synchronized trackLog.
     */
    private static ArrayList<FlowData> arrayList = new ArrayList<>();

    public static synchronized void trackLog(String level, String module){
        FlowData flowData = new FlowData(System.currentTimeMillis(), module, level);
        arrayList.add(flowData);

        boolean isFull = false;

        // Trims from the front until the oldest entry falls inside the window. With interval 1000
        // and entries at 0, 500 and 1200, a new entry at 1600 removes 0 (1600 gap) and 500 (1100
        // gap), then stops at 1200 (400 gap). While interval is zero or more, the loop stops at
        // the new entry at the latest, because its gap is 0, so get(0) always has an element.
        while (true){
            FlowData firstFlow = arrayList.get(0);
            if(flowData.ts - firstFlow.ts > interval.get()){
                arrayList.remove(0);
            }else {
                break;
            }
        }

        // Strictly greater: with the default 1000, the 1001st entry inside one window triggers the
        // analysis.
        if(arrayList.size() > maxFlowCount.get()){
            isFull = true;
        }
        if(isFull){
            Log.d(TAG, "over flow!");
            //找到现在时间段内日志打印最多的 模块
            HashMap<String, Integer> moduleMap = new HashMap<>();

            int maxModuleCount = 0;
            String maxModule = "";
            // Counts entries per module in one pass. Because only a strictly higher count replaces
            // the leader, a tie goes to the module that reached that count first.
            for(int i = 0; i < arrayList.size(); i++){
                FlowData flowData1 = arrayList.get(i);
                int count = moduleMap.get(flowData1.module) == null ?  1 : moduleMap.get(flowData1.module) + 1;
                moduleMap.put(flowData1.module, count);
                if(count > maxModuleCount){
                    maxModuleCount = count;
                    maxModule = flowData1.module;
                }
            }
            Log.d(TAG, "maxModule = " + maxModule);
            Log.d(TAG, "maxModuleCount = " + maxModuleCount);
            Log.d(TAG, "originalList = " + arrayList.toString());

            // Integer arithmetic, multiplying first: 1000 * 80 / 100 = 800, so the busiest module
            // needs at least 801 of the entries.
            if(maxModuleCount > maxFlowCount.get() * maxFlowMoudlePercent.get() / 100){
                trackToUT(maxModule, maxModuleCount);
                if(trackToEmas.get()){
                    BizErrorModule errorModule = new BizErrorModule();
                    errorModule.aggregationType = AggregationType.CONTENT;
                    errorModule.businessType = "TLOG_MONITOR";
                    // Code, id and detail all embed the module name and interval, so reports for
                    // the same module and settings aggregate together under CONTENT aggregation.
                    errorModule.exceptionCode = maxModule + "is over flow in " + interval.get() + " ms";
                    errorModule.exceptionId = maxModule + "is over flow " + maxFlowCount + " interval " + interval.get() + " flowcount " + maxFlowCount.get();
                    errorModule.exceptionDetail = maxModule + "is over flow " + maxFlowCount + " interval " + interval.get() + " flowcount " + maxFlowCount.get();
                    errorModule.exceptionVersion = "1.0.0.0";
                    // The error report is skipped when no context is set yet, but the monitor call
                    // below still runs.
                    if(TLogInitializer.getInstance().getContext() != null){
                        BizErrorReporter.getInstance().send(TLogInitializer.getInstance().getContext(), errorModule);
                    }

                    TLogInitializer.getInstance().gettLogMonitor().stageError("tlog_analysis", maxModule, "is over flow in " + interval.get() + "ms, and count is " + maxModuleCount);
                }
            }

            // Cleared whether or not a report was sent, so the next analysis needs a fresh burst
            // of more than maxFlowCount entries.
            arrayList.clear();
        }
    }

    /**
     * Reads each key from the TAG namespace on its own. A missing or empty value keeps the current
     * setting, and a non-numeric value throws inside its own try and also keeps it, so one bad key
     * does not block the others. Boolean.valueOf gives false for any text other than "true",
     * ignoring case.
     */
    public static void updateOrangeConfig(){
        // 同步orange 相关配置
        try{
            String orangeInteval = OrangeConfig.getInstance().getConfig(TAG, "flow_analysis_interval", "");
            if (!TextUtils.isEmpty(orangeInteval)) {
                interval.set(Integer.valueOf(orangeInteval));
            }
            TLog.loge(TAG,"","get orange config, flow interval is " + interval.get());
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            String orangeMaxFlowCount = OrangeConfig.getInstance().getConfig(TAG, "flow_analysis_max_count", "");
            if (!TextUtils.isEmpty(orangeMaxFlowCount)) {
                maxFlowCount.set(Integer.valueOf(orangeMaxFlowCount));
            }
            TLog.loge(TAG,"","get orange config, flow maxFlowCount is " + maxFlowCount.get());
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            String orangeNeedOriginalList = OrangeConfig.getInstance().getConfig(TAG, "flow_analysis_track_original", "");
            if (!TextUtils.isEmpty(orangeNeedOriginalList)) {
                needOriginalList.set(Boolean.valueOf(orangeNeedOriginalList));
            }
            TLog.loge(TAG,"","get orange config, flow needOriginalList is " + needOriginalList.get());
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            String orangetrackToEmas = OrangeConfig.getInstance().getConfig(TAG, "flow_analysis_track_to_emas", "");
            if (!TextUtils.isEmpty(orangetrackToEmas)) {
                trackToEmas.set(Boolean.valueOf(orangetrackToEmas));
            }
            TLog.loge(TAG,"","get orange config, flow trackToEmas is " + trackToEmas.get());
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            String orangeMaxFlowMoudlePercent = OrangeConfig.getInstance().getConfig(TAG, "flow_analysis_max_module_percent", "");
            if (!TextUtils.isEmpty(orangeMaxFlowMoudlePercent)) {
                maxFlowMoudlePercent.set(Integer.valueOf(orangeMaxFlowMoudlePercent));
            }
            TLog.loge(TAG,"","get orange config, flow maxFlowMoudlePercent is " + maxFlowMoudlePercent.get());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends one custom hit named tlog_flow_analysis, with the module and its count as text. It is
     * called from trackLog before the list is cleared, while the class lock is held, so
     * originalList holds the same window that was counted.
     */
    private static void trackToUT(String maxMoudle, int maxount){
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("tlog_flow_analysis");
        builder.setProperty("module",maxMoudle);
        builder.setProperty("count",String.valueOf(maxount));
        if(needOriginalList.get()){
            builder.setProperty("originalList", arrayList.toString());
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
