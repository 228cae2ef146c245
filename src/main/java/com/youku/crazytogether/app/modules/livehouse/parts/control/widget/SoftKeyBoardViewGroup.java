/*
 * RelativeLayout that infers whether the soft keyboard is showing from its own height. A global
 * layout listener, registered while the view is attached, compares the root view's height with
 * this view's height after each layout pass. It reports changes through
 * SoftKeyBoardVisiablityChangedListener, posting them through a WeakHandler.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.badoo.mobile.util.WeakHandler;

public class SoftKeyBoardViewGroup extends RelativeLayout {

    public SoftKeyBoardViewGroup(Context context) {
        this(context, null);
    }

    public SoftKeyBoardViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private boolean softKeyBoardShown = false;

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    public SoftKeyBoardViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The offset is the height the root has beyond this view. For example, a root of
                // 1920 and this view at 1100 give 820, which is over the 300-pixel threshold, so
                // the keyboard counts as shown.
                final int offset = getRootView().getHeight() - getHeight();
                if (offset > 300) {
                    // Only changes of state are reported, so repeated layouts in the same state
                    // fire nothing. The flag changes immediately, while the callback runs later on
                    // the handler with the offset captured at this layout.
                    if (!softKeyBoardShown) {
                        softKeyBoardShown = true;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onSoftKeyBoardShow(offset);
                                }
                            }
                        });
                    }
                } else {
                    if (softKeyBoardShown) {
                        softKeyBoardShown = false;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onSoftKeyBoardHide(offset);
                                }
                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSoftKeyBoardVisiablityChangedListener(SoftKeyBoardVisiablityChangedListener listener) {
        mListener = listener;
    }

    public interface SoftKeyBoardVisiablityChangedListener {
        public void onSoftKeyBoardShow(int offset);

        public void onSoftKeyBoardHide(int offset);
    }

    private SoftKeyBoardVisiablityChangedListener mListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching removes the layout listener and any posted callbacks that have not yet run, so
        // no callback arrives after detach. softKeyBoardShown keeps its value, and reattaching
        // registers the listener again.
        getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Field initializers run before the constructor body that creates the layout listener, so the
     * handler exists before any callback posts to it.
     */
    private WeakHandler mHandler = new WeakHandler();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

}
