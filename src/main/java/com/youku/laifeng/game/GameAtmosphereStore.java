package com.youku.laifeng.game;

import com.youku.laifeng.game.bean.LFGameAtmosphereModel;
import com.youku.laifeng.game.bean.LFGameAtmosphereResourceModel;

/**
 * The games' atmosphere (room background and game resources by game key), kept for the whole
 * process once a request has fetched it.
 */
public class GameAtmosphereStore {

    private static final GameAtmosphereStore INSTANCE = new GameAtmosphereStore();

    private LFGameAtmosphereModel mAtmosphere;

    public static GameAtmosphereStore getInstance() {
        return INSTANCE;
    }

    public LFGameAtmosphereModel getAtmosphere() {
        return mAtmosphere;
    }

    public void setAtmosphere(LFGameAtmosphereModel atmosphere) {
        mAtmosphere = atmosphere;
    }

    /** The resource of one game; null while nothing is fetched or the game has none. */
    public LFGameAtmosphereResourceModel getResource(String gameKey) {
        if (mAtmosphere == null || mAtmosphere.resources == null || gameKey == null) {
            return null;
        }
        return mAtmosphere.resources.get(gameKey);
    }
}
