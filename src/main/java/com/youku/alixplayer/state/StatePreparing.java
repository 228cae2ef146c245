/*
 * State for preparation; entering it calls prepare on the player after the base entry step,
 * whatever the previous state was.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StatePreparing extends AbsBaseState {
    @Override
    public void enterAction(IAlixPlayer.State from) {
        super.enterAction(from);
        mAliplayer.prepare();
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_PREPARING;
    }
}
