package com.youku.crazytogether.app.modules.lobby.helper;

import android.app.Activity;

/**
 * The lobby's own setup when the home screen is created: the remotely configured skin of its tab
 * bar is fetched, so that it is on hand for the next start.
 */
public class LobbyInitializer {

    public void init(Activity activity) {
        SkinHelper.loadSkinResourceFromOrange();
    }
}
