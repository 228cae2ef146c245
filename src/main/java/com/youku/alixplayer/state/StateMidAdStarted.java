/*
 * State for a started mid ad, running the base entry step first.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StateMidAdStarted extends AbsBaseState {
    @Override
    public void enterAction(IAlixPlayer.State from) {
        super.enterAction(from);
        // Only a return from the mid-ad paused state plays the isolated period again; other
        // entries leave the player untouched.
        if (from == IAlixPlayer.State.STATE_MID_AD_PAUSED) {
            mAliplayer.playIsolatePeriod();
        }
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_MID_AD_STARTED;
    }
}
