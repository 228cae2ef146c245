/*
 * A DrawerLayout that, while the right drawer is open, lets a touch that starts on the main
 * content reach that content instead of being taken by the layout. On each ACTION_DOWN,
 * onInterceptTouchEvent uses findChildUnder to find the topmost child under the finger and
 * isContentChild to tell content from a drawer. It then either declines to intercept or defers to
 * the base class.
 */
package com.youku.laifeng.module.room.multibroadcast.widget;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 控制drawer的点击范围只在drawer本身而不是整个drawerLayout
 */

public class CustomDrawerLayout extends DrawerLayout {

    private static transient IpChange $ipChange;

    public CustomDrawerLayout(Context context) {
        this(context, null);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18293")) {
            return ((Boolean) ipChange.ipc$dispatch("18293", new Object[]{this, ev})).booleanValue();
        }
        // Only the down event is checked; later events of the gesture go straight to the base
        // class logic.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 通过判断当前点击处的view是否是content view来初步决定是否传初下一级
            View v = findChildUnder((int) ev.getX(), (int) ev.getY());
            if (v != null && isContentChild(v)
                    // 如果当前触发点击的view是主view则继续判断右侧抽屉的状态
                    && isDrawerOpen(Gravity.RIGHT)) {
                // Returning false leaves the gesture with the touched content child. If the right
                // drawer is closed, or the touch lands on a drawer, the base behaviour applies.
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public View findChildUnder(int x, int y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18294")) {
            return (View) ipChange.ipc$dispatch("18294", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y)});
        }
        final int childCount = getChildCount();
        // The loop walks from the last child to the first, so where children overlap the one drawn
        // on top wins. Bounds are half-open: with left 0 and right 100, a touch at x 100 misses
        // the child.
        for (int i = childCount - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() &&
                    y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    boolean isContentChild(View child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18295")) {
            return ((Boolean) ipChange.ipc$dispatch("18295", new Object[]{this, child})).booleanValue();
        } else {
            // Content children are those with no layout_gravity; drawers carry a side gravity.
            return ((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY;
        }
    }

    boolean isSideDrawer(View drawerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18296")) {
            return ((Boolean) ipChange.ipc$dispatch("18296", new Object[]{this, drawerView})).booleanValue();
        }
        // START and END are resolved against the view's layout direction before either side bit is
        // tested, so a START drawer in a right-to-left layout counts as RIGHT.
        final int absGrav = GravityCompat.getAbsoluteGravity(((LayoutParams) drawerView.getLayoutParams()).gravity,
                ViewCompat.getLayoutDirection(drawerView));
        return ((absGrav & Gravity.LEFT) != 0) || ((absGrav & Gravity.RIGHT) != 0);
    }
}
