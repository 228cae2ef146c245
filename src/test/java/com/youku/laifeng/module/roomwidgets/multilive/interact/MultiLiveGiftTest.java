/*
 * Opens MultiBroadcastActivity against a LocalGateway serving a token, room info with one gift
 * module, empty widgets and mic info, and a two-gift list, then works the gift page inside the
 * "InteractFragment" pane. With a balance of 50 the 900 gift must bring up a dialog and queue
 * nothing. The 10 gift must be queued in SocketIOClient's mStartUpMap, aimed at the anchor set by
 * a mic event. Gift and socket state sit in shared singletons (SocketIOClient, ParseGiftDataUtil,
 * UserInfo, LoadingRetryHelper, AppTestState), so the finally block resets each one whether or not
 * the assertions pass.
 */
package com.youku.laifeng.module.roomwidgets.multilive.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.loadingretry.LoadingRetryHelper;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.multibroadcast.activity.MultiBroadcastActivity;
import com.youku.laifeng.personalpage.LocalGateway;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The multi-anchor room's gift page (the interaction pane's first module, the older multibroadcast gift page's built
 * version): it lists the show's gifts; a gift that the balance does not cover offers a recharge, one that it covers
 * goes up the room socket to the anchor on the mic.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLiveGiftTest {

    /**
     * Returns null until the pane exists and its gift page has a view. Callers therefore poll it
     * inside waitUntil rather than calling it once.
     */
    private static InteractGiftFragment giftPage(MultiBroadcastActivity room) {
        Fragment pane = room.getSupportFragmentManager().findFragmentByTag("InteractFragment");
        // A missing pane gives an empty list, so the loop runs zero times instead of failing on
        // null.
        for (Fragment page : pane == null ? java.util.Collections.<Fragment>emptyList() : pane.getChildFragmentManager().getFragments()) {
            if (page instanceof InteractGiftFragment && page.getView() != null) {
                return (InteractGiftFragment) page;
            }
        }
        return null;
    }

    /** What went up the room socket as a gift, of what the socket client keeps until it is answered. */
    private static java.util.List<JSONObject> giftsSent(Map<String, Object> sent) {
        // Reads each pending entry's "name" and "args" fields by reflection. The loop walks a
        // toArray copy of the values, so entries the socket code adds or removes meanwhile do not
        // disturb it.
        java.util.List<JSONObject> gifts = new java.util.ArrayList<>();
        for (Object up : sent.values().toArray()) {
            if ("LivehouseSendGiftV2".equals(ReflectionHelpers.getField(up, "name"))) {
                gifts.add(ReflectionHelpers.getField(up, "args"));
            }
        }
        return gifts;
    }

    @Test
    public void theGiftPageOffersARechargeBeyondTheBalanceAndSendsAGiftItCovers() throws Exception {
        ActivityController<MultiBroadcastActivity> controller = null;
        // The map is fetched before the try, so the finally block can strip gift entries from it
        // even when the test fails early.
        Map<String, Object> sent = ReflectionHelpers.getField(SocketIOClient.getInstance(), "mStartUpMap");
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // master id 8 is the anchor. The single module of type 0 makes the pane's first page
            // the gift page, and showId 1 selects the "1" group in the gift list.
            gateway.answers.put("/room/1001/get_room_info/v2", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{"
                    + "\"owner\":{\"id\":7,\"nickName\":\"owner\"},\"master\":{\"id\":8,\"nickName\":\"anchor8\"},\"user\":{\"id\":1001},"
                    + "\"room\":{\"id\":1001,\"name\":\"room\",\"status\":1,\"showId\":1},\"screen\":{\"id\":5},\"roomUser\":{},"
                    + "\"livehouseConfView\":{\"headPic\":\"\",\"modules\":[{\"id\":1,\"title\":\"gifts\",\"type\":0}]}}}}");
            gateway.answers.put("/room/1001/widget/get", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"widgets\":[]}}}");
            gateway.answers.put("/room/1001/get_mic_info_v2", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"mcs\":\"[]\"}}}");
            // Group 1 lists giftIds [11, 12], so the grid shows the rose (price 10) at position 0
            // and the car (price 900) at position 1.
            gateway.answers.put("/v2/gift/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"g1\","
                    + "\"gifts\":{\"11\":{\"id\":11,\"name\":\"rose\",\"price\":10},\"12\":{\"id\":12,\"name\":\"car\",\"price\":900}},"
                    + "\"show\":{\"1\":[{\"gid\":3,\"name\":\"hot\",\"giftIds\":[11,12]}]},\"multiConf\":{}}}}");
            // With 50 coins the rose is covered (10 ≤ 50) and the car is not (900 > 50).
            UserInfo.getInstance().updateCoins("50");
            LoadingRetryHelper.loadingLayoutId = R.layout.lf_layout_loading_default; // as the app sets it at its start

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiBroadcastActivity.class).putExtra("intent.room.id", "1001");
            controller = Robolectric.buildActivity(MultiBroadcastActivity.class, intent).setup();
            MultiBroadcastActivity room = controller.get();
            // The page is created after the room data arrives, so both its existence and the
            // grid's item count are polled.
            LocalGateway.waitUntil(() -> giftPage(room) != null && giftPage(room).gridView.getRefreshableView().getCount() > 2);
            InteractGiftFragment page = giftPage(room);
            GridView grid = page.gridView.getRefreshableView();
            // the pane's show() puts up the loading view; the gifts are shown, not covered by it (the page's wait thread
            // posts the loading view, then the gifts, to the main thread: wait for both)
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the page's view is checked every 500 ms
                // mLoadingState staying at UNSET means the page has not yet reached a loading
                // state. Until it changes, visible ancestors prove nothing.
                boolean shown = (int) ReflectionHelpers.getField(page, "mLoadingState") != InteractGiftFragment.LOADING_STATE_UNSET;
                // Checks each level from the grid up to, but not including, the page's root. Any
                // hidden ancestor would hide the gifts.
                for (View v = grid; v != page.getView(); v = (View) v.getParent()) {
                    shown &= v.getVisibility() == View.VISIBLE;
                }
                return shown;
            });
            // Repeats the walk with assertEquals, so a failure names the exact level that is not
            // VISIBLE.
            for (View v = grid; v != page.getView(); v = (View) v.getParent()) {
                assertEquals(View.VISIBLE, v.getVisibility());
            }
            assertEquals("rose", ((GiftInfoBean) grid.getItemAtPosition(0)).name);
            assertEquals("car", ((GiftInfoBean) grid.getItemAtPosition(1)).name);
            // the anchor on the mic is the gift's target
            EventBus.getDefault().post(new ImDownEvents.MicChangeEvent("{\"body\":\"{\\\"mu\\\":{\\\"u\\\":8}}\"}"));
            shadowOf(Looper.getMainLooper()).idle();

            // Selects position 1, the 900 car, which the balance of 50 cannot pay for.
            grid.performItemClick(null, 1, 1);
            page.sendButton.performClick();
            Dialog recharge = ShadowDialog.getLatestDialog();
            assertNotNull(LocalGateway.withText(recharge.getWindow().getDecorView(), "余额不足"));
            recharge.dismiss();
            // The uncovered gift must not reach the socket queue at all.
            assertEquals(0, giftsSent(sent).size());

            // Position 0 is the rose at 10, which the balance covers.
            grid.performItemClick(null, 0, 0);
            page.sendButton.performClick();
            // Polled, because the send reaches the queue after the click handler returns.
            LocalGateway.waitUntil(() -> giftsSent(sent).size() == 1);
            JSONObject gift = giftsSent(sent).get(0);
            // g is the gift id 11. ti is the string "8" from the mic event's user. r is the room
            // 1001 from the intent.
            assertEquals(11, gift.getLong("g"));
            assertEquals("8", gift.getString("ti"));
            assertEquals(1001, gift.getLong("r"));
            // The balance text still reads 50 right after the send.
            assertEquals("50星币", ((TextView) page.getView().findViewById(R.id.lf_gsw_tv_coin)).getText().toString());
        } finally {
            if (controller != null) {
                // finish followed by pause, stop and destroy brings the room fully down, so it
                // does not outlive the test.
                controller.get().finish();
                controller.pause().stop().destroy();
            }
            // Removes only the gift entries, leaving any other pending socket calls in the shared
            // map alone.
            sent.values().removeIf(up -> "LivehouseSendGiftV2".equals(ReflectionHelpers.getField(up, "name")));
            // Parsing empty tables resets the gift singleton, so the next test does not see rose
            // and car.
            ParseGiftDataUtil.getInstance().parseGiftAny("{\"gifts\":{},\"show\":{},\"multiConf\":{}}");
            // Clears the remembered selection, so a later grid does not start with gift 11 picked.
            ParseGiftDataUtil.getInstance().setLastSelectedGid(-1);
            LoadingRetryHelper.loadingLayoutId = 0;
            AppTestState.restoreBackEnd();
            AppTestState.signOut();
        }
    }
}
