/*
 * Watches each touch gesture on a RecyclerView without consuming it and tells the view's parents
 * whether they may intercept. Interception is blocked from the down event, released when the move
 * turns out mainly vertical, and released again at up or cancel.
 */
package com.youku.laifeng.cms.utils;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * A horizontal list inside the vertical feed: while a finger drags it sideways, the lists around it
 * are asked not to take the gesture, so the row scrolls instead of the page.
 */
public class RecyclerViewHelper implements RecyclerView.OnItemTouchListener {

    private final RecyclerView mRecyclerView;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public RecyclerViewHelper(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The slop is the distance a finger may move before it counts as a drag.
        mTouchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    public void attach() {
        // Removing first keeps a second attach from registering this listener twice.
        mRecyclerView.removeOnItemTouchListener(this);
        mRecyclerView.addOnItemTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                // Blocks interception at once, so the parent cannot take the gesture before its
                // direction is known.
                disallowParentIntercept(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(e.getX() - mDownX);
                float dy = Math.abs(e.getY() - mDownY);
                // Decides once the finger passes the slop on either axis. dx 20 and dy 5 keep the
                // block; dx 3 and dy 30 release it so the parent scrolls vertically.
                if (dx > mTouchSlop || dy > mTouchSlop) {
                    disallowParentIntercept(dx > dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                break;
        }
        // Never intercepts, so the RecyclerView still scrolls and its items still get their
        // touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void disallowParentIntercept(boolean disallow) {
        // A ViewGroup passes this request on to its own parent, so every enclosing view up the
        // chain is affected.
        ViewParent parent = mRecyclerView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
