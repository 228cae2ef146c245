/*
 * Passes every touch to its children while deciding, one event at a time, whether its parent may
 * intercept. A down event blocks the parent. A move blocks it only if the point falls inside one
 * of the targets given through setTouchTargets, and otherwise releases it. Up and cancel always
 * release the parent. onInterceptTouchEvent always returns false, so this layout never takes an
 * event away from its children.
 */
package com.youku.kraken.container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.youku.kraken.config.KrakenBuildConfig;
import com.youku.kraken.container.page.PageContainer;
import com.youku.kraken.container.page.TouchTarget;

import java.util.List;

/**
 * RelativeLayout that keeps its parent from intercepting touches while a move falls on one of its touch targets.
 */
public class TouchRelativeLayout extends RelativeLayout implements PageContainer.TouchTargetHolder {
    public TouchRelativeLayout(Context context) {
        super(context);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The super result is computed only so it can be logged in debug builds; it is then
        // ignored.
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        if (KrakenBuildConfig.DEBUG)
            Log.e("TouchRelativeLayout", "onInterceptTouchEvent [" + onInterceptTouchEvent + "]" + ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent = super.onTouchEvent(event);
        if (KrakenBuildConfig.DEBUG)
            Log.e("TouchRelativeLayout", "onTouchEvent [" + onTouchEvent + "]" + event);
        return onTouchEvent;
    }

    /**
     * Set from outside through setTouchTargets. While it is null, every move lets the parent
     * intercept.
     */
    private List<TouchTarget> touchTargets;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (KrakenBuildConfig.DEBUG)
            Log.e("TouchRelativeLayout", "dispatchTouchEvent detail: " + ev.getY());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                    boolean useWebView=false;
                try {
                    // Stops at the first target that contains the point, and null entries count as
                    // misses. For example, with targets [A, B] and a point inside B, A misses, B
                    // hits, and the loop breaks, so the parent is blocked. If contains throws,
                    // useWebView is still false, so the parent is released.
                    for (int i = 0; touchTargets!=null&&i<touchTargets.size(); i++) {
                        TouchTarget touchTarget = touchTargets.get(i);
                        if (touchTarget != null && touchTarget.contains(ev.getX(), ev.getY())) {
                            useWebView=true;
                        }else {
                            useWebView=false;
                        }

                        if(useWebView){
                            break;
                        }
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

                if(!useWebView) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Children always receive the event, after the parent's intercept flag has been set for
        // this action.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        if (KrakenBuildConfig.DEBUG)
            Log.e("TouchRelativeLayout", "dispatchTouchEvent [" + dispatchTouchEvent + "]" + ev);
        return  dispatchTouchEvent;
    }

    @Override
    public void setTouchTargets(List<TouchTarget> targets) {
        // Keeps the caller's list itself, so later changes to that list affect the next move
        // check.
        this.touchTargets=targets;
    }
}
