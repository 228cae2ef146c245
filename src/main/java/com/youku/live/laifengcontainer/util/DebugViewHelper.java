/*
 * In debug builds only, lays a green text view over the Activity's content frame. The view shows
 * system, heap, thread and process memory figures and is refreshed by a runnable that reposts
 * itself on the UI utility handler. The constructor samples system memory once. start posts the
 * runnable and puts in a fresh overlay, stop cancels the runnable and removes the overlay, and
 * release drops the references. Outside debug builds the fields stay null, and start and stop only
 * log.
 */
package com.youku.live.laifengcontainer.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Debug;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Set;

public class DebugViewHelper {

    private static final String TAG = "DebugViewHelper";

    private ActivityManager mActivityManager;

    /**
     * Filled once in the constructor; each refresh reads these stored figures rather than asking
     * the system again.
     */
    private ActivityManager.MemoryInfo mMemInfo;

    /**
     * Weak, so the helper does not keep the Activity from being garbage collected; adding and
     * removing the overlay are skipped once it is cleared.
     */
    private WeakReference<Activity> mActivityRef;

    private TextView mContentTv;

    public DebugViewHelper(Activity activity) {
        LogUtil.i(TAG, "DebugViewHelper init");

        if (DebugHelp.isDebugBuild()) {
            mActivityRef = new WeakReference<Activity>(activity);
            mActivityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            mMemInfo = new ActivityManager.MemoryInfo();

            if (mActivityManager != null) {
                mActivityManager.getMemoryInfo(mMemInfo);
            }
        }
    }

    public void start(){
        LogUtil.i(TAG, "DebugViewHelper start");

        if (DebugHelp.isDebugBuild()) {
            // Cancelling before posting keeps a second start call from running two refresh chains
            // side by side.
            UIUtil.getHandler().removeCallbacks(runnable);
            UIUtil.getHandler().post(runnable);
            // Removing first means repeated start calls leave one overlay instead of stacking new
            // ones.
            removeDebugView();
            addDebugView();
        }
    }

    public void stop() {
        LogUtil.i(TAG, "DebugViewHelper stop");

        if (DebugHelp.isDebugBuild()) {
            // release does not remove these callbacks, so stop is what ends the refresh loop and
            // should run before release.
            UIUtil.getHandler().removeCallbacks(runnable);
            removeDebugView();
        }
    }

    private void addDebugView() {
        if (mActivityRef != null && mActivityRef.get() != null) {
            Activity activity = mActivityRef.get();
            mContentTv = new TextView(activity);
            mContentTv.setGravity(Gravity.RIGHT);
            mContentTv.setTextColor(Color.GREEN);
            mContentTv.setPadding(0,
                    UIUtil.dip2px(20),
                    UIUtil.dip2px(20),0);

            // android.R.id.content is the FrameLayout holding the Activity's layout, so the text
            // view sits over it, and bringToFront keeps it drawn above the other children.
            FrameLayout ll = activity.getWindow().findViewById(android.R.id.content);
            ll.addView(mContentTv);
            mContentTv.bringToFront();
        }
    }

    private void removeDebugView() {
        if (mActivityRef != null && mActivityRef.get() != null) {
            FrameLayout ll = mActivityRef.get().getWindow().findViewById(android.R.id.content);
            ll.removeView(mContentTv);
        }
    }

    // Refreshes the overlay and reschedules itself every 2 seconds.
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showDebugView();
        }
    };

    /**
     * Builds the report, logs it, shows it when the overlay exists, then reposts itself; the
     * system-memory and thread lines are left out when mMemInfo is null.
     */
    private void showDebugView() {
        StringBuilder sb = new StringBuilder();

        if (mMemInfo != null) {
            // Byte counts become whole megabytes by two integer divisions, e.g. 4294967296 / 1024
            // / 1024 = 4096.
            long totalMem = mMemInfo.totalMem/1024/1024;
            long availMem = mMemInfo.availMem/1024/1024;
            boolean lowMem = mMemInfo.lowMemory;
            long threshold = mMemInfo.threshold/1024/1024;

            sb.append("totalMem: "+totalMem+"M\n");
            sb.append("availMem: "+availMem+"M\n");
            sb.append("lowMemory: "+lowMem+"\n");
            sb.append("threshold: "+threshold+"M\n");

            // Counts the live threads the JVM reports, using the keys of its stack-trace map.
            Set<Thread> threads = Thread.getAllStackTraces().keySet();
            sb.append("thread: "+ threads.size());
        }

        // The division runs on longs before widening, so these floats always end in .0, e.g.
        // 536870912 bytes shows as 512.0M.
        float maxMemory = Runtime.getRuntime().maxMemory()/1024/1024;
        float totalMemory = Runtime.getRuntime().totalMemory()/1024/1024;
        float freeMemory = Runtime.getRuntime().freeMemory()/1024/1024;

        sb.append("\n");
        sb.append("maxMemory: "+maxMemory+"M\n");
        sb.append("totalMemory: "+totalMemory+"M\n");
        sb.append("freeMemory: "+freeMemory+"M\n");
        sb.append("\n");

        float memory = getThisProcessMemeryInfo(mActivityManager);
        sb.append("ProcessMemery: "+memory);

        LogUtil.i(TAG, sb);

        if (mContentTv != null) {
            mContentTv.setText(sb);
        }

        UIUtil.getHandler().postDelayed(runnable, 2000);
    }

    /**
     * Converts the process's total private dirty memory from the kilobytes Debug.MemoryInfo
     * reports into megabytes, e.g. 51200 gives 50.0, and yields 0 when no ActivityManager is held,
     * as after release.
     */
    private float getThisProcessMemeryInfo(ActivityManager mActivityManager) {
        if (mActivityManager != null) {
            Debug.MemoryInfo debugMem = mActivityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()})[0];
            return (float)debugMem.getTotalPrivateDirty()/1024f;
        }
        return 0;
    }

    /**
     * Clears the references so the Activity and view can be collected; the view tree itself is not
     * touched, so the overlay stays unless stop ran first.
     */
    public void release() {
        LogUtil.i(TAG, "DebugViewHelper release");
        mActivityManager = null;
        mActivityRef = null;
        mContentTv = null;
    }
}
