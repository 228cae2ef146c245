/*
 * Vertical scroller that passes each touch-down x position to a ScrollPositionListener.
 * setCurrentItem drives it to one of three pages spaced Utils.DpToPx(135) apart.
 */
package com.youku.laifeng.liblivehouse.widget.giftWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.Logger;

public class GiftLandScrollView extends ScrollView {

    public GiftLandScrollView(Context context) {
        super(context);
    }

    public GiftLandScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftLandScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float downX = 0;
    /**
     * Page spacing for setCurrentItem: page n targets a scroll y of n times this value.
     */
    private float stepWidth = Utils.DpToPx(135.0F);
    private int currentIndex = 0;
    private ScrollPositionListener scrollListener = null;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();// 得到按下的点

                Logger.debug("GiftLandScrollView", "mStartY = " + downX);
                // A listener, when set, receives the x position on
                // every down event.
                if (scrollListener != null) {
                    scrollListener.onTouchDown((int) downX);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The up event is only logged here and then handled by ScrollView.
                float nowY = ev.getY();// 得到抬起的点
                Logger.debug("GiftLandScrollView", "mNowY = " + nowY);
                Logger.debug("GiftLandScrollView", "mDistanceY = " + (nowY - downX));
                break;
            }

        }
        return super.onTouchEvent(ev);
    }

    public void setCurrentItem(int position) {
        // The horizontal target is the view's own x position in its parent, from getX(), not its
        // scroll offset.
        float mNowX = getX();
        // Only positions 0, 1 and 2 scroll, for example 2 goes to twice stepWidth; any other value
        // leaves the scroll unchanged.
        switch (position) {
            case 0:
                smoothScrollTo((int) mNowX, 0);
                break;
            case 1:
                smoothScrollTo((int) mNowX, (int) stepWidth);
                break;
            case 2:
                smoothScrollTo((int) mNowX, (int) (stepWidth * 2.0F));
                break;
        }
    }

    public void setOnScrollListener(ScrollPositionListener listener) {
        this.scrollListener = listener;
    }
}
