/*
 * A FrameLayout that builds 200 ms slide animations measured against its parent and never consumes
 * touches itself. getExitAnim chooses a horizontal or a vertical slide from its flag, and
 * onTouchEvent returning false lets gestures that reach this view fall through to whatever lies
 * behind it.
 */
package com.youku.laifeng.im.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ChatAnimationRoot extends FrameLayout {
    private static transient IpChange $ipChange;

    Animation enterAnimation;
    Animation exitAnimation;

    public ChatAnimationRoot(@NonNull Context context) {
        super(context);
    }

    public ChatAnimationRoot(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatAnimationRoot(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Animation getExitAnim(boolean isAppear) {
        // When the runtime reports a replacement for this method's key, the call is forwarded to
        // it with this view and the flag, and its result replaces the body below; every
        // non-constructor method in these files begins with the same check.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23429")) {
            return (Animation) change.ipc$dispatch("23429", new Object[]{this, isAppear});
        }
        TranslateAnimation translateAnimation;
        // A true flag slides right by one parent width from the laid-out position, e.g. with a
        // 1080 px wide parent x moves from 0 to 1080; false slides down by one parent height
        // instead.
        if (isAppear) {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                                                        Animation.RELATIVE_TO_PARENT, 1f,
                                                        Animation.RELATIVE_TO_PARENT, 0,
                                                        Animation.RELATIVE_TO_PARENT, 0);
        } else {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                                                        Animation.RELATIVE_TO_PARENT, 0,
                                                        Animation.RELATIVE_TO_PARENT, 0,
                                                        Animation.RELATIVE_TO_PARENT, 1f);
        }
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23417")) {
            return (Boolean) change.ipc$dispatch("23417", new Object[]{this, event});
        }
        // Returning false leaves the gesture to views behind this one; after an unhandled down
        // event this view receives nothing more of that gesture.
        return false;
    }
}
