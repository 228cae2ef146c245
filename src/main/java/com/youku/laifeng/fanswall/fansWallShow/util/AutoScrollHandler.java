package com.youku.laifeng.fanswall.fansWallShow.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollHandler {
    public static final int AUTO_SCROLL_INTERVAL = 1;//自动滚动间隔
    public static final int AUTO_SCROLL_STEP = 500;//自动滚动偏移量
    private ListView mListView;
    private volatile boolean mIsScrolling;//是否正在自动滚动
    private Handler uiHandler = new Handler(Looper.getMainLooper());//主线程的handler
    public AutoScrollHandler(ListView mListView) {
        this.mListView = mListView;
        mIsScrolling = false;
    }

    /**
     * Every timer tick runs on the Timer thread, so each ListView call is posted through uiHandler
     * to the main thread. The period is AUTO_SCROLL_INTERVAL (1 ms), and each tick scrolls up by
     * AUTO_SCROLL_STEP (500 px).
     */
    public void startAutoScrollToTop() {
        if (!mIsScrolling) {
            mIsScrolling = true;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Once the first visible row is 0 or 1, or the list is detached or
                            // cannot scroll up any more, the list snaps to the top and the timer
                            // stops. This also clears mIsScrolling so a later call can start a new
                            // scroll.
                            if (mListView.getFirstVisiblePosition() <= 1 || mListView.getWindowToken() == null
                                    || !mListView.canScrollVertically(-1)) {
                                mListView.setSelection(0);
                                timer.cancel();
                                mIsScrolling = false;
                            }
                            mListView.smoothScrollBy(-AUTO_SCROLL_STEP, 1);
                        }
                    });
                }
            }, 0, AUTO_SCROLL_INTERVAL);
        }
    }
}
