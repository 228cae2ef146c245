/*
 * Checks the spectator card from end to end. launch builds an intent on a room activity that
 * carries the room id, and the card is started from that same intent. Its content slot must hold
 * the onlookers panel, and a click on the empty area must finish it.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.youku.live.laifengcontainer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The club-house room's spectator card: the list of the room's onlookers, closed by a tap outside it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomUserListCardActivityTest {

    @Test
    public void theSpectatorCardOfTheRoomShowsItsListAndATapOutsideClosesIt() {
        Activity room = Robolectric.setupActivity(Activity.class);
        VoiceRoomUserListCardActivity.launch(room, "12345");
        // Robolectric records the intent that launch started through the room instead of running
        // it, so the test builds the card from it.
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals("12345", intent.getStringExtra(VoiceRoomUserListCardActivity.KEY_ROOM_ID));

        VoiceRoomUserListCardActivity card = Robolectric.buildActivity(VoiceRoomUserListCardActivity.class, intent).setup().get();
        // Fragment transactions commit on the main looper, so it is idled before the content slot
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.getSupportFragmentManager().findFragmentById(R.id.lf_user_card_id_content_layout) instanceof VoiceRoomOnlookersPanel);

        // The empty layout around the card takes the outside tap; the click alone must finish the
        // card, with no looper idling.
        card.findViewById(R.id.lf_user_card_empty_layout).performClick();
        assertTrue(card.isFinishing());
    }
}
