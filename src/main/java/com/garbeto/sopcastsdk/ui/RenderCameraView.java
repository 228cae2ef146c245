package com.garbeto.sopcastsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the recorder's camera preview (the camera and its renderer are not here): an empty
 * area where the preview would show.
 */
public class RenderCameraView extends FrameLayout {

    public RenderCameraView(Context context) {
        super(context);
    }

    public RenderCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
