package com.youku.live.laifengcontainer.wkit.widget.liveslide;

import android.content.Context;

import com.youku.live.laifengcontainer.wkit.widget.slide.BaseSlideLayout;

/**
 * The slide layout of the live room page.
 */
public class LiveSlideLayout extends BaseSlideLayout {
    public LiveSlideLayout(Context context) {
        super(context);
    }
}
