/*
 * Drives a StarSelectorLayout inside a Robolectric activity and checks it through the default
 * EventBus. The first test feeds a room id and a star model, then reads which count buttons are
 * enabled and which SendStarEvent a tap posts. The second test posts StarCountEvent values and
 * reads the selector's visibility. The test object registers itself on the bus to collect send
 * events in a list, and tearDown calls AppTestState.newEventBus after every test.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.starSelector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.event.ComponentRegistry;
import com.youku.crazytogether.app.modules.livehouse_new.bus.events.RoomDataEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.events.StarCountEvent;
import com.youku.crazytogether.app.modules.livehouse_new.model.PeopleRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.model.StarModelNew;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.AppTestState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The star selector of the older room: the stars the user has enable its 1, 10 and 50 buttons, and a tap sends that
 * many stars to the room.
 */
@RunWith(RobolectricTestRunner.class)
public class StarSelectorLayoutTest {

    /**
     * Collects every SendStarEvent delivered to this object while it is registered; the first test
     * expects exactly one entry after its single tap.
     */
    public final List<ViewerLiveEvents.SendStarEvent> sent = new ArrayList<>();

    /**
     * EventBus finds this subscriber by its onEvent name and parameter type, so it runs only after
     * register(this).
     */
    public void onEvent(ViewerLiveEvents.SendStarEvent event) {
        sent.add(event);
    }

    /**
     * Runs after each test, including the second one, which never registers this object.
     */
    @After
    public void tearDown() {
        AppTestState.newEventBus();
    }

    @Test
    public void theStarsGotEnableTheirButtonsAndATapSendsThatManyToTheRoom() {
        // setup() takes the activity through create, start and resume, so the selector sits in a
        // live window before any event arrives.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        StarSelectorLayout selector = new StarSelectorLayout(activity);
        activity.setContentView(selector);
        // Registered after the selector is built but before the tap, so the SendStarEvent from the
        // click reaches onEvent.
        EventBus.getDefault().register(this);
        // The room with id 88 is posted before the star model; the last assertion expects 88 back
        // as the event's roomId.
        PeopleRoomInfo room = new PeopleRoomInfo();
        room.room = new PeopleRoomInfo.RoomEntity();
        room.room.id = 88;
        EventBus.getDefault().post(new RoomDataEvent(room));
        StarModelNew stars = new StarModelNew();
        stars.starAvail = 12;
        // Hands over a successful result whose model holds 12 available stars; the array pairs
        // each key with the value after it.
        ComponentRegistry.getInstance().dispatch(activity, 40, new Object[]{"result", true, "model", stars});

        // With 12 stars, 12 ≥ 1 and 12 ≥ 10 leave the one and ten buttons enabled, while 12 < 50
        // leaves fifty disabled.
        assertTrue(selector.findViewById(R.id.oneStar).isEnabled());
        assertTrue(selector.findViewById(R.id.tenStar).isEnabled());
        assertFalse(selector.findViewById(R.id.fiftyStar).isEnabled());
        AppTestState.letBoundTapsThrough();
        selector.findViewById(R.id.tenStar).performClick();
        // Drains the main looper so any work posted by the click runs before the sent list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertEquals(10, sent.get(0).count);
        assertEquals(88, sent.get(0).roomId);
        controller.destroy();
    }

    @Test
    public void noStarsLeftHidesTheSelector() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        StarSelectorLayout selector = new StarSelectorLayout(controller.get());
        controller.get().setContentView(selector);
        // No room and no registration here: a count of 50 on its own must enable the fifty button
        // and show the selector.
        EventBus.getDefault().post(new StarCountEvent(50));
        assertTrue(selector.findViewById(R.id.fiftyStar).isEnabled());
        assertEquals(View.VISIBLE, selector.getVisibility());

        // A count of zero makes the selector INVISIBLE rather than GONE, so it keeps its place in
        // the layout.
        EventBus.getDefault().post(new StarCountEvent(0));
        assertEquals(View.INVISIBLE, selector.getVisibility());
        controller.destroy();
    }
}
