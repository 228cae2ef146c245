package com.youku.crazytogether.app.modules.lobby.helper;

/**
 * Whether the lobby still takes its entry from the start (a room to open on the first start);
 * the home screen turns it off once it has opened that room.
 */
public class LobbyEntryConfig {

    private static final LobbyEntryConfig instance = new LobbyEntryConfig();

    private boolean enabled = true;

    public static LobbyEntryConfig getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
