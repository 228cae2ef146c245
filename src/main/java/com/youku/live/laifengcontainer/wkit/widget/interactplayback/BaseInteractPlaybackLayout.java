/*
 * A FrameLayout subclass that only forwards each of the three standard view constructors to
 * FrameLayout and adds no behavior of its own, so it can be built in code or inflated from XML;
 * BaseInteractPlaybackWidget uses it as its host view.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseInteractPlaybackLayout extends FrameLayout {

    public BaseInteractPlaybackLayout(@NonNull Context context) {
        super(context);
    }

    public BaseInteractPlaybackLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseInteractPlaybackLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
