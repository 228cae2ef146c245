/*
 * Frame layout that takes every touch event for itself, so its children never receive touches and
 * only its own touch handling sees each gesture.
 */
package com.youku.lorravio.base.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 截获所有触摸事件，不交给子视图。
 */
public class InterceptClickFrameLayout extends FrameLayout {
    public static transient volatile IpChange $ipChange;

    public InterceptClickFrameLayout(@NonNull Context context) {
        super(context);
    }

    public InterceptClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev})).booleanValue();
        } else {
            // Returning true even for ACTION_DOWN means no child ever becomes the touch target.
            return true;
        }
    }
}
