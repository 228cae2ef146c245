package com.youku.crazytogether.app.modules.ugc.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Scrolls an AbsListView back to the top by repeatedly posting upward scroll steps from a
 * background Timer to the main thread.
 */
public class AutoScrollHandler {

    public static final int AUTO_SCROLL_STEP = 500;
    public static final int AUTO_SCROLL_INTERVAL = 1;

    private AbsListView mListView;
    private volatile boolean mIsScrolling;
    private Timer mTimer;
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public AutoScrollHandler() {

    }

    public AutoScrollHandler(AbsListView listView) {
        mListView = listView;
        mIsScrolling = false;
    }

    public void setAbsListView(AbsListView listView) {
        mListView = listView;
        mIsScrolling = false;
    }

    public void startAutoScrollToTop() {
        if (!mIsScrolling) {
            mIsScrolling = true;
            // The timer runs on its own thread, first tick at once, then every 1 ms. All list view
            // calls are posted to the main looper because views may only be touched there.
            final Timer timer = new Timer();
            mTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Once position 0 or 1 is first visible, or the list is detached or
                            // cannot scroll up any more, snap to 0 and cancel the timer.
                            // Clearing the flag lets a later call start a new run.
                            if (mListView.getFirstVisiblePosition() <= 1 || mListView.getWindowToken() == null
                                    || !mListView.canScrollVertically(-1)) {
                                mListView.setSelection(0);
                                timer.cancel();
                                mIsScrolling = false;
                            }
                            // jump closer to the top first when far down the list
                            if (mListView.getFirstVisiblePosition()>30) {
                                mListView.setSelection(20);
                            }
                            // Each tick asks for a 500 px upward scroll lasting 1 ms.
                            mListView.smoothScrollBy(-AUTO_SCROLL_STEP, AUTO_SCROLL_INTERVAL);
                        }
                    });

                }
            }, 0, 1);
        }
    }

    /**
     * Cancels the timer and drops scroll steps already queued on the main thread.
     */
    public void stopAutoScrollToTop(){
        if (mTimer != null) {
            mTimer.cancel();
        }
        mIsScrolling = false;
        if(uiHandler!=null){
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

}
