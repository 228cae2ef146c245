/*
 * Builds ViewerLiveEnterActivity through enter with room id "88" and a room type string, then
 * reads what it started. Type "3" starts LiveRoomActivityNew for a result, and the page finishes
 * once that result comes back. Type "8" starts ViewerLiveHouseActivity with roles "people" and the
 * type as the int 8. Type "5" starts nothing, and the page finishes at once.
 */
package com.youku.crazytogether.app.modules.livehouse_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.youku.crazytogether.app.modules.livehouse.activity.LiveRoomActivityNew;
import com.youku.crazytogether.app.modules.livehouse_new.activity.ViewerLiveEnterActivity;
import com.youku.laifeng.module.room.livehouse.activity.ViewerLiveHouseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The older live enter page: it reads the room type and opens that type's room with the room's extras; the room's
 * return closes it, and a type it does not know closes it at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEnterRouteTest {

    private static ViewerLiveEnterActivity enter(String type) {
        // Both extras are passed as strings; the type comes back as an int in the started intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerLiveEnterActivity.class)
                .putExtra("intent.room.id", "88").putExtra("intent.data.come.in.room.type", type);
        return Robolectric.buildActivity(ViewerLiveEnterActivity.class, intent).setup().get();
    }

    @Test
    public void roomTypeOpensItsRoomAndItsReturnClosesThePage() {
        ViewerLiveEnterActivity page = enter("3");
        // The room is started for a result, so it is read with getNextStartedActivityForResult;
        // its request code is 17.
        ShadowActivity.IntentForResult older = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LiveRoomActivityNew.class.getName(), older.intent.getComponent().getClassName());
        assertEquals("88", older.intent.getStringExtra("intent.room.id"));
        assertEquals(17, older.requestCode);
        // Even a cancelled result with no data finishes the page.
        shadowOf(page).receiveResult(older.intent, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());

        // A fresh page, so the first page's started intents don't mix with this one's.
        Intent viewer = shadowOf(enter("8")).getNextStartedActivity();
        assertEquals(ViewerLiveHouseActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("people", viewer.getStringExtra("intent.data.come.in.room.roles"));
        assertEquals(8, viewer.getIntExtra("intent.data.come.in.room.type", -1));
    }

    @Test
    public void unknownTypeClosesThePage() {
        ViewerLiveEnterActivity page = enter("5");
        // null means no activity was started.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }
}
