package com.youku.laifeng.liblivehouse.widget.danmu;

/**
 * Told when the danmu view's surface is there (and each time it changes size).
 */
public interface OnSurfaceViewCreatedListener {

    void onSurfaceViewCreated();
}
