/*
 * Recycler view built on TRecyclerView that also acts as a gesture listener. Every gesture
 * callback reports no consumption, and the scroll-state hook only forwards to the base class.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * The callbacks below return false or do nothing, so a GestureDetector given this listener treats
 * no gesture as handled.
 */
public class YKRecyclerView extends TRecyclerView implements GestureDetector.OnGestureListener {
    private static String TAG = "HomePage.YKRecyclerView";

    public YKRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YKRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YKRecyclerView(Context context) {
        super(context);

    }

    @Override
    public void onScrollStateChanged(int state) {
        // Forwards unchanged, so scroll-state behavior stays the base class's.
        super.onScrollStateChanged(state);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false from onDown tells a GestureDetector that the gesture is not wanted.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are left to the recycler's own scrolling.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


}
