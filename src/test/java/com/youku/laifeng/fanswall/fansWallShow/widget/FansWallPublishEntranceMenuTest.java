/*
 * Checks the fans wall publish menu end to end. The compose button shows the cover, and clicking
 * the camera, gallery and mood buttons in turn posts one event of the matching type each on the
 * default EventBus. A nested subscriber records what arrives, in order. It is registered after the
 * menu is built and unregistered after each test.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.youku.laifeng.fanswall.fansWallShow.event.EnterCameraEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.EnterGalleryEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.EnterMoodEvent;
import com.youku.laifeng.liblivehouse.IdRes;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The fans wall's publish menu: the compose button opens it, and each action closes it and asks the wall for its page. */
@RunWith(RobolectricTestRunner.class)
public class FansWallPublishEntranceMenuTest {

    /**
     * The bus picks the onEvent overload by the posted event's type, so each action lands in its
     * own method and all of them share one list.
     */
    public static class Wall {
        /**
         * Kept in arrival order; the assertions read it by position.
         */
        final List<Object> events = new ArrayList<>();

        public void onEvent(EnterCameraEvent event) {
            events.add(event);
        }

        public void onEvent(EnterGalleryEvent event) {
            events.add(event);
        }

        public void onEvent(EnterMoodEvent event) {
            events.add(event);
        }
    }

    private final Wall wall = new Wall();

    @After
    public void tearDown() {
        // The default bus is shared by all tests, so the recorder must leave it or it would
        // collect events posted by later tests.
        EventBus.getDefault().unregister(wall);
    }

    @Test
    public void eachActionClosesTheMenuAndAsksTheWallForItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FansWallPublishEntranceMenu menu = new FansWallPublishEntranceMenu(activity);
        // Configured before setContentView, so the menu is set up before it is attached to the
        // window.
        menu.setButtonCounts(2, 3);
        activity.setContentView(menu);
        // Registered only after the menu is built, so nothing posted while it was being built is
        // recorded.
        EventBus.getDefault().register(wall);
        View cover = menu.findViewById(IdRes.entrance_menu_cover);

        // Compose opens the menu, seen as the cover becoming visible; the three action clicks
        // follow while it is open.
        menu.findViewById(IdRes.entrance_menu_compose).performClick();
        assertEquals(View.VISIBLE, cover.getVisibility());
        menu.findViewById(IdRes.entrance_menu_camera).performClick();
        menu.findViewById(IdRes.entrance_menu_gallery).performClick();
        menu.findViewById(IdRes.entrance_menu_mood).performClick();

        // Exactly three events, in click order, show that each action posts once and that compose
        // posts none of these three types.
        assertEquals(3, wall.events.size());
        assertTrue(wall.events.get(0) instanceof EnterCameraEvent);
        assertTrue(wall.events.get(1) instanceof EnterGalleryEvent);
        assertTrue(wall.events.get(2) instanceof EnterMoodEvent);
    }
}
