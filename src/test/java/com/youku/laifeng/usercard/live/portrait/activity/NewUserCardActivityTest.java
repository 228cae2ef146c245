package com.youku.laifeng.usercard.live.portrait.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.usercard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user card of a user in a room, opened as the link garbeto://roomusercard opens it
 * (AppProtocolManager: launchWithBg with the room, operator and target ids).
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserCardActivityTest {

    @Test
    public void roomUserCardLinkOpensTheCardOfThatUser() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        NewUserCardActivity.launchWithBg(room, 1001L, 42L, 0L, 7L, "");
        Intent next = shadowOf(room).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NewUserCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001L, next.getLongExtra("room_id", 0));
        assertEquals(7L, next.getLongExtra("target_user_id", 0));

        NewUserCardActivity card = Robolectric.buildActivity(NewUserCardActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the card's data comes from the back-end, which is not here: the card waits on its
        // loading state and shows no card content
        assertNotNull(card.findViewById(R.id.lf_user_card_id_multiStateView));
        assertNull(card.getSupportFragmentManager().findFragmentById(R.id.lf_user_card_content_layout));
        assertFalse(card.isFinishing());
    }

    @Test
    public void failedCardAnswerShowsTheErrorState() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // the gateway has no answer for the card's API: it answers a failure
            NewUserCardActivity card = Robolectric.buildActivity(NewUserCardActivity.class).setup().get();
            MultiStateView states = card.findViewById(R.id.lf_user_card_id_multiStateView);
            LocalGateway.waitUntil(() -> states.getViewState() == MultiStateView.VIEW_STATE_ERROR);
            assertEquals(MultiStateView.VIEW_STATE_ERROR, states.getViewState());
            assertTrue(gateway.requests.containsKey("mtop.youku.laifeng.live.user.card.info.v2.get"));
            assertNotNull(LocalGateway.withText(states.getView(MultiStateView.VIEW_STATE_ERROR), "服务器出现异常"));
            assertFalse(card.isFinishing());
        }
    }
}
