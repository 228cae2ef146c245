/*
 * A FrameLayout that reports child changes through a CallBack. Each overridden addView overload
 * calls onAddView after super has added the child. removeAllViews always calls onRemoveView, while
 * removeView calls it only once the last child is gone. A listener can therefore treat an
 * onRemoveView from removeView as meaning the container is now empty.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PropFrameLayoutContainer extends FrameLayout {

    /**
     * Optional; with none set, the container acts as a plain FrameLayout.
     */
    private CallBack mCallBack;

    public PropFrameLayoutContainer(@NonNull Context context) {
        super(context);
    }

    public PropFrameLayoutContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PropFrameLayoutContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void addView(View child) {
        // super runs first, so the child is already attached when onAddView fires.
        super.addView(child);
        if (mCallBack != null) {
            mCallBack.onAddView();
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        if (mCallBack != null) {
            mCallBack.onAddView();
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        if (mCallBack != null) {
            mCallBack.onAddView();
        }
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        if (mCallBack != null) {
            mCallBack.onAddView();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (mCallBack != null) {
            mCallBack.onAddView();
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Fires even if the container was already empty.
        if (mCallBack != null) {
            mCallBack.onRemoveView();
        }
    }

    @Override
    public void removeView(View child) {
        super.removeView(child);
        // The count is checked after super, so it reflects the removal; removing one of two
        // children reports nothing.
        if (mCallBack != null && (this.getChildCount() == 0)) {
            mCallBack.onRemoveView();
        }
    }

    public interface CallBack {
        void onAddView();

        void onRemoveView();
    }
}
