package com.youku.laifeng.baselib.support.animationview;

import android.graphics.Bitmap;

/**
 * A decoded animation: its size, its frame count, how often it loops by itself (0: forever) and
 * how each frame is drawn.
 */
public abstract class AnimationSequence {

    private final int width;
    private final int height;
    private final int frameCount;
    private final int defaultLoopCount;

    protected AnimationSequence(int width, int height, int frameCount, int defaultLoopCount) {
        this.width = width;
        this.height = height;
        this.frameCount = frameCount;
        this.defaultLoopCount = defaultLoopCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getDefaultLoopCount() {
        return defaultLoopCount;
    }

    /** Draws the frame into output and returns how long it stays on screen, in ms. */
    public abstract long renderFrame(int frameNumber, Bitmap output, int nTotalRepeats);

    public abstract boolean isOpaque();
}
