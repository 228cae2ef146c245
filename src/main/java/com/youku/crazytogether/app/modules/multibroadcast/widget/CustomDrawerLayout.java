/*
 * DrawerLayout for a right-edge drawer that lets touches reach the content view while that drawer
 * is open. On each ACTION_DOWN it hit-tests its children at the touch point. If the top child hit
 * is the content child (gravity NO_GRAVITY) and the right drawer is open, it declines to
 * intercept. Otherwise, and for every other action, it defers to DrawerLayout.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 *
 * 右侧抽屉-布局
 *
 */
public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context) {
        this(context, null);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the down decision is overridden; later events of the same gesture still go through
     * DrawerLayout's own intercept logic.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean onInterceptTouchEventResult;

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();

                View hitView = hitTestChild(x, y);
                if(hitView != null && isContentView(hitView) && isDrawerOpen(Gravity.RIGHT)){
                    onInterceptTouchEventResult = false;
                }else{
                    onInterceptTouchEventResult = super.onInterceptTouchEvent(ev);
                }

                break;
            }

            default:
                onInterceptTouchEventResult = super.onInterceptTouchEvent(ev);
                break;
        }
        return onInterceptTouchEventResult;
    }

    /**
     * Walks children from last to first so the topmost child wins where bounds overlap. x and y
     * are in this layout's coordinates, with right and bottom edges exclusive, and null means no
     * child covers the point.
     */
    public View hitTestChild(int x, int y) {
        for (int i = getChildCount() - 1; i >= 0; --i) {
            final View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Assumes the child carries DrawerLayout.LayoutParams; the cast fails for any other kind.
     */
    boolean isContentView(View child) {
        return ((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY;
    }

    boolean isDrawerView(View child) {
        final int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        // Resolves relative gravity against the child's layout direction, so END becomes RIGHT in
        // left-to-right layouts and LEFT in right-to-left ones.
        final int absGravity = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(child));
        if ((absGravity & Gravity.LEFT) != 0) {
            // This child is a left-edge drawer
            return true;
        }
        if ((absGravity & Gravity.RIGHT) != 0) {
            // This child is a right-edge drawer
            return true;
        }
        return false;
    }
}
