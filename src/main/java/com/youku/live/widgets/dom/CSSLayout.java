/*
 * A FrameLayout whose touch dispatch can be switched to a simple topmost-first loop over its
 * children, and whose LayoutParams carry a portrait and a landscape placement model for each
 * child.
 */
package com.youku.live.widgets.dom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.live.widgets.model.template.WidgetAttributesModel;

/**
 * Frame that places a widget's host view by the margins and size of its orientation model.
 */
public class CSSLayout extends FrameLayout {

    /**
     * Off by default, so touches go through the normal FrameLayout dispatch until
     * supportAscendingDispatchTouchEvent(true) is called.
     */
    private boolean mAscendingDispatchTouchEvent = false;

    public CSSLayout(Context context) {
        super(context);
    }

    public CSSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSSLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void supportAscendingDispatchTouchEvent(boolean support) {
        mAscendingDispatchTouchEvent = support;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAscendingDispatchTouchEvent) {
            // Children are asked from the top one down; the first that takes the event keeps it.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                android.view.View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    float offsetX = getScrollX() - child.getLeft();
                    float offsetY = getScrollY() - child.getTop();
                    ev.offsetLocation(offsetX, offsetY);
                    boolean handled = child.dispatchTouchEvent(ev);
                    ev.offsetLocation(-offsetX, -offsetY);
                    if (handled) {
                        return true;
                    }
                }
            }
            // No visible child took the event. In this mode the layout never calls super, so its
            // own intercept and touch handling never run.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * Placement for each orientation. Both constructors leave these null.
         */
        public WidgetAttributesModel.OrientationModel portraitModel;
        public WidgetAttributesModel.OrientationModel landscapeModel;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
