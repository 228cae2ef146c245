/*
 * Relative layout that infers whether the soft keyboard is showing from layout changes and reports
 * each change to one listener. While attached, a global layout listener runs on every layout pass.
 * It measures how much shorter this view is than the root view and compares that with a threshold.
 * A flag limits callbacks to real changes between shown and hidden, and each callback is posted to
 * a handler rather than run inside the layout pass. Detaching removes the layout listener and
 * drops any callbacks still pending.
 */
package com.youku.laifeng.baselib.commonwidget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.badoo.mobile.util.WeakHandler;

public class SoftKeyBoardViewGroup extends RelativeLayout {
    public interface SoftKeyBoardVisibilityListener {
        void onSoftKeyBoardHide(int height);
        void onSoftKeyBoardShow(int height);
    }

    public SoftKeyBoardViewGroup(Context context) {

        this(context, null);
    }

    public SoftKeyBoardViewGroup(Context context, AttributeSet attrs) {

        this(context, attrs, -1);
    }

    public SoftKeyBoardViewGroup(final Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // height taken from the root view beyond the threshold means the soft keyboard is shown
                final int offset = getRootView().getHeight() - getHeight();
                // Example with the default of 300: a root of 1920 and this view at 1200 give 720,
                // so show(720) is posted once. A later height of 1800 gives 120, so hide(120)
                // follows, reporting the small offset rather than the keyboard's height.
                if (offset > offsetHeight) {
                    if (keyboardShowing == false) {
                        keyboardShowing = true;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is read when the runnable runs, so a listener set
                                // after posting still receives the call.
                                if (listener != null) {
                                    listener.onSoftKeyBoardShow(offset);
                                }
                            }
                        });

                    }
                } else {
                    if (keyboardShowing == true) {
                        keyboardShowing = false;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSoftKeyBoardHide(offset);
                                }
                            }
                        });

                    }
                }
            }
        };
    }

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private SoftKeyBoardVisibilityListener listener;
    private WeakHandler mHandler = new WeakHandler();
    /**
     * Last reported state. It starts false, so a first layout under the threshold sends nothing.
     */
    private boolean keyboardShowing = false;
    private int offsetHeight = 300;

    /**
     * Takes effect on the next layout pass; the current shown or hidden state is not re-evaluated.
     */
    public void setOffsetHeight(int offsetHeight) {
        this.offsetHeight = offsetHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSoftKeyBoardVisiablityChangedListener(SoftKeyBoardVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
    }
}
