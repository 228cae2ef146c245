/*
 * Schedules a delayed refresh callback for each registered listener. addRefresher returns an
 * index, and after five minutes a RefreshRunnable on a background HandlerThread posts onRefresh to
 * the main thread. Three maps keyed by that index hold the listener, its scheduled runnable and
 * the time its interval began. A runnable in mRunnableMap means running, and its absence means
 * paused. The background thread starts with the first refresher and quits when the last is
 * removed.
 */
package com.youku.crazytogether.app.modules.lobby.util;

import android.os.HandlerThread;
import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class TimelyRefreshHelper {

    private static final String TAG = "TimelyRefreshHelper";
    /**
     * 1000 * 60 * 5 = 300000 ms, five minutes.
     */
    private static final int REFRESH_INTERVAL = 1000 * 60 * 5;

    private WeakHandler mMainHandler;
    private WeakHandler mRefreshHandler;
    private HandlerThread mHandlerThread;
    /**
     * Registered listeners; whether this map is empty decides when the background thread is
     * started or stopped.
     */
    private Map<Long, OnRefreshListener> mRefresherMap;
    /**
     * An entry exists while a run is scheduled, and also after it has fired until reset.
     * pauseRefresher removes it, and resumeRefresher requires it to be absent.
     */
    private Map<Long, RefreshRunnable> mRunnableMap;
    /**
     * Start of the current interval, used by resumeRefresher to work out the remaining delay.
     */
    private Map<Long, Long> mTimeMap;

    /**
     * Static counter starting at 1, so indices are never 0 and are not reused in the process, even
     * after removals.
     */
    private static AtomicLong mCurrentRefresherIndex = new AtomicLong(1);

    private TimelyRefreshHelper() {
        mRefresherMap = new HashMap<>();
        mRunnableMap = new HashMap<>();
        mTimeMap = new HashMap<>();
        mMainHandler = new WeakHandler(Looper.getMainLooper());
    }

    private static TimelyRefreshHelper instance;

    public static TimelyRefreshHelper getInstance() {

        if (instance == null) {
            synchronized (TimelyRefreshHelper.class) {
                if (instance == null) {
                    instance = new TimelyRefreshHelper();
                }
            }
        }

        return instance;
    }

    // 添加一个定时刷新器
    public long addRefresher(OnRefreshListener refresher) {

        // The thread is built only when no refresher is registered, so the first add after a full
        // removal starts a fresh thread.
        if (mRefresherMap.size() == 0) {
            MyLog.d(TAG, "RefreshHelper begin");
            mHandlerThread = new HandlerThread("LfTimelyRefresh");
            mHandlerThread.start();
            mRefreshHandler = new WeakHandler(mHandlerThread.getLooper());
        }

        long index = generateCurrentIndex();
        mRefresherMap.put(index, refresher);

        long time = System.currentTimeMillis();
        mTimeMap.put(index, time);

        RefreshRunnable refreshRunnable = new RefreshRunnable(index);
        mRunnableMap.put(index, refreshRunnable);
        // One-shot: RefreshRunnable does not repost itself, so the listener gets no further call
        // until resetRefresher starts a new interval.
        mRefreshHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL);

        MyLog.d(TAG, "add refresher, index: " + index);

        return index;
    }

    // 注销一个定时刷新器
    public void removeRefresher(long refresherIndex) {

        MyLog.d(TAG, "remove refresher, index: " + refresherIndex);

        // Each map is checked on its own, so removing an unknown index is harmless.
        if (mRefresherMap.containsKey(refresherIndex)) {
            mRefresherMap.remove(refresherIndex);
        }

        if (mRunnableMap.containsKey(refresherIndex)) {
            RefreshRunnable refreshRunnable = mRunnableMap.get(refresherIndex);
            mRefreshHandler.removeCallbacks(refreshRunnable);
            mRunnableMap.remove(refresherIndex);
        }

        if (mTimeMap.containsKey(refresherIndex)) {
            mTimeMap.remove(refresherIndex);
        }

        // Once the last listener is gone, the thread is quit and the handler dropped; the next
        // addRefresher builds new ones.
        if (mRefresherMap.size() == 0 && mHandlerThread != null) {
            MyLog.d(TAG, "RefreshHelper stop");
            mHandlerThread.quit();
            mHandlerThread = null;
            mRefreshHandler = null;
            mRunnableMap.clear();
            mTimeMap.clear();
        }
    }

    // 暂停一个定时刷新器
    public void pauseRefresher(long refresherIndex) {
        if (!mRefresherMap.containsKey(refresherIndex)) {
            MyLog.d(TAG, "Refresher pause error, index: " + refresherIndex);
            return;
        }

        if (!mRunnableMap.containsKey(refresherIndex)) {
            MyLog.d(TAG, "Refresher pause error, index: " + refresherIndex);
            return;
        }

        MyLog.d(TAG, "Refresher pause, index: " + refresherIndex);

        RefreshRunnable refreshRunnable = mRunnableMap.get(refresherIndex);
        mRefreshHandler.removeCallbacks(refreshRunnable);

        // Only the runnable is dropped; the start time stays, so resume can tell how much of the
        // interval has passed.
        mRunnableMap.remove(refresherIndex);
    }

    // 从暂停状态恢复一个定时刷新器
    public void resumeRefresher(final long refresherIndex) {
        if (!mRefresherMap.containsKey(refresherIndex)) {
            MyLog.d(TAG, "Refresher resume error, index: " + refresherIndex);
            return;
        }

        // A runnable still present means the refresher was not paused (or fired without a reset),
        // so resuming is refused.
        if (mRunnableMap.containsKey(refresherIndex)) {
            MyLog.d(TAG, "Refresher resume error, index: " + refresherIndex);
            return;
        }

        if (!mTimeMap.containsKey(refresherIndex)) {
            MyLog.d(TAG, "Refresher resume error, index: " + refresherIndex);
            return;
        }

        MyLog.d(TAG, "Refresher resume, index: " + refresherIndex);

        long lastTime = mTimeMap.get(refresherIndex);
        long currentTime = System.currentTimeMillis();

        // Example: the interval starts at 0 and resume comes at 4 min, so elapsed is 240000 ms and
        // it reposts with 60000 ms left. At 6 min, onRefresh is posted straight away, with no
        // runnable stored and the start time unchanged.
        if (currentTime - lastTime > REFRESH_INTERVAL) {
            final OnRefreshListener refresher = mRefresherMap.get(refresherIndex);

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MyLog.d(TAG, "Refresher refresh, index: " + refresherIndex);
                    refresher.onRefresh();
                }
            });
        } else {
            RefreshRunnable refreshRunnable = new RefreshRunnable(refresherIndex);
            mRunnableMap.put(refresherIndex, refreshRunnable);
            mRefreshHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL - (currentTime - lastTime));
        }
    }

    // 重置相应的定时刷新器的计时
    public void resetRefresher(long refresherIndex) {
        if (!mRefresherMap.containsKey(refresherIndex)) {
            MyLog.d(TAG, "Refresher reset error, error state");
            return;
        }

        MyLog.d(TAG, "Refresher reset, index: " + refresherIndex);

        if (mRunnableMap.containsKey(refresherIndex)) {
            RefreshRunnable refreshRunnable = mRunnableMap.get(refresherIndex);
            mRefreshHandler.removeCallbacks(refreshRunnable);
            mRunnableMap.remove(refresherIndex);
        }

        long time = System.currentTimeMillis();
        // Restarts the interval from now, replacing any scheduled run.
        mTimeMap.put(refresherIndex, time);

        RefreshRunnable refreshRunnable = new RefreshRunnable(refresherIndex);
        mRunnableMap.put(refresherIndex, refreshRunnable);
        mRefreshHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
    }

    // 在刷新线程上执行，并通知主线程进行刷新
    public class RefreshRunnable implements Runnable {

        private long mRefresherIndex;

        public RefreshRunnable(long refreshIndex) {
            mRefresherIndex = refreshIndex;
        }

        @Override
        public void run() {

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is looked up on the main thread when the post runs, so a
                    // refresher removed in the meantime is skipped.
                    final OnRefreshListener refresher = mRefresherMap.get(mRefresherIndex);
                    if (refresher != null) {
                        MyLog.d(TAG, "Refresher refresh, index: " + mRefresherIndex);
                        refresher.onRefresh();
                    }
                }
            });
        }

    }

    // 用于单调递增生成刷新器index
    private long generateCurrentIndex() {
        // getAndIncrement returns the value before incrementing, so the first index handed out is
        // 1.
        return mCurrentRefresherIndex.getAndIncrement();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

}
