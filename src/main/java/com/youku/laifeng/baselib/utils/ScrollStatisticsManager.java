package com.youku.laifeng.baselib.utils;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one statistics session per registered list page: the time the page's list is shown, counted
 * while the session runs (resume) and not while it is paused; refresh starts the count again.
 */
public class ScrollStatisticsManager {

    /**
     * A page whose list is counted.
     */
    public interface Callback {
        RecyclerView getRecyclerView();
    }

    private static class Session {
        final Callback callback;
        long shownMillis;
        long resumedAt = -1;

        Session(Callback callback) {
            this.callback = callback;
        }
    }

    private static final ScrollStatisticsManager INSTANCE = new ScrollStatisticsManager();

    private final Map<Long, Session> mSessions = new HashMap<>();
    private long mNextId = 1;

    public static ScrollStatisticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the page and starts its session; the id (never 0) names the session afterwards.
     */
    public synchronized long register(Callback callback) {
        long id = mNextId++;
        Session session = new Session(callback);
        session.resumedAt = SystemClock.elapsedRealtime();
        mSessions.put(id, session);
        return id;
    }

    public synchronized void resume(long id) {
        Session session = mSessions.get(id);
        if (session != null && session.resumedAt < 0) {
            session.resumedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void pause(long id) {
        Session session = mSessions.get(id);
        if (session != null && session.resumedAt >= 0) {
            session.shownMillis += SystemClock.elapsedRealtime() - session.resumedAt;
            session.resumedAt = -1;
        }
    }

    /**
     * Starts the session's count again, running.
     */
    public synchronized void refresh(long id) {
        Session session = mSessions.get(id);
        if (session != null) {
            session.shownMillis = 0;
            session.resumedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void unregister(long id) {
        mSessions.remove(id);
    }
}
