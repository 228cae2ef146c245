package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

/**
 * Told by {@link SopCastExceptionDialog} when the anchor chooses to stop the broadcast.
 */
public interface SopCastStopCallback {
    void onStop();
}
