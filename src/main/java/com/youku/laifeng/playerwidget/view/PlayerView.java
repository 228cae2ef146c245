package com.youku.laifeng.playerwidget.view;

import android.content.Context;
import android.view.Surface;
import android.view.View;

/**
 * The view a player controller draws into: LFPlayerView, LFPKPlayerView and LFShowtimePlayerView.
 */
public interface PlayerView {

    Context getContext();

    View getSurfaceView();

    Surface getSurface();

    void setSurfaceListener(SurfaceListener surfaceListener);

    void showLoadingView();

    void hideLoadingView();

    void mute(boolean mute);

    void releaseSurface();

    void clearScreen();

    void setVideoRotation(long rotation);
}
