/*
 * Queues guard messages and shows them one at a time. addTask appends a message and calls showNext
 * only when nothing is on show. Each shown view schedules its own removal after SHOW_MS on the
 * main looper, and that removal pulls the next message. mShowing is the shared marker of a running
 * chain. clear empties the queue, cancels the pending removal and resets the marker, so the next
 * addTask starts a fresh chain.
 */
package com.youku.live.laifengcontainer.wkit.guardAnimation;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.live.laifengcontainer.R;

import java.util.LinkedList;

/**
 * Announces guard purchases one after another over the room: each shows the buyer's name with the
 * month or year guard badge for a few seconds.
 */
public class GuardController {
    /**
     * Display time of each announcement in milliseconds, so five queued messages take fifteen
     * seconds in all.
     */
    private static final long SHOW_MS = 3000;

    private final ViewGroup mRoot;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<GuardMessage> mTasks = new LinkedList<>();
    /**
     * The view now on screen, or null when the queue has run dry; while it is non-null a delayed
     * removal is pending.
     */
    private TextView mShowing;

    public GuardController(ViewGroup root) {
        mRoot = root;
    }

    public void addTask(GuardMessage message) {
        if (message == null) {
            return;
        }
        mTasks.add(message);
        // A chain is started only when none is running; otherwise the pending removal will poll
        // this message in turn.
        if (mShowing == null) {
            showNext();
        }
    }

    private void showNext() {
        final GuardMessage message = mTasks.poll();
        // An empty queue ends the chain, and resetting mShowing lets the next addTask restart it.
        if (message == null || mRoot == null) {
            mShowing = null;
            return;
        }
        TextView view = new TextView(mRoot.getContext());
        view.setText(message.user);
        // Any level other than GUARD_YEAR, including unknown values, gets the month badge.
        view.setCompoundDrawablesWithIntrinsicBounds(message.guardLevel == GuardMessage.GUARD_YEAR
                ? R.drawable.lfcontainer_guard_year : R.drawable.lfcontainer_guard_month, 0, 0, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mRoot.addView(view, params);
        mShowing = view;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mShowing != null) {
                    mRoot.removeView(mShowing);
                }
                showNext();
            }
        }, SHOW_MS);
    }

    /**
     * Drops the waiting announcements and the one on show.
     */
    public void clear() {
        mTasks.clear();
        // A null token removes every pending callback on this handler, which stops the chain.
        mHandler.removeCallbacksAndMessages(null);
        if (mShowing != null && mRoot != null) {
            mRoot.removeView(mShowing);
        }
        mShowing = null;
    }

    public void onDestroy() {
        clear();
    }
}
