/*
 * Places a FloatingElement's target view over the floating decor view, centred on its anchor. It
 * then hands the target to the element's transition along with a callback that takes it off again.
 * setFloatingDecorView must run before startFloating, which does nothing while the decor view, the
 * element, its anchor or its target is null.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view.floatingview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floats views over a decor view: each element's view is put centred on its anchor and then moved
 * by its transition, which takes it away again at the end.
 */
public class Floating {

    private ViewGroup mFloatingDecorView;

    public Floating(Context context) {
    }

    public void setFloatingDecorView(ViewGroup floatingDecorView) {
        mFloatingDecorView = floatingDecorView;
    }

    public void startFloating(FloatingElement element) {
        if (mFloatingDecorView == null || element == null || element.anchorView == null || element.targetView == null) {
            return;
        }
        final View target = element.targetView;
        Rect anchorBound = new Rect();
        // The anchor's visible bounds are shifted into the decor view's coordinates by subtracting
        // the decor view's screen position.
        element.anchorView.getGlobalVisibleRect(anchorBound);
        int[] location = new int[2];
        mFloatingDecorView.getLocationOnScreen(location);
        anchorBound.offset(-location[0], -location[1]);
        // (1 << 30) - 1 is the largest size a MeasureSpec holds, so AT_MOST lets the target take
        // its wrapped size before it is placed.
        target.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // For centring, an anchor at top 500 that is 100 high, with a 40-high target, gives a top
        // margin of 500 + (100 - 40) / 2 = 530.
        params.topMargin = anchorBound.top + (element.anchorView.getMeasuredHeight() - target.getMeasuredHeight()) / 2;
        params.leftMargin = anchorBound.left + (element.anchorView.getMeasuredWidth() - target.getMeasuredWidth()) / 2;
        mFloatingDecorView.addView(target, params);
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                // The view is only removed while it is still a child of this decor view.
                if (target.getParent() == mFloatingDecorView) {
                    mFloatingDecorView.removeView(target);
                }
            }
        };
        // Without a transition, the view is taken off at once.
        if (element.transition != null) {
            element.transition.applyFloating(target, remove);
        } else {
            remove.run();
        }
    }
}
