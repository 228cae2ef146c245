/*
 * Drives ActorWeekAdapter directly: replace hands it rows, and getView builds each row with no
 * parent. setExtras gives the room and anchor ids, which a row tap puts into the user card intent.
 * The second test reuses the view of a row with a face url for a user with none, and checks that
 * the reused view shows the new name.
 */
package com.youku.crazytogether.app.modules.livehouse_new;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.model.GuardWeekModel;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter.ActorWeekAdapter;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The anchor's week rank list: each row shows its place, the user and the coins grouped by thousands, and a tap opens
 * that user's card in the anchor's room.
 */
@RunWith(RobolectricTestRunner.class)
public class RankListRowsTest {

    /**
     * Coins are passed as a string, the same form used in the week answers of the rank list tests.
     */
    private static GuardWeekModel user(int id, String name, String coins) {
        GuardWeekModel model = new GuardWeekModel();
        model.userId = id;
        model.nickName = name;
        model.coins = coins;
        return model;
    }

    @Test
    public void aWeekRowShowsItsPlaceAndCoinsAndOpensTheUsersCard() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActorWeekAdapter rows = new ActorWeekAdapter(host);
        Bundle room = new Bundle();
        // keyRoomId and keyAnchorId come back in the card as room_id 31 and room_anchor_id 9.
        room.putInt("keyRoomId", 31);
        room.putInt("keyAnchorId", 9);
        rows.setExtras(room);
        rows.replace(Arrays.asList(user(7, "amy", "1234567"), user(8, "bob", "12")));

        // Position 1 shows place "2", which is the position plus one.
        View second = rows.getView(1, null, null);
        assertEquals("2", ((TextView) second.findViewById(R.id.rankingText)).getText().toString());
        assertEquals("bob", ((TextView) second.findViewById(R.id.anchorNickName)).getText().toString());
        View first = rows.getView(0, null, null);
        // "1234567" is grouped by thousands into "1,234,567" and followed by the suffix.
        assertEquals("1,234,567星币", ((TextView) first.findViewById(R.id.goldNumText)).getText().toString());

        first.findViewById(R.id.rootWeek).performClick();
        // Runs anything the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent card = shadowOf(host).getNextStartedActivity();
        assertEquals(NewUserCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(7L, card.getLongExtra("target_user_id", 0));
        assertEquals(31L, card.getLongExtra("room_id", 0));
        assertEquals(9L, card.getLongExtra("room_anchor_id", 0));
    }

    @Test
    public void aRecycledRowTakesAUserWithNoFace() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActorWeekAdapter rows = new ActorWeekAdapter(host);
        GuardWeekModel amy = user(7, "amy", "12");
        // Only amy has a face url; bob has none.
        amy.faceUrl = "http://127.0.0.1:1/amy.jpg";
        rows.replace(Arrays.asList(amy, user(8, "bob", "12")));

        View row = rows.getView(0, null, null);
        // Passes amy's row as the convertView, so the adapter rebinds that view for bob, and the
        // name must change to "bob".
        row = rows.getView(1, row, null);
        assertEquals("bob", ((TextView) row.findViewById(R.id.anchorNickName)).getText().toString());
    }
}
