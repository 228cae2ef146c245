package com.youku.laifeng.personalpage.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finds views under a touch point given in screen coordinates.
 */
public class TouchUtils {

    public static boolean isTouchInView(View view, float rawX, float rawY) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) rawX, (int) rawY);
    }

    /** The topmost direct child of parent under the point, or null. */
    public static View findChildUnder(ViewGroup parent, float rawX, float rawY) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (isTouchInView(child, rawX, rawY)) {
                return child;
            }
        }
        return null;
    }

    /**
     * The innermost view under the point, view itself included, that can scroll vertically by dy
     * (positive: content moves up); null when none can.
     */
    public static View findScrollTarget(View view, float rawX, float rawY, int dy) {
        if (!isTouchInView(view, rawX, rawY)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View target = findScrollTarget(group.getChildAt(i), rawX, rawY, dy);
                if (target != null) {
                    return target;
                }
            }
        }
        return view.canScrollVertically(dy) ? view : null;
    }
}
