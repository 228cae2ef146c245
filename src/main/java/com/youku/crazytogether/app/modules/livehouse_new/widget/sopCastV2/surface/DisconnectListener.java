package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.surface;

/**
 * Told when a push surface has lost its upload socket (in no file; written from the surfaces).
 */
public interface DisconnectListener {
    void onDisconnect();
}
