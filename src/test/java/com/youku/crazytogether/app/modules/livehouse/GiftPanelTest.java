/*
 * Drives the gift panel activity end to end against a local gateway. setUp signs in user 10001
 * with 5000 coins, loads a two-gift catalogue and one room tab, and answers success to the send
 * path. open() follows the control panel's order: it loads the gift tabs on a host activity and
 * launches the panel with the room's extras. It then measures and lays out the content at 480x800
 * so the grids have child views to click. Each test picks a grid cell, sets a quantity, presses
 * send, and reads what reached the gateway. restore() empties every singleton and flag that setUp
 * and the tests touch.
 */
package com.youku.crazytogether.app.modules.livehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.giftPanel.activity.GiftActivity;
import com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets.StarTabViewProxy;
import com.youku.crazytogether.app.modules.livehouse.model.data.StarsRank;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabViewProxy;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The room's gift panel page: opened by the control panel with the room's extras, it lists the gift tabs that the
 * control panel built, and sends the picked gift in the chosen quantity to the anchor, or in a multi-send room to
 * the star picked on its star tab; a gift to oneself is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    /**
     * Created anew for each test in setUp and closed in restore(); its requests map is read by
     * path to check what the panel sent.
     */
    private LocalGateway gateway;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        gateway = new LocalGateway(10001, "me");
        AppTestState.useLocalServer(gateway.port());
        // Empty success data, so any send the panel makes is answered with success.
        gateway.answers.put("/v1/gift/send", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{}}}");
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        // The starting balance that the first test reads back from the balance label.
        me.mCoins = 5000;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        // Gift 5 costs 12000 and gift 6 costs 3, so only gift 6 fits in 5000 coins; two of it take
        // the balance to 5000 - 2 × 3 = 4994.
        Gifts.getInstance().updateGift("{\"5\":{\"id\":\"5\",\"name\":\"rose\",\"price\":12000},"
                + "\"6\":{\"id\":\"6\",\"name\":\"star\",\"price\":3}}");
        // One tab, gid 1, with gifts 5 then 6, so grid position 1 is gift 6, the giftId the first
        // test checks.
        Gifts.getInstance().updateRoomGift("[{\"gid\":1,\"name\":\"hot\",\"giftIds\":[5,6]}]", 0);
    }

    @After
    public void restore() {
        gateway.close();
        // These singletons keep views and data between tests in the same process, so the gift
        // tabs, star views, star data and gift catalogue are emptied here.
        GiftTabViewProxy.getInstance(null).clearViews();
        StarTabViewProxy.getInstance().clearViews();
        StarTabViewProxy.getInstance().clearStarData();
        Gifts.getInstance().updateRoomGift("", 0);
        Gifts.getInstance().updateGift("{}");
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** The panel as the control panel opens it (its extras), the gift tabs loaded first as it loads them. */
    private GiftActivity open(String actorId, int sendType) {
        // The host the panel is launched from; the gift tabs are loaded into the shared proxy on
        // it before launch, the order the control panel uses.
        Activity room = Robolectric.setupActivity(Activity.class);
        GiftTabViewProxy.getInstance(room).loadGiftTabs(room, 0);
        Intent intent = new Intent();
        intent.putExtra("intent.data.come.in.room.gift.landscape", false);
        intent.putExtra("intent.startfrom", 0);
        intent.putExtra("intent.data.room.type", 0);
        // Ids and the custom gift number go in as strings, and the start, room type and send type
        // as ints; an extra read back with a different type would come out as null or the default.
        intent.putExtra("intent.data.room.custom.gift.number", "0");
        intent.putExtra("intent.room.id", "7");
        // 10001 is the user signed in by setUp, the same id as the first star in the multi-send
        // test.
        intent.putExtra("intent.room.user.id", "10001");
        intent.putExtra("intent.room.actor.id", actorId);
        intent.putExtra("intent.room.send.gift.type", sendType);
        // launch only records a started intent on the host, which Robolectric does not run, so the
        // intent is taken back and built with setup().
        GiftActivity.launch(room, intent);
        Intent started = shadowOf(room).getNextStartedActivity();
        GiftActivity panel = Robolectric.buildActivity(GiftActivity.class, started).setup().get();
        View content = panel.findViewById(android.R.id.content);
        // AdapterView children are created during layout, so without this measure and layout
        // getChildAt in pickAndSend would return null.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        return panel;
    }

    private void pickAndSend(GiftActivity panel, GridView grid, int position, String quantity) {
        // The clicked view, position and id all refer to the same cell; the quantity is typed
        // after the pick and send is pressed last.
        grid.performItemClick(grid.getChildAt(position), position, position);
        ((EditText) panel.findViewById(R.id.gift_send_number_edit)).setText(quantity);
        panel.findViewById(R.id.gift_send_btn).performClick();
    }

    /** The grid of a page that the panel shows: the control panel's gift tab, or the star tab. */
    private GridView grid(View page) {
        View grid = page.findViewById(R.id.gift_grid_container);
        // A gift page holds gift_grid_container and a star page holds star_grid_container; the
        // gift grid is tried first.
        return (GridView) (grid != null ? grid : page.findViewById(R.id.star_grid_container));
    }

    @Test
    public void thePickedGiftGoesToTheAnchorAndIsPaidFromTheBalance() throws Exception {
        GiftActivity panel = open("42", 0);
        assertEquals("余额5000星币", ((TextView) panel.findViewById(R.id.gift_balance_label)).getText().toString());

        // Tab 0, page 0, position 1 (gift 6), quantity 2.
        pickAndSend(panel, grid(GiftTabViewProxy.getInstance(panel).getViewList(0).get(0)), 1, "2");
        TextView balance = (TextView) panel.findViewById(R.id.gift_balance_label);
        // The balance changes only after the asynchronous send, so the test waits for 4994 = 5000
        // - 2 × 3 before reading the request.
        LocalGateway.waitUntil(() -> balance.getText().toString().contains("4994"));
        String sent = gateway.requests.get("/v1/gift/send");
        // The whole body is the failure message; it must carry the actor from the extras (42),
        // room 7, gift 6 and quantity 2.
        assertTrue(sent, sent.contains("targetUserId=42") && sent.contains("roomId=7")
                && sent.contains("giftId=6") && sent.contains("quantity=2"));
        assertEquals("余额4994星币", balance.getText().toString());
    }

    @Test
    public void inAMultiSendRoomThePickedStarTakesTheGiftAndNoneGoesToOneself() throws Exception {
        // Star 10001 is the signed-in user and star 43 is another anchor, so the first pick is a
        // gift to oneself.
        StarsRank.StarEntity me = new StarsRank.StarEntity();
        me.anchorId = 10001;
        me.anchorName = "me";
        StarsRank.StarEntity bo = new StarsRank.StarEntity();
        bo.anchorId = 43;
        bo.anchorName = "Bo";
        // Built before open() so the star tab is ready when the panel comes up.
        StarTabViewProxy.getInstance().buildStarViews(RuntimeEnvironment.getApplication(), Arrays.asList(me, bo));
        // Send type 9 instead of 0 puts the panel on the path this test names, where a star is
        // picked.
        GiftActivity panel = open("42", 9);

        GridView stars = grid(StarTabViewProxy.getInstance().getStarViews());
        GridView gifts = grid(GiftTabViewProxy.getInstance(panel).getViewList(0).get(0));
        stars.performItemClick(stars.getChildAt(0), 0, 0);
        pickAndSend(panel, gifts, 1, "1");
        // Checked at once: nothing was recorded for the send path, so the gift to oneself was not
        // sent.
        assertNull(gateway.requests.get("/v1/gift/send"));

        // Picking Bo keeps the gift chosen before, so the label names both and a second send needs
        // no new pick.
        stars.performItemClick(stars.getChildAt(1), 1, 1);
        assertEquals("star，送给Bo", ((TextView) panel.findViewById(R.id.gift_selected_label)).getText().toString());
        panel.findViewById(R.id.gift_send_btn).performClick();
        // Waits for the asynchronous send, then checks it went to 43 rather than to actor 42 from
        // the extras.
        LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v1/gift/send"));
        assertTrue(gateway.requests.get("/v1/gift/send").contains("targetUserId=43"));
    }
}
