// Stand-in for the AppMonitor performance/alarm SDK (com.alibaba.mtl.appmonitor, not served): alarms and statistics are
// written to the Android log; there is no server to send them to.
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class AppMonitor {
    private static final String TAG = "AppMonitor";

    /** Registers a statistics monitor point with its measures and dimensions (kept in the log only). */
    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions, boolean isCommitDetail) {
        Log.d(TAG, module + "." + monitorPoint + " registered");
    }

    public static class Stat {
        public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValues, MeasureValueSet measureValues) {
            Log.d(TAG, module + "." + monitorPoint + " " + dimensionValues + " " + measureValues);
        }
    }

    public static class Alarm {
        public static void commitSuccess(String module, String monitorPoint) {
            Log.d(TAG, module + "." + monitorPoint + " success");
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            Log.d(TAG, module + "." + monitorPoint + " success " + arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            Log.d(TAG, module + "." + monitorPoint + " fail " + errorCode + " " + errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            Log.d(TAG, module + "." + monitorPoint + " fail " + arg + " " + errorCode + " " + errorMsg);
        }
    }
}
