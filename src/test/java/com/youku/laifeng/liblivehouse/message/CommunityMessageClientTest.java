package com.youku.laifeng.liblivehouse.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService;
import com.youku.laifeng.libcuteroom.service.DataManagerService;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.LocalSocketPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The older room's message client: it asks the room's gate for its chat host, connects through the data service and enters the room. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMessageClientTest {

    @Test
    public void theClientFindsItsChatHostAtTheGateAndEntersTheRoomThroughTheDataService() throws Exception {
        ServiceController<DataManagerService> service = Robolectric.buildService(DataManagerService.class).create();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (LocalGateway gateway = new LocalGateway(7, "me"); LocalSocketPeer peer = new LocalSocketPeer()) {
            AppTestState.useLocalServer(gateway.port());
            // what the system does when the client binds the service by its component
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName("com.youku.crazytogether", DataManagerService.class.getName()),
                    service.get().onBind(new Intent(IChatManagerService.class.getName())));
            // The gate path plus the room id gives "/gate/88", which is what the client asks.
            gateway.answers.put("/gate/88", "{\"host\":\"" + peer.host() + "\"}");
            BeanRoomInfo room = new BeanRoomInfo();
            // The gate URL points at the local gateway, and the room's token "tk" and id "88" are
            // what the peer must later receive.
            room.parser("{\"response\":{\"data\":{\"user\":{\"id\":\"7\"},\"room\":{\"id\":\"88\",\"token\":\"tk\","
                    + "\"gate\":\"http://127.0.0.1:" + gateway.port() + "/gate\"}}}}");

            CommunityMessageClient.getInstance().initService(activity, room);
            LocalGateway.waitUntil(() -> peer.got("enter"));

            // All three strings must have reached the peer: the enter command, the room id and the
            // token.
            assertTrue(peer.got("enter") && peer.got("88") && peer.got("tk"));
        } finally {
            // The connection is closed before the service is unbound, and the real back end is
            // restored last.
            CommunityMessageClient.getInstance().destroyConnection();
            CommunityMessageClient.getInstance().destroyService(activity);
            service.destroy();
            AppTestState.restoreBackEnd();
        }
    }
}
