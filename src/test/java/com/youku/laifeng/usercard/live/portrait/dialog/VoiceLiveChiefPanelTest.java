/*
 * Builds a ChiefPanelInfo whose managerList holds one host, hands it to VoiceLiveChiefPanel, and
 * shows the panel. The test then taps the first item in the host list. A Room subscriber on the
 * default EventBus collects ShowUserEvents during the tap, and the test checks that exactly one
 * event arrives, targeting the host.
 */
package com.youku.laifeng.usercard.live.portrait.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.usercard.R;
import com.youku.laifeng.usercard.live.portrait.data.ChiefPanelInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The voice room owner's panel: a tap on a host in the host row opens that host's card. */
@RunWith(RobolectricTestRunner.class)
public class VoiceLiveChiefPanelTest {

    /**
     * The greenrobot EventBus delivers events to public onEvent methods according to the parameter
     * type; this class only records the ShowUserEvents it receives.
     */
    public static class Room {
        final List<CommonEvents.ShowUserEvent> cards = new ArrayList<>();

        public void onEvent(CommonEvents.ShowUserEvent event) {
            cards.add(event);
        }
    }

    @Test
    public void aTapOnAHostOpensThatHostsCard() {
        ChiefPanelInfo.PanelInfo host = new ChiefPanelInfo.PanelInfo();
        // identify and yid are both 8, so the asserted target id of 8 holds whichever of the two
        // the panel reads.
        host.identify = 8;
        host.yid = 8;
        host.faceUrl = "http://127.0.0.1/host.png";
        ChiefPanelInfo chief = new ChiefPanelInfo();
        // The chief's id of 5 differs from the host's, so the event cannot be mistaken for the
        // chief's.
        chief.yid = 5;
        chief.managerList = Collections.singletonList(host);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoiceLiveChiefPanel panel = VoiceLiveChiefPanel.newInstance();
        panel.setRoomInfo(true, 1001, 0, 0, "");
        panel.setChiefInfo(chief);
        panel.show(activity.getSupportFragmentManager(), "VoiceLiveChiefPanel");
        // Idling shows the dialog and lays out the list, so getChildAt(0) returns the host's item.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView hosts = panel.getDialog().findViewById(R.id.chief_host_list_rv);
        Room room = new Room();
        // The subscriber is registered only around the click, so it counts only events posted
        // during the click, and the shared default bus does not keep hold of it afterwards.
        EventBus.getDefault().register(room);
        hosts.getChildAt(0).performClick();
        EventBus.getDefault().unregister(room);
        assertEquals(1, room.cards.size());
        assertEquals(8L, room.cards.get(0).targetUserId);
    }
}
