/*
 * Builds the ad game use case with a room, a round, the red packet reward type and empty params,
 * then calls handleReward. It checks that a dialog of the ad base type is already showing, with no
 * looper idling in between.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui.LFAdBaseDialog;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.usecase.LFAdGameUseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ad game's rewards: a red packet reward opens the red packet page at once. */
@RunWith(RobolectricTestRunner.class)
public class LFAdGameUseCaseTest {

    @Test
    public void aRedPacketRewardOpensTheRedPacketPage() {
        Activity room = Robolectric.setupActivity(Activity.class);
        // Each setter returns the use case, so the whole set-up chains straight into handleReward.
        new LFAdGameUseCase().attachContext(room)
                .setRoomId("12345")
                .setRound("1")
                .setRedPackType(LFAdBaseDialog.RedPackType.RED_PACK_REWARD.type)
                .setParams("{}")
                .handleReward();

        // getLatestDialog is read with no idling, so handleReward must show the dialog
        // synchronously.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LFAdBaseDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
