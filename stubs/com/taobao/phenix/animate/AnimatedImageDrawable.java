// Stand-in for the Phenix image library (com.taobao.phenix, not served): an animated image. The stand-in
// loader decodes still images only, so no such drawable is ever delivered; the type is kept for the
// callers' checks.
package com.taobao.phenix.animate;

import android.graphics.drawable.AnimationDrawable;

public class AnimatedImageDrawable extends AnimationDrawable {
    private boolean paused;

    public boolean isPlaying() {
        return isRunning() && !paused;
    }

    @Override
    public void start() {
        paused = false;
        super.start();
    }

    public void pause() {
        paused = true;
        super.stop();
    }

    @Override
    public void stop() {
        paused = false;
        super.stop();
    }
}
