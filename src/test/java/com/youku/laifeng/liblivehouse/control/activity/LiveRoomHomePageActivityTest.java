package com.youku.laifeng.liblivehouse.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.lib.gift.common.model.GiftConfig;
import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.libcuteroom.model.loader.DataLoader;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService;
import com.youku.laifeng.libcuteroom.service.DataManagerService;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The anchor's home page: opened with its room's answer, it shows the anchor, the hours live and the next show, asks
 * the anchor's guards, and its room key asks the room and opens the room with that answer; for a signed-in user the
 * follow key follows the anchor through the data service, and once that is answered a second tap unfollows; its gift key
 * opens the app's gift page by the page's action; once its data service is bound it reloads its gift tables from it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomHomePageActivityTest {

    private static final String ROOM = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{"
            + "\"room\":{\"id\":\"88\",\"type\":\"1\",\"showId\":\"5\",\"notice\":\"evening songs\"},"
            + "\"anchor\":{\"id\":\"1001\",\"nickName\":\"Lin\",\"faceUrl\":\"\",\"posterUrl\":\"\",\"gender\":\"0\","
            + "\"guizuLevel\":\"0\",\"level\":\"3\",\"needBeans\":\"1200\",\"nextShow\":\"2026-12-20 20:00:00\","
            + "\"star\":\"5400\",\"fansNum\":\"321\",\"time\":\"5000\"},"
            + "\"user\":{\"id\":\"2001\",\"attention\":\"false\"}}}}";
    private static final String DONE = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{}}}";

    private LocalGateway backEnd;
    private ActivityController<LiveRoomHomePageActivity> shown;
    private ServiceController<DataManagerService> service;

    @Before
    public void serve() throws Exception {
        backEnd = new LocalGateway(2001, "viewer");
        // the session of the older client (the guards' ask) and of the older data loader (set below)
        backEnd.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
        // the user's free stars, which the page asks once open
        backEnd.answers.put("/v1/star/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"starAvail\":\"3\"}}}");
        AppTestState.useLocalServer(backEnd.port());
        DataLoader.getLoader().setToken("t1");
        DataLoader.getLoader().setKey("s1");
        // what the system does when the page binds the data service by its action
        service = Robolectric.buildService(DataManagerService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DataManagerService.class),
                service.get().onBind(new Intent(IDataManagerService.class.getName())));
    }

    @After
    public void restore() {
        if (shown != null) {
            shown.pause().stop().destroy();
        }
        service.destroy();
        DataLoader.getLoader().setToken(null);
        DataLoader.getLoader().setKey(null);
        AppTestState.restoreBackEnd();
        backEnd.close();
        AppTestState.newEventBus();
        // the page loads the gift tables that the data service keeps into the gift list
        Gifts.getInstance().clear();
    }

    private LiveRoomHomePageActivity open() {
        BeanHttpResponse answer = new BeanHttpResponse();
        answer.setBody(ROOM);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomHomePageActivity.class);
        intent.putExtra("intent.data.come.in.room", answer);
        shown = Robolectric.buildActivity(LiveRoomHomePageActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return shown.get();
    }

    @Test
    public void showsTheAnchorAndItsRoomKeyOpensTheRoom() throws Exception {
        backEnd.answers.put("/v2/room/88/patron", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"price\":30000,\"items\":[]}}}");
        backEnd.answers.put("/v1/room/get", ROOM);
        LiveRoomHomePageActivity page = open();
        assertEquals("Lin", ((TextView) page.findViewById(R.id.actorname)).getText().toString());
        assertEquals("evening songs", ((TextView) page.findViewById(R.id.roomnotify)).getText().toString());
        // 5000 seconds are 1.4 hours, rounded up to a tenth
        assertEquals("累计直播 1.4", ((TextView) page.findViewById(R.id.textv_livingduration)).getText().toString());
        LocalGateway.waitUntil(() -> backEnd.requests.containsKey("/v2/room/88/patron"));
        assertTrue(backEnd.requests.containsKey("/v2/room/88/patron"));

        page.findViewById(R.id.gotoliveroom).performClick();
        Intent[] room = new Intent[1];
        LocalGateway.waitUntil(() -> (room[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertNotNull(room[0]);
        assertEquals(LiveRoomActivity.class.getName(), room[0].getComponent().getClassName());
        assertEquals(ROOM, room[0].getStringExtra("intent.data.come.in.room"));
        assertTrue(backEnd.requests.get("/v1/room/get").contains("roomId=88"));
    }

    @Test
    public void followThenUnfollowOnceAnswered() throws Exception {
        backEnd.answers.put("/v1/attention/att", DONE);
        backEnd.answers.put("/v1/attention/cancel", DONE);
        LiveRoomHomePageActivity page = open();

        page.findViewById(R.id.button_follow).performClick();
        LocalGateway.waitUntil(() -> backEnd.requests.containsKey("/v1/attention/att"));
        assertTrue(backEnd.requests.get("/v1/attention/att"), backEnd.requests.get("/v1/attention/att").contains("1001"));
        // the answer, on the page's handler, marks the anchor followed
        LocalGateway.waitUntil(() -> ReflectionHelpers.<Boolean>getField(page, "mIsFocused"));
        assertTrue(ReflectionHelpers.<Boolean>getField(page, "mIsFocused"));

        page.findViewById(R.id.button_follow).performClick();
        LocalGateway.waitUntil(() -> backEnd.requests.containsKey("/v1/attention/cancel"));
        assertTrue(backEnd.requests.containsKey("/v1/attention/cancel"));
    }

    @Test
    public void theGiftKeyOpensTheGiftPageByItsAction() {
        LiveRoomHomePageActivity page = open();
        page.findViewById(R.id.button_sendpresent).performClick();
        Intent gift = shadowOf(page).getNextStartedActivity();
        assertEquals(1, gift.getIntExtra("intent.startfrom", 0));
        // the action resolves to the app's gift page, as on a device
        assertEquals(GiftActivity.class.getName(), page.getPackageManager().resolveActivity(gift, 0).activityInfo.name);
    }

    @Test
    public void theGiftTablesThatCameAfterTheOpenAreTakenOnceTheDataServiceIsBound() {
        GiftConfig.getInstance().updateGiftConfig("{}");
        // the gift tables' answer, which the gift config also asks in the background
        String gifts = "{\"response\":{\"code\":\"SUCCESS\"},\"sign\":\"g1\",\"gifts\":{\"5\":{\"id\":\"5\",\"name\":\"rose\",\"price\":12}},"
                + "\"show\":{\"5\":[{\"gid\":1,\"name\":\"hot\",\"giftIds\":[5]}]},\"multiConf\":{\"0\":[{\"num\":10,\"name\":\"ten\"}]}}";
        backEnd.answers.put("/v2/gift/get", gifts);
        BeanHttpResponse answer = new BeanHttpResponse();
        answer.setBody(ROOM);
        shown = Robolectric.buildActivity(LiveRoomHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveRoomHomePageActivity.class).putExtra("intent.data.come.in.room", answer)).create();
        // it comes in after the page read its (empty) tables, before the bind is answered
        GiftConfig.getInstance().updateGiftConfig(gifts);
        shown.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hot", Gifts.getInstance().getAllGiftByName().get(0).name);
        assertEquals(12, Gifts.getInstance().getRoomGiftById("5").getPrice());
        GiftConfig.getInstance().updateGiftConfig("{}");
    }
}
