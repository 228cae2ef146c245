package com.youku.laifeng.liblivehouse.widget;

/**
 * Told when ActorInfoView asks its anchor's guards and when they are in (in no file; written from the view's calls).
 */
public interface ActorInfoLoadListener {
    void onLoadStart();

    void onLoadFinish();
}
