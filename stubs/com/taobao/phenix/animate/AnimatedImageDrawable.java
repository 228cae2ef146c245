// Stand-in for the Phenix image library (com.taobao.phenix, not served): an animated image, delivered as a
// bitmap drawable. The stand-in loader decodes still images only, so none is ever delivered; the type
// keeps its play state for the callers.
package com.taobao.phenix.animate;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

public class AnimatedImageDrawable extends BitmapDrawable implements Animatable {
    private boolean playing;
    private AnimatedLoopListener loopListener;
    private int maxLoopCount;

    public void setMaxLoopCount(int count) {
        maxLoopCount = count;
    }

    public void setAnimatedLoopListener(AnimatedLoopListener listener) {
        loopListener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isRunning() {
        return playing;
    }

    @Override
    public void start() {
        playing = true;
        invalidateSelf();
    }

    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
    }
}
