/*
 * Holds one shared factory; each createPlayer call returns a new VideoPlayer bound to the given
 * context.
 */
package com.youku.laifeng.player;

import android.content.Context;

/**
 * Creates the live players.
 */
public class PlayerFactory {
    private static final PlayerFactory INSTANCE = new PlayerFactory();

    public static PlayerFactory getInstance() {
        return INSTANCE;
    }

    public VideoPlayer createPlayer(Context context) {
        return new VideoPlayer(context);
    }
}
