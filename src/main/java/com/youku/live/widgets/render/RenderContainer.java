/*
 * A FrameLayout that reports its own size changes to a widget instance held weakly in
 * mSDKInstance. It also turns on ascending touch dispatch for CSSLayout children added through it.
 */
package com.youku.live.widgets.render;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.dom.CSSLayout;

import java.lang.ref.WeakReference;

public class RenderContainer extends FrameLayout {
    /**
     * Because the reference is weak, the container does not keep the instance alive. Size reports
     * start only once a caller sets this field.
     */
    public WeakReference<WidgetInstance> mSDKInstance;

    public RenderContainer(@NonNull Context context) {
        super(context);
    }

    public RenderContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Either the field is unset or the instance was collected; in both cases the size report
        // is skipped.
        if (mSDKInstance == null) {
            return;
        }

        WidgetInstance instance = mSDKInstance.get();
        if (instance == null) {
            return;
        }

        instance.setSize(w, h);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        // ViewGroup's other addView overloads route into this one, so the flag is set before the
        // child is attached.
        if (child instanceof CSSLayout) {
            ((CSSLayout) child).supportAscendingDispatchTouchEvent(true);
        }

        super.addView(child, index, params);
    }
}
