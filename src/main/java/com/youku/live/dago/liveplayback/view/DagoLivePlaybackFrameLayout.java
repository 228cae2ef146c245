package com.youku.live.dago.liveplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame the player and the views over it are put in. */
public class DagoLivePlaybackFrameLayout extends FrameLayout {

    public DagoLivePlaybackFrameLayout(Context context) {
        super(context);
    }

    public DagoLivePlaybackFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
