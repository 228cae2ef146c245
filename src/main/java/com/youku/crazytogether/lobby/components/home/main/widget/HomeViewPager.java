/*
 * A ViewPager whose page scrolling can be switched off by a ViewPageAllowScrollEvent posted on the
 * default EventBus. scrollTo drops every move while the flag is false, and lifting the finger
 * switches it back on. The view is registered with the bus while it is attached to a window and
 * unregistered when it is detached.
 */
package com.youku.crazytogether.lobby.components.home.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baseutil.utils.LogUtil;

import de.greenrobot.event.EventBus;

public class HomeViewPager extends ViewPager {
    /**
     * Read by scrollTo. It starts true, so the pager scrolls normally until an event turns it off.
     */
    private boolean scrollable = true;

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeViewPager(Context context) {
        this(context, null);
    }

    private void init(){
        // Registration happens here, from the constructors and again on every attach to the window,
        // so a view that is detached and then re-attached is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard keeps the repeated call from registering the same object
            // twice.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Any move that reaches scrollTo while disabled is dropped, whether it comes from dragging
        // or from a page change, so the pager stays at its current offset.
        if(scrollable) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger always re-enables scrolling
                scrollable = true;
                LogUtil.i("HomeViewPager", "finger up");
                break;
        }

        // Every touch still goes to ViewPager whatever the flag says; only the scrollTo that
        // results is held back.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this the view gets no events until onAttachedToWindow registers it again through
        // init.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers each posted ViewPageAllowScrollEvent here on the main thread, the same
     * thread that handles touches. A null event leaves the flag unchanged, but the current value
     * is still logged.
     */
    public void onEventMainThread(ViewerLiveEvents.ViewPageAllowScrollEvent event){
        if(null != event){
            scrollable = event.allowScroll;
        }
        LogUtil.i("HomeViewPager", "enable scroll= " + scrollable);
    }
}
