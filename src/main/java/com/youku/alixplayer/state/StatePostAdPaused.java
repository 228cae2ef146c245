/*
 * State for a paused post ad; entering it pauses the player held by the base state, whatever the
 * previous state was.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StatePostAdPaused extends AbsBaseState {
    @Override
    public void enterAction(IAlixPlayer.State from) {
        super.enterAction(from);

        mAliplayer.pause();
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_POST_AD_PAUSED;
    }
}
