// Stand-in for the RTC engine's WebRTC renderer view (org.lfwebrtc, a native WebRTC build that is not
// here): a plain SurfaceView on which nothing is drawn.
package org.lfwebrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
