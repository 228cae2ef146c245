/*
 * Drives config refreshes for the process. bind, which runs once, registers activity lifecycle
 * callbacks, requests an immediate update through ConfigUpdateManager and starts a one-minute
 * timer on the main thread. The callbacks count started activities: they stop the timer when the
 * count drops to zero and restart it when the first activity starts again. They also request an
 * update on activity resume, at most once per minute. The timer reposts itself every minute while
 * the app is in the foreground and stops itself otherwise.
 */
package com.youku.laifeng.lib.poplayer.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.poplayer.utils.Utils;

public class ConfigService {

    private static String TAG = "ConfigService";
    private static ConfigService mInstance;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Application mApplication;
    private ConfigActivityLifecycleCallbacks mConfigCallback;
    private boolean isStart = false;
    /**
     * 60000 ms, used both as the timer period and as the resume throttle window.
     */
    private static final long UPDATE_TIME_INTERVAL = 1 * 60 * 1000;

    public static ConfigService getInstance(){
        if(mInstance == null){
            mInstance = new ConfigService();
        }
        return mInstance;
    }

    private ConfigService(){

    }

    public void bind(Context context, PopLayer poplayer){
        if(!isStart){
            isStart = true;
            // Requires the application context, because the cast throws for any other Context.
            mApplication = (Application) context;
            mConfigCallback = new ConfigActivityLifecycleCallbacks();
            mApplication.registerActivityLifecycleCallbacks(mConfigCallback);
            ConfigUpdateManager.getInstance().updateConfig(poplayer);
            startTimer();
        }
    }

    private class ConfigActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Starts one interval in the past so the first resume always passes the throttle: e.g. at
         * elapsedRealtime 5000, 5000 - (-60000) = 65000, which is not below 60000.
         */
        private long preRequestTime = 0 - UPDATE_TIME_INTERVAL;
        public long updateTimeInterval = UPDATE_TIME_INTERVAL;
        private int startActivityCount;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if(activity != null) {
                startActivityCount++;
                // Only the step from 0 to 1 restarts the timer, so opening further activities does
                // not reset the countdown.
                if(1 == startActivityCount){
                    MyLog.i(TAG,"切换到前台");
                    startTimer();
                }
            }

        }

        @Override
        public void onActivityResumed(Activity activity) {

            if(activity != null) {
                // When LayerManager lets popups show on parent activities, a resume of an embedded
                // child activity triggers no request.
                if (LayerManager.sAllowPopOnParentActivity && activity.isChild()) {
                    return;
                }

                long curRequestTime = SystemClock.elapsedRealtime();
                //1分钟内不重复获取配置
                if (curRequestTime - preRequestTime < updateTimeInterval) {
                    MyLog.i(TAG,"页面切换时间小于1分钟，不更新配置");
                    return;
                }

                ConfigUpdateManager.getInstance().updateConfig(PopLayer.getReference());
                MyLog.i(TAG,"页面切换获取配置");
                preRequestTime = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if(activity != null) {
                // The count never goes below zero, so an unmatched stop cannot leave it negative.
                if (startActivityCount > 0) {
                    startActivityCount--;
                }
                if (startActivityCount == 0) {
                    MyLog.i(TAG,"切换到后台");
                    stopTimer();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        public int getStartActivityCount(){
            return startActivityCount;
        }

        public void resetStartActivityCount(){
            startActivityCount = 0;
        }
    }

    private Runnable mRunnable = new Runnable(){
        @Override
        public void run() {
            // The runnable reposts itself only on this branch, so the cycle repeats every minute
            // while in the foreground and ends otherwise.
            if(Utils.isApplicationShowing(mApplication) && Utils.isRunningForeground(mApplication)) {
                MyLog.i(TAG,"计时1分钟结束，开始获取配置信息");
                ConfigUpdateManager.getInstance().updateConfig(PopLayer.getReference());
                mHandler.postDelayed(this, UPDATE_TIME_INTERVAL);
            } else{
                // Clearing a stale count lets the next onActivityStarted reach 1 and restart the
                // timer.
                if(mConfigCallback != null && mConfigCallback.getStartActivityCount() != 0){
                    mConfigCallback.resetStartActivityCount();
                }
                MyLog.i(TAG,"计时1分钟结束，判断当前处于后台不进行更新操作");
            }
        }
    };

    private void startTimer(){
        // Removing any pending run first keeps at most one copy of mRunnable queued.
        stopTimer();
        mHandler.postDelayed(mRunnable, UPDATE_TIME_INTERVAL);
        MyLog.i(TAG,"计时器开启，倒计时1分钟");
    }

    private void stopTimer(){
        mHandler.removeCallbacks(mRunnable);
        MyLog.i(TAG,"计时器关闭");
    }

}
