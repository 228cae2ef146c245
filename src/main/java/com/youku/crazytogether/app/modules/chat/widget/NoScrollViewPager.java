/*
 * A ViewPager whose swipe paging can be switched off, and it starts switched off. While noScroll
 * is set it neither handles nor intercepts touches, so pages change only through setCurrentItem
 * calls.
 */
package com.youku.crazytogether.app.modules.chat.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    
    private boolean noScroll = true;
    
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

   public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
   }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here and in onInterceptTouchEvent passes touches on to the page's
        // children and parents instead of dragging pages.
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
    

}
