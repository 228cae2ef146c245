package com.youku.crazytogether.app.modules.lobby.helper;

/**
 * Timing of the home screen's first-screen pop-up: the delay before it opens, and whether a
 * queued pop-up has been shown.
 */
public class LobbyPopHelper {

    private static final long POP_DELAY = 1000;

    private static boolean popShown = false;

    public static void markPopShown() {
        popShown = true;
    }

    public static long getPopDelay() {
        return POP_DELAY;
    }
}
