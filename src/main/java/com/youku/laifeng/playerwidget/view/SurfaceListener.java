package com.youku.laifeng.playerwidget.view;

import android.view.Surface;

/**
 * Reports when the player's Surface becomes available, changes size and goes away.
 */
public interface SurfaceListener {

    void onSurfaceCreated(Surface surface);

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();
}
