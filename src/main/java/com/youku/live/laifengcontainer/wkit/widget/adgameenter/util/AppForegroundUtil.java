/*
 * Turns per-activity resume and pause callbacks into app-level foreground and background events
 * for one listener. resumeCount tracks resumes minus pauses. When it reaches 0, a pause notice is
 * posted with a 700 ms delay, and a resume before it runs cancels it. pauseSent is set when that
 * pause runs and cleared when onResume goes out, so two onResume calls never fire without a pause
 * dispatch between them.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;

public class AppForegroundUtil implements Application.ActivityLifecycleCallbacks {
    private static final long TIMEOUT_MS = 700L;
    private AppForegroundListener foregroundListener;
    private static final String TAG = "AppForegroundUtil";
    /**
     * Starts at 1 so that an activity already resumed when the callbacks are registered is
     * counted; its pause alone brings the count to 0.
     */
    private int resumeCount = 1;
    private boolean pauseSent = true;
    /**
     * Uses the main looper, so the delayed pause check runs on the same thread as the lifecycle
     * callbacks and reads resumeCount without locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AppForegroundUtil() {
        init();
    }

    public void init() {
        ((Application) UIUtil.getContext().getApplicationContext())
                .registerActivityLifecycleCallbacks(this);
    }

    public void destroy() {
        ((Application) UIUtil.getContext().getApplicationContext())
                .unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumeCount ++;
        // Cancels any pending pause notice, so moving from one activity to another within 700 ms
        // never reports background.
        handler.removeCallbacks(delayPauseAction);
        GarbetoInvoker.logger().logd(TAG, "onActivityResumed  resume count: " + resumeCount);
        // Example: a pause takes the count to 0 and the next resume brings it back to 1; if the
        // delayed pause ran first, pauseSent is true and the listener hears onResume.
        if (resumeCount == 1 && pauseSent) {
            if (foregroundListener != null) {
                foregroundListener.onResume();
                pauseSent = false;
            }else {
                handler.removeCallbacks(delayPauseAction);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumeCount --;
        GarbetoInvoker.logger().logd(TAG, "onActivityPaused  resume count: " + resumeCount);
        if (resumeCount == 0) {
            // The delay gives the next activity's resume time to cancel this, so onPause goes out
            // only after 700 ms with no resumed activity.
            handler.postDelayed(delayPauseAction, TIMEOUT_MS);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private final Runnable delayPauseAction = new Runnable() {
        @Override
        public void run() {
            dispatchAppOnPauseIfNeed();
        }
    };

    private void dispatchAppOnPauseIfNeed() {
        GarbetoInvoker.logger().logd(TAG, "dispatchAppOnPauseIfNeed  resume count: " + resumeCount);
        if (resumeCount == 0) {
            pauseSent = true;
            if (foregroundListener != null) {
                foregroundListener.onPause();
            }
        }
    }

    public void setForegroundListener(AppForegroundListener foregroundListener) {
        this.foregroundListener = foregroundListener;
    }

    public interface AppForegroundListener {
        void onResume();
        void onPause();
    }
}
