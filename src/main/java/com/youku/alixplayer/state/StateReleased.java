/*
 * State for a released player, which stops playback on entry after the base entry step.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StateReleased extends AbsBaseState {
    @Override
    public void enterAction(IAlixPlayer.State from) {
        super.enterAction(from);
        // If the player field is null, stop is skipped and entry still completes.
        if (mAliplayer != null) {
            mAliplayer.stop();
        }
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_RELEASED;
    }
}
