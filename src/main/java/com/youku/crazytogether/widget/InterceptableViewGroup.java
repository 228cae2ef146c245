/*
 * RelativeLayout whose children stop receiving touch events while setIntercept(true) is in force,
 * because the layout then claims every event itself.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptableViewGroup extends RelativeLayout{
    private boolean intercept = false;
    public InterceptableViewGroup(Context context) {
        super(context);
    }

    public InterceptableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from the children, so this layout's own onTouchEvent
        // handles it. When false, the platform's default decides.
        if (intercept){
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
        
    }
    
    public void setIntercept(boolean intercept){
        this.intercept = intercept;
    }
}
