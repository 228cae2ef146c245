/*
 * Exercises GuardListAdapter on its own in a plain activity. A horizontal RecyclerView sits next
 * to a bare View given the imageGrab id, whose click listener records a tap. The first test binds
 * a guard with 2 days and 5 hours left plus a free place. It checks their texts, checks that the
 * free place's click reaches imageGrab, and reads the card intent from the guard's click. The
 * second test hands the same list in twice and checks the count is unchanged.
 */
package com.youku.crazytogether.app.modules.livehouse_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter.GuardListAdapter;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rank list's guard strip: a guard shows the largest unit of its time left and opens its card with that time; a
 * free place reads "虚位以待" and is the page's grab button.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardStripTest {

    @Test
    public void aGuardOpensItsCardAndAFreePlaceGrabs() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(host);
        // A one-element array, so the lambda can set it; lambdas capture only effectively final
        // locals.
        final boolean[] grabbed = {false};
        View grab = new View(host);
        // The free place's click is expected to reach the view with this id.
        grab.setId(R.id.imageGrab);
        grab.setOnClickListener(v -> grabbed[0] = true);
        RecyclerView strip = new RecyclerView(host);
        strip.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        page.addView(grab, 10, 10);
        // A 1000 by 300 size gives the strip room to lay out both items, so their views exist when
        // searched.
        page.addView(strip, 1000, 300);
        host.setContentView(page);

        GuardGodModel guard = new GuardGodModel();
        guard.u = "7";
        guard.n = "amy";
        // With ld 2 and lh 5, only the largest unit is shown, so the text is "2天" and no hours
        // appear.
        guard.ld = 2;
        guard.lh = 5;
        GuardGodModel free = new GuardGodModel();
        // isEmpty marks this item as the free place.
        free.isEmpty = true;
        ActorRoomInfo room = new ActorRoomInfo();
        room.room = new ActorRoomInfo.RoomEntity();
        room.anchor = new ActorRoomInfo.AnchorEntity();
        // Room 31 comes back as room_id in the card intent.
        room.room.id = 31;
        room.anchor.id = 9;
        GuardListAdapter guards = new GuardListAdapter();
        guards.setRoomInfo(room);
        // A resizable ArrayList rather than the fixed-size view that Arrays.asList returns.
        guards.setModels(new ArrayList<>(Arrays.asList(guard, free)));
        strip.setAdapter(guards);
        // Idles the main looper, so the layout pass creates and binds the item views.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(LocalGateway.withText(strip, "2天"));
        assertNotNull(LocalGateway.withText(strip, "虚位以待"));
        ((View) LocalGateway.withText(strip, "虚位以待").getParent()).performClick();
        assertTrue(grabbed[0]);

        ((View) LocalGateway.withText(strip, "amy").getParent()).performClick();
        Intent card = shadowOf(host).getNextStartedActivity();
        assertEquals(NewUserCardActivity.class.getName(), card.getComponent().getClassName());
        // The guard's u "7" arrives in the intent as the long 7.
        assertEquals(7L, card.getLongExtra("target_user_id", 0));
        assertEquals(31L, card.getLongExtra("room_id", 0));
        // guard_during carries the same text the strip shows, "2天".
        assertEquals("2天", card.getStringExtra("guard_during"));
    }

    @Test
    public void theSameListHandedAgainKeepsItsGuards() {
        GuardGodModel guard = new GuardGodModel();
        guard.u = "7";
        guard.n = "amy";
        GuardGodModel free = new GuardGodModel();
        free.isEmpty = true;
        ArrayList<GuardGodModel> list = new ArrayList<>(Arrays.asList(guard, free));
        GuardListAdapter guards = new GuardListAdapter();
        guards.setModels(list);
        // Handing in the same list instance a second time must keep both items: the count stays 2.
        guards.setModels(list);
        assertEquals(2, guards.getItemCount());
    }
}
