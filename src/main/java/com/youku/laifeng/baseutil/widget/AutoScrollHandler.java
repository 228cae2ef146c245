package com.youku.laifeng.baseutil.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * [列表自动滚动到顶部]
 * @ClassName:[AutoScrollHandler]
 */
public class AutoScrollHandler {

    // 定时器每次滚动的间隔时间
    public static final int AUTO_SCROLL_INTERVAL = 1;

    // 定时器每次滚动的移动的距离
    public static final int AUTO_SCROLL_STEP = 500;

    private AbsListView mListView;

    private volatile boolean mIsScrolling;
    private Timer mTimer;

    public AutoScrollHandler() {

    }

    public AutoScrollHandler(AbsListView absListView) {
        mListView = absListView;
        mIsScrolling = false;
    }

    public void setAbsListView(AbsListView absListView){
        mListView = absListView;
        mIsScrolling = false;
    }

    public void startAutoScrollToTop() {

        if (!mIsScrolling) {
            mIsScrolling = true;
            // A new Timer is created only while no run is active; mIsScrolling is set before the
            // timer starts, so a second call cannot start another one.
            final Timer timer = new Timer();
            mTimer = timer;
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    // ListView calls are posted to the main thread because this runs on the Timer
                    // thread.
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Within one row of the top, or once the list is detached or cannot
                            // scroll up any more, jump straight to row 0, stop the timer and clear
                            // the flag so a later call can start again.
                            if (mListView.getFirstVisiblePosition() <= 1 || mListView.getWindowToken() == null
                                    || !mListView.canScrollVertically(-1)) {
                                // 已接近顶部时直接跳到顶部，并停止定时器
                                mListView.setSelection(0);
                                timer.cancel();
                                mIsScrolling = false;
                            }
                            // More than 30 rows from the top, jump to row 20 first so the 500 px
                            // steps only cover the last rows.
                            if (mListView.getFirstVisiblePosition() > 30) {
                                mListView.setSelection(20);
                            }
                            mListView.smoothScrollBy(-AUTO_SCROLL_STEP, AUTO_SCROLL_INTERVAL);
                        }
                    });
                }
            };
            // Runs at once, then every 1 ms.
            timer.schedule(timerTask, 0, AUTO_SCROLL_INTERVAL);
        }
    }

    /**
     * Tied to the main looper, so posted steps always run on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public void stopAutoScrollToTop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mIsScrolling = false;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }
}
