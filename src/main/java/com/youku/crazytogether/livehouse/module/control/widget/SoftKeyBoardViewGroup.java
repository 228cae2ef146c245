/*
 * A RelativeLayout that keeps a SoftKeyBoardLayoutListener, built with this group, registered for
 * global layout events on its view tree, and removes it on detach. The listener set by
 * setSoftKeyBoardVisiablityChangedListener and the keyboardVisible flag are package-visible,
 * within reach of that layout listener.
 */
package com.youku.crazytogether.livehouse.module.control.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 用于监听软键盘显示隐藏的ViewGroup
 */

public class SoftKeyBoardViewGroup extends RelativeLayout {

    SoftKeyBoardListener listener;
    boolean keyboardVisible = false;
    com.badoo.mobile.util.WeakHandler keyboardHelper = new com.badoo.mobile.util.WeakHandler();
    private SoftKeyBoardLayoutListener layoutListener;

    public SoftKeyBoardViewGroup(Context context) {
        this(context, null);
    }

    public SoftKeyBoardViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SoftKeyBoardViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutListener = new SoftKeyBoardLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the layout listener registered only once, even though the
        // constructor has already added it.
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSoftKeyBoardVisiablityChangedListener(SoftKeyBoardListener listener){
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);

        // Called with null as the group leaves the window, together with removing the layout
        // listener.
        keyboardHelper.a((Object) null);
    }
}
