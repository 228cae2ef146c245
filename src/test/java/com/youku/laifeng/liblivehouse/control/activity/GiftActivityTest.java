/*
 * Every test calls open, which starts a gateway answering the token and gift-send paths. open also
 * loads a catalog with one gift (id 5, rose, price 12), one room tab (gid 1) and one quantity
 * (ten), and sets the balance to 100 coins. It then starts GiftActivity through its own start
 * method and builds the page from the captured intent. Pages are laid out at 480 by 800 by hand,
 * so their grids have child views to tap. The teardown finishes the page and empties every shared
 * singleton the tests filled: gifts, tab proxies, quantities and sign-in.
 */
package com.youku.laifeng.liblivehouse.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets.StarTabViewProxy;
import com.youku.crazytogether.app.modules.livehouse.model.data.StarsRank;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabViewProxy;
import com.youku.laifeng.module.recharge.activity.RechargeActivity;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.util.DanmuSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The oldest room's gift page, its quantities: a tap on the number box opens the quantities, whose custom one opens
 * the keypad; a typed number that costs more than the balance turns sending off, a smaller one is sent as typed and
 * paid from the balance, and the recharge key opens the recharge screen by the older screens' action; in a multi-send
 * room the star picked on its star tab takes the gift.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    /**
     * Set only by open; restore closes it without a null check, so each test must call open.
     */
    private LocalGateway backEnd;
    private ActivityController<GiftActivity> shown;

    @After
    public void restore() {
        // The page is finished and taken through pause, stop and destroy before any shared state
        // is cleared.
        if (shown != null) {
            shown.get().finish();
            shown.pause().stop().destroy();
        }
        AppTestState.restoreBackEnd();
        backEnd.close();
        // The tab proxies are single instances, so their views are dropped for the next test to
        // rebuild; the star proxy's data is cleared too.
        GiftTabViewProxy.getInstance(null).clearViews();
        StarTabViewProxy.getInstance().clearViews();
        StarTabViewProxy.getInstance().clearStarData();
        Gifts.getInstance().updateRoomGift("", 0);
        Gifts.getInstance().updateGift("{}");
        DanmuSettings.getInstance().clear();
        DanmuSettings.getInstance().setGiftNumber("");
        AppTestState.signOut();
    }

    /**
     * Measures and lays out the content at exactly 480 by 800, so grids create the child views
     * that tap reads with getChildAt. It runs again whenever a panel becomes visible.
     */
    private static void layOut(Activity page) {
        View content = page.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
    }

    private static void tap(GridView grid, int position) {
        // The position serves as the id as well.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** The page as a room opens it (its extras, send type 9 a multi-send room), the room's gift tabs loaded first. */
    private GiftActivity open(int sendType) throws Exception {
        backEnd = new LocalGateway(2001, "viewer");
        backEnd.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
        backEnd.answers.put("/v1/gift/send", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{}}}");
        AppTestState.useLocalServer(backEnd.port());
        // Gift 5 costs 12, so each later balance follows from multiples of 12 taken from 100.
        Gifts.getInstance().updateGift("{\"5\":{\"id\":\"5\",\"name\":\"rose\",\"price\":12}}");
        Gifts.getInstance().updateRoomGift("[{\"gid\":1,\"name\":\"hot\",\"giftIds\":[5]}]", 0);
        // The gift quantities under key 0: one entry of 10 named ten, which the selector lists
        // before its custom entry.
        Gifts.getInstance().updateGiftsConfig("{\"0\":[{\"num\":10,\"name\":\"ten\"}]}");
        Activity room = Robolectric.setupActivity(Activity.class);
        // Tab id 1 matches the room gift's gid 1; the tests read this tab with getViewList(1).
        GiftTabViewProxy.getInstance(room).loadGiftTabs(room, 1);
        // Balance of 100 coins.
        UserInfo.getInstance().updateCoins("100");
        Intent intent = new Intent();
        intent.putExtra("intent.data.room.type", 1);
        intent.putExtra("intent.data.room.custom.gift.number", "0");
        intent.putExtra("intent.room.id", "88");
        intent.putExtra("intent.room.user.id", "2001");
        intent.putExtra("intent.room.actor.id", "1001");
        // Send type 0 is a plain room; the multi-send test passes 9.
        intent.putExtra("intent.room.send.gift.type", sendType);
        // start only records the started intent, so the page is then built from
        // shadowOf(room).getNextStartedActivity().
        GiftActivity.start(room, intent);
        shown = Robolectric.buildActivity(GiftActivity.class, shadowOf(room).getNextStartedActivity()).setup();
        GiftActivity page = shown.get();
        layOut(page);
        return page;
    }

    @Test
    public void aCustomNumberIsTypedOnTheKeypadAndSentOnlyWithinTheBalance() throws Exception {
        // A plain room, so the gift needs no star target.
        GiftActivity page = open(0);
        GridView gifts = (GridView) GiftTabViewProxy.getInstance(page).getViewList(1).get(0).findViewById(R.id.gift_grid_container);
        // Position 0 is the rose, the tab's only gift.
        tap(gifts, 0);

        EditText number = (EditText) page.findViewById(R.id.gift_send_number_edit);
        long now = SystemClock.uptimeMillis();
        // An up event at 10,10 on the number box opens the quantity selector.
        number.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.selector_container).getVisibility());
        layOut(page);
        // the quantities: the gift's configured ten, then the custom one
        tap((GridView) page.findViewById(R.id.selector_grid_view), 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.keyboard_container).getVisibility());
        // Choosing the custom quantity empties the number box before any key is typed.
        assertEquals("", number.getText().toString());

        layOut(page);
        GridView keypad = (GridView) page.findViewById(R.id.keyboard_gridview);
        // Keypad position 8 types 9, shown as x9; 9 roses cost 9 × 12 = 108, more than 100, so
        // send turns off and the label shows the shortfall text.
        tap(keypad, 8);
        assertEquals("x9", number.getText().toString());
        View send = page.findViewById(R.id.gift_send_btn);
        assertFalse(send.isEnabled());
        TextView balance = (TextView) page.findViewById(R.id.gift_balance_label);
        assertTrue(balance.getText().toString(), balance.getText().toString().contains("余额不足"));
        // Position 11 removes the 9 and position 7 types 8; 8 × 12 = 96 fits within 100, so send
        // turns back on.
        tap(keypad, 11);
        tap(keypad, 7);
        assertTrue(send.isEnabled());

        send.performClick();
        // The balance label updates only after the send is answered; 100 − 96 = 4 is expected.
        LocalGateway.waitUntil(() -> balance.getText().toString().startsWith("余额：4"));
        // The request body carries the typed quantity as quantity=8.
        assertTrue(backEnd.requests.get("/v1/gift/send").contains("quantity=8"));
        // paid: 4 left, short of eight more
        assertEquals("余额：4（余额不足）", balance.getText().toString());
        assertFalse(send.isEnabled());
    }

    @Test
    public void aGiftBeyondTheBalanceOffersTheRechargeScreenByItsAction() throws Exception {
        GiftActivity page = open(0);
        // Drops the balance to 5 after open, below the rose's price of 12.
        UserInfo.getInstance().updateCoins("5");
        GridView gifts = (GridView) GiftTabViewProxy.getInstance(page).getViewList(1).get(0).findViewById(R.id.gift_grid_container);
        tap(gifts, 0);
        assertFalse(page.findViewById(R.id.gift_send_btn).isEnabled());
        TextView balance = (TextView) page.findViewById(R.id.gift_balance_label);
        assertEquals("余额：5（余额不足）", balance.getText().toString());

        // The recharge key starts an intent that resolves to RechargeActivity by its action, and
        // it finishes the gift page.
        page.findViewById(R.id.gift_recharge_btn).performClick();
        Intent recharge = shadowOf(page).getNextStartedActivity();
        ResolveInfo screen = page.getPackageManager().resolveActivity(recharge, 0);
        assertEquals(RechargeActivity.class.getName(), screen.activityInfo.name);
        assertTrue(page.isFinishing());
    }

    @Test
    public void inAMultiSendRoomThePickedStarTakesTheGift() throws Exception {
        // The star tab is built before open, with a single star whose anchorId is 43.
        StarsRank.StarEntity star = new StarsRank.StarEntity();
        star.anchorId = 43;
        star.anchorName = "Bo";
        StarTabViewProxy.getInstance().buildStarViews(RuntimeEnvironment.getApplication(), Arrays.asList(star));
        // Send type 9 makes this a multi-send room.
        GiftActivity page = open(9);
        View send = page.findViewById(R.id.gift_send_btn);
        GridView gifts = (GridView) GiftTabViewProxy.getInstance(page).getViewList(1).get(0).findViewById(R.id.gift_grid_container);
        tap(gifts, 0);
        // With a gift chosen but no star picked, send stays off.
        assertFalse(send.isEnabled());

        GridView stars = (GridView) StarTabViewProxy.getInstance().getStarViews().findViewById(R.id.star_grid_container);
        tap(stars, 0);
        assertTrue(send.isEnabled());
        send.performClick();
        LocalGateway.waitUntil(() -> backEnd.requests.containsKey("/v1/gift/send"));
        // The gift goes to the picked star's anchorId, 43, as targetUserId.
        assertTrue(backEnd.requests.get("/v1/gift/send").contains("targetUserId=43"));
    }
}
