/*
 * Checks that the alarm receiver turns only the keep-alive action into a bus event, by counting
 * what reaches this test object's own onEvent subscriber.
 */
package com.youku.crazytogether;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.youku.crazytogether.app.modules.lobby.event.NotifyKeepAlarmEvent;
import com.youku.laifeng.constants.FollowActions;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keep-alive alarm receiver: the keep-alive broadcast becomes one NotifyKeepAlarmEvent on the default bus; another
 * action posts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyKeepAlarmReceiverTest {

    private int events;

    /**
     * The default EventBus calls this once for each NotifyKeepAlarmEvent posted while this object
     * is registered, and the test asserts the resulting count.
     */
    public void onEvent(NotifyKeepAlarmEvent event) {
        events++;
    }

    @After
    public void tearDown() {
        // The default bus is a shared instance, so unregistering after each test stops it from
        // keeping and calling this object later.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theKeepAliveBroadcastIsPostedAsAnEvent() {
        EventBus.getDefault().register(this);
        NotifyKeepAlarmReceiver receiver = new NotifyKeepAlarmReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(FollowActions.ACTION_NOTIFY_KEEP_ALIVE));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        assertEquals(1, events);
    }
}
