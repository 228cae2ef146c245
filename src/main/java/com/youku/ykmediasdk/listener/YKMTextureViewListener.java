package com.youku.ykmediasdk.listener;

/**
 * Told when the render view's surface is ready.
 */
public interface YKMTextureViewListener {
    void onSurfaceAvailable();
}
