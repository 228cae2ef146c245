/*
 * Two tests cover InteractMicOrderFragment. The first shows it alone and feeds it socket events on
 * the default EventBus, checking its count text, its list and its empty state. The second opens
 * the full room against a LocalGateway and reaches the fragment through the more menu's popup.
 * Events are posted without idling before the assertions, so the fragment's handlers take effect
 * during post on the test's main thread. The fragment is shown under the room id "1001" as its
 * tag, and the second test finds it by that tag.
 */
package com.youku.laifeng.module.roomwidgets.multilive.micorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.multibroadcast.activity.MultiBroadcastActivity;
import com.youku.laifeng.personalpage.LocalGateway;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The multi-anchor room's mic order (the older multibroadcast InteractMicOrderFragment is its other version): it
 * counts the user on the mic and the queue as the room socket pulls and pushes them, and says so when both are empty;
 * the room's more menu opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLiveMicOrderTest {

    @Test
    public void theMicOrderCountsTheMicAndTheQueueAsTheSocketGivesThem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InteractMicOrderFragment order = InteractMicOrderFragment.newInstance(new Bundle());
        // The tag "1001" matches the lookup in the menu test, where the room id is the tag.
        order.show(activity.getSupportFragmentManager(), "1001");
        // Idling commits the dialog's transaction, so getView is not null below.
        shadowOf(Looper.getMainLooper()).idle();

        // mr.ul and mc are JSON strings nested inside the body, hence the double escaping. The
        // queue holds Ann (5) and Bo (6), and Cy (8) is on the mic, giving a count of 1 + 2 = 3.
        EventBus.getDefault().post(new ImDownEvents.LiveHouseMicAndOrderEvent("{\"body\":{\"vo\":{"
                + "\"mr\":{\"ul\":\"[{\\\"u\\\":5,\\\"n\\\":\\\"Ann\\\"},{\\\"u\\\":6,\\\"n\\\":\\\"Bo\\\"}]\"},"
                + "\"mc\":\"{\\\"mu\\\":{\\\"u\\\":8,\\\"n\\\":\\\"Cy\\\",\\\"ls\\\":0}}\"}}}"));
        View root = order.getView();
        assertEquals("直播麦序（3）", ((TextView) root.findViewById(R.id.lf_rw_text_micOrderText)).getText().toString());
        ListView list = (ListView) root.findViewById(R.id.lf_rw_listView_micOrder);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Bo is the second queued user. Finding Bo at position 2 means one entry, the mic user,
        // comes before the queue.
        assertEquals("Bo", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.lf_rw_text_name)).getText().toString());

        // An empty queue list alone leaves the mic user counted. The next event clears the mic
        // too.
        EventBus.getDefault().post(new ImDownEvents.LiveHouseMicOrderChangeEvent("{\"body\":{\"ul\":\"[]\"}}"));
        // A mic user id of 0 counts as nobody, so the total drops to 0 and the empty state
        // appears.
        EventBus.getDefault().post(new ImDownEvents.MicChangeEvent("{\"body\":\"{\\\"mu\\\":{\\\"u\\\":0}}\"}"));
        assertEquals("直播麦序（0）", ((TextView) root.findViewById(R.id.lf_rw_text_micOrderText)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.lf_rw_text_micOrderNull).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.lf_rw_listView_micOrder).getVisibility());
        // Dismissing and idling removes the dialog before the activity is discarded.
        order.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRoomsMoreMenuOpensTheMicOrder() throws Exception {
        ActivityController<MultiBroadcastActivity> controller = null;
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // supportSwitchMic is set in this room answer. The test then waits for the more view
            // to become visible.
            gateway.answers.put("/room/1001/get_room_info/v2", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{"
                    + "\"owner\":{\"id\":7,\"nickName\":\"owner\"},\"master\":{\"id\":8},\"user\":{\"id\":1001},"
                    + "\"room\":{\"id\":1001,\"name\":\"room\",\"status\":1,\"supportSwitchMic\":true},\"screen\":{\"id\":5},"
                    + "\"roomUser\":{},\"livehouseConfView\":{\"headPic\":\"\"}}}}");
            gateway.answers.put("/room/1001/widget/get", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"widgets\":[]}}}");
            gateway.answers.put("/room/1001/get_mic_info_v2", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"mcs\":\"[]\"}}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiBroadcastActivity.class).putExtra("intent.room.id", "1001");
            controller = Robolectric.buildActivity(MultiBroadcastActivity.class, intent).setup();
            MultiBroadcastActivity room = controller.get();
            View more = room.findViewById(R.id.lf_rw_text_more);
            // The view turns visible only after the room data arrives on a background request, so
            // it is polled.
            LocalGateway.waitUntil(() -> more.getVisibility() == View.VISIBLE);

            more.performClick();
            // The popup is read by reflection from the activity's popupMenu field, because it is
            // not in the activity's view tree.
            PopupWindow menu = ReflectionHelpers.getField(room, "popupMenu");
            View entry = LocalGateway.withText(menu.getContentView(), "麦序");
            assertTrue(entry.isShown());
            ((View) entry.getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Finding the fragment by the room id as its tag shows the menu passed the room id
            // along.
            assertTrue(room.getSupportFragmentManager().findFragmentByTag("1001") instanceof InteractMicOrderFragment);
        } finally {
            if (controller != null) {
                controller.get().finish();
                controller.pause().stop().destroy();
            }
            AppTestState.restoreBackEnd();
        }
    }
}
