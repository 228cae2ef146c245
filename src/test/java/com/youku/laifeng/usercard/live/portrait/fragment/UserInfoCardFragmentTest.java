/*
 * Signs in user 77, then adds UserInfoCardFragment to a host activity, built with the room, anchor
 * and target ids plus a LiveUserCardInfo bean for user 7. The test taps follow and checks that a
 * dialog appears. It taps report while a Room subscriber is registered, then taps chat and checks
 * the started intent and that the host is finishing. The teardown signs out.
 */
package com.youku.laifeng.usercard.live.portrait.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.usercard.R;
import com.youku.laifeng.usercard.live.portrait.data.LiveUserCardInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The card of a user in a room once its data is in (the arguments NewUserCardActivity builds from
 * the card response), for a signed-in user: follow, report and the private message entry.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoCardFragmentTest {

    /**
     * Collects the ReportEvents posted on the default EventBus while it is registered.
     */
    public static class Room {
        final List<ViewerLiveEvents.ReportEvent> reports = new ArrayList<>();

        public void onEvent(ViewerLiveEvents.ReportEvent event) {
            reports.add(event);
        }
    }

    @After
    public void signOut() {
        AppTestState.signOut();
    }

    @Test
    public void cardFollowsReportsToTheRoomAndOpensThePrivateChat() {
        // The signed-in user is 77, which differs from the card's target user, 7.
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        LiveUserCardInfo user = new LiveUserCardInfo();
        user.userYid = 7;
        user.nickName = "fan";
        Bundle args = new Bundle();
        args.putLong("room_id", 1001);
        args.putLong("room_anchor_id", 9);
        args.putLong("target_user_id", 7);
        // The bean is stored as a Serializable under the key "bean", next to the three id
        // arguments.
        args.putSerializable("bean", user);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserInfoCardFragment card = UserInfoCardFragment.newInstance(args);
        // commitNow adds the fragment synchronously, so getView() returns its view right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();

        // The only thing checked for the follow tap is that some dialog has been shown.
        card.getView().findViewById(R.id.layout_user_attention).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());

        Room room = new Room();
        EventBus.getDefault().register(room);
        card.getView().findViewById(R.id.tv_user_card_report).performClick();
        EventBus.getDefault().unregister(room);
        assertEquals(1, room.reports.size());
        // Both the target_user_id argument and the bean's userYid are 7, and the event carries 7.
        assertEquals(7L, room.reports.get(0).userID);

        card.getView().findViewById(R.id.tv_user_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chat intent carries the target id as the string "7", not as a long, and the host
        // activity finishes after starting it.
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals("7", chat.getStringExtra("targetId"));
        assertTrue(host.isFinishing());
    }
}
