package com.youku.crazytogether.lobby.components.home.subnative.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * The banner's pager. While a finger is on it, the vertical list it sits in (the interference
 * view) is kept from taking the touch, so a sideways swipe pages the banner.
 */
public class CustomViewPager extends ViewPager {

    private ViewParent mVerticalInterferenceView;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerticalInterferenceView(ViewParent view) {
        mVerticalInterferenceView = view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVerticalInterferenceView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mVerticalInterferenceView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mVerticalInterferenceView.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
