// Stand-in for the Taobao UI kit image options (com.taobao.uikit, not served): how a URL image view
// loads; the stand-in loader uses the bitmap processors, the other hints have no effect on it.
package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class PhenixOptions {
    public boolean skipCache;
    public boolean scaleFromLarge;
    public boolean preloadWithSmall;
    public int memoryCachePriority;
    public int schedulePriority;
    public BitmapProcessor[] bitmapProcessors;

    public PhenixOptions skipCache(boolean skip) {
        skipCache = skip;
        return this;
    }

    public PhenixOptions scaleFromLarge(boolean scale) {
        scaleFromLarge = scale;
        return this;
    }

    public PhenixOptions preloadWithSmall(boolean preload) {
        preloadWithSmall = preload;
        return this;
    }

    public PhenixOptions memoryCachePriority(int priority) {
        memoryCachePriority = priority;
        return this;
    }

    public PhenixOptions schedulePriority(int priority) {
        schedulePriority = priority;
        return this;
    }

    public PhenixOptions bitmapProcessors(BitmapProcessor... processors) {
        bitmapProcessors = processors;
        return this;
    }
}
