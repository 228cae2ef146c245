/*
 * Hosts PeopleActorFragment in a bare FragmentActivity, with room id "88" and the
 * ActorLiveDataHandler singleton. The gateway answers the token, gate and room info paths, and the
 * room info's gate points back at the gateway, whose "/gate/88" answer names the chat peer. After
 * the peer sees "enter", a BubbleUserList frame with one user is pushed down. The test polls the
 * looper until the strip has one item and one child view, then taps it and checks the card intent.
 * Destroying the host must drop the singleton socket's connection, which the last wait checks.
 */
package com.youku.crazytogether.app.modules.livehouse_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.actor.people.PeopleActorFragment;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.module.room.livehouse.controller.actor.ActorLiveDataHandler;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.LocalSocketPeer;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The anchor's people room: with the room's info from the back-end it joins the room's socket, its users' strip lists
 * the users that the socket sends, and a tap on one opens that user's card in this room.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleActorPageTest {

    @After
    public void tearDown() {
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        // the page leaves the red packets' room type at -1; a new process starts at 0
        LuckeyMoneyPacketHelperV2.setFom(0);
        AppTestState.restoreBackEnd();
        AppTestState.newEventBus();
    }

    @Test
    public void theUsersTheRoomSocketSendsAreListedAndATapOpensTheUsersCard() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            // Debuggable, for plain http to the local gateway, as in the community page test.
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/gate/88", "{\"host\":\"" + chat.host() + "\"}");
            // Room 88 of type 8, where user and anchor share id 1001; the room's gate is the
            // gateway's "/gate".
            gateway.answers.put("/v2/people/88/get_room_info", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{"
                    + "\"user\":{\"id\":1001},\"anchor\":{\"id\":1001,\"nickName\":\"Mia\"},\"screen\":{\"id\":5},"
                    + "\"room\":{\"id\":88,\"type\":8,\"token\":\"t\",\"gate\":\"" + System.getProperty("mtop.gateway") + "/gate\"}}}}");

            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            PeopleActorFragment page = new PeopleActorFragment();
            Bundle args = new Bundle();
            args.putString("roomId", "88");
            page.setArguments(args);
            // The data handler is set before the fragment is added, so it is already in place when
            // the fragment comes up.
            page.setDataHandler(ActorLiveDataHandler.getInstance());
            // commitNow adds the fragment synchronously, so getView is available right after.
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The page joins the socket itself; waiting for "enter" means frames sent down reach a
            // joined room.
            LocalGateway.waitUntil(() -> chat.got("enter"));

            // Carries one user "2002", with empty a and t and 0 coins.
            chat.sendDown("5:::{\"name\":\"BubbleUserList\",\"args\":[{\"body\":{\"o\":0,\"l\":15,"
                    + "\"data\":[{\"u\":\"2002\",\"a\":\"\",\"t\":\"\",\"coins\":0}]}}]}");
            final RecyclerView strip = (RecyclerView) page.getView().findViewById(R.id.lf_rw_recyclerView_watcher);
            // Checks both counts: the adapter must hold the user and the RecyclerView must have
            // laid out its view, since getChildAt(0) is clicked next.
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return strip.getAdapter().getItemCount() == 1 && strip.getChildCount() == 1;
            });
            strip.getChildAt(0).performClick();
            // Runs anything the click posted before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent card = shadowOf(host.get()).getNextStartedActivity();
            assertEquals(NewUserCardActivity.class.getName(), card.getComponent().getClassName());
            assertEquals(2002L, card.getLongExtra("target_user_id", 0));
            // room_id 88 comes from the fragment's "roomId" argument.
            assertEquals(88L, card.getLongExtra("room_id", 0));
            assertTrue(SocketIOClient.getInstance().isConnected());
            // Destroying the host tears the fragment down; the wait then needs the singleton to
            // report that it is disconnected.
            host.destroy();
            LocalGateway.waitUntil(() -> !SocketIOClient.getInstance().isConnected());
        }
    }
}
