package com.youku.laifeng.playerwidget.view;

import android.view.Surface;

/**
 * Reports when the player's Surface becomes available and when it goes away.
 */
public interface OnPlayerSurfaceListener {

    void onSurfaceCreated(Surface surface);

    void onSurfaceDestroyed();
}
