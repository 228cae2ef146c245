package com.youku.laifeng.liblivehouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The lock screen's root (in no file; written from its layout and calls): the content follows a
 * finger dragged to the right; let go past a third of the width, the listener is told that the
 * page is slid away, else the content goes back.
 */
public class SildingFinishLayout extends RelativeLayout {

    private OnSildingFinishListener onSildingFinishListener;
    private float downX;

    public SildingFinishLayout(Context context) {
        super(context);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        onSildingFinishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollTo((int) -dx, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                if (event.getAction() == MotionEvent.ACTION_UP && dx > getWidth() / 3f
                        && onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
