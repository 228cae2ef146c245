/*
 * @Before loads the gift config from a short-lived gateway into ParseGiftDataUtil and stores a
 * user with 5000 coins in LoginDBInfo. It also parses the red packets. open builds the panel for a
 * room type and idles 200 ms. pickAndSend taps a grid cell, presses send and returns the panel's
 * sessionId. The tests post socket answers carrying that id and read the balance text, a toast or
 * a dialog. @After empties the shared gift data and signs out.
 */
package com.youku.crazytogether.app.modules.send_gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.send_gift.activity.SendGiftActivity2;
import com.youku.crazytogether.app.modules.send_gift.fragment.GiftBaseFragment;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.util.GiftConfigRequestUtil2;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.laifeng.personalpage.LocalGateway;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The older gift panel: the gifts that the room asked the back-end for (lib/gift's gift config) fill its pages; a gift
 * picked on its page is sent on the room socket, and the answer takes its price from the
 * balance, or offers a recharge when the coins are too few; the people room's page adds the red packets, and a packet's
 * answer counts only for the packet this panel sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SendGiftPanelTest {

    /**
     * rose (id 11) costs 10 and car (id 12) costs 900. Show "1" has one category, gid 3, listing
     * both, and multiConf "0" offers counts 10 and 66.
     */
    private static final String GIFTS = "{\"gifts\":{\"11\":{\"id\":11,\"name\":\"rose\",\"price\":10},"
            + "\"12\":{\"id\":12,\"name\":\"car\",\"price\":900}},"
            + "\"show\":{\"1\":[{\"gid\":3,\"name\":\"hot\",\"giftIds\":[11,12]}]},"
            + "\"multiConf\":{\"0\":[{\"num\":10,\"name\":\"ten\"},{\"num\":66,\"name\":\"sixty-six\"}]}}";
    /**
     * The packets are keyed 32 before 31, yet the tests expect lucky (100) before big (500), so
     * the order comes from coin.
     */
    private static final String RED_PACKS = "{\"redpacks\":{\"32\":{\"id\":32,\"name\":\"big\",\"coin\":500,\"copies\":9},"
            + "\"31\":{\"id\":31,\"name\":\"lucky\",\"coin\":100,\"copies\":5}}}";

    private SendGiftActivity2 panel;

    @Before
    public void signInAndLoadGifts() throws Exception {
        // The gateway is closed before any panel opens, so the panel reads its gifts from
        // ParseGiftDataUtil and not from the network.
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v2/gift/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":" + GIFTS + "}}");
            new GiftConfigRequestUtil2().requestGiftConfig();
            // "1" and 3 are the show id and the category gid from GIFTS.
            LocalGateway.waitUntil(() -> ParseGiftDataUtil.getInstance().getCategoryOne("1", 3) != null);
        } finally {
            AppTestState.restoreBackEnd();
        }
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        me.mUserName = "me";
        me.mCoins = 5000;
        // 5000 coins appear on the panel as "5,000".
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        ParseGiftDataUtil.getInstance().parseRedPackAny(RED_PACKS);
    }

    private void open(int roomType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendGiftActivity2.class)
                .putExtra("room_type", roomType).putExtra("show_id", "1").putExtra("room_id", "5").putExtra("anchor_id", "7");
        panel = Robolectric.buildActivity(SendGiftActivity2.class, intent).setup().get();
        AppTestState.letBoundTapsThrough();
        // Runs the main looper 200 ms ahead so that delayed work from opening has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @After
    public void closeAndForget() throws Exception {
        panel.finish();
        // ParseGiftDataUtil outlives the test, so it is emptied and its last selection is reset to
        // -1.
        ParseGiftDataUtil.getInstance().parseGiftAny("{\"gifts\":{},\"show\":{},\"multiConf\":{}}");
        ParseGiftDataUtil.getInstance().parseRedPackAny("{\"redpacks\":{}}");
        ParseGiftDataUtil.getInstance().setLastSelectedGid(-1);
        AppTestState.signOut();
    }

    private String pickAndSend(int position) {
        // The first fragment is the first gift page, and its first grid holds the category's
        // cells.
        GiftBaseFragment page = (GiftBaseFragment) panel.getSupportFragmentManager().getFragments().get(0);
        GridView grid = page.gridViewByAdapter.values().iterator().next();
        grid.performItemClick(null, position, position);
        // A fresh pick starts at a count of 1.
        assertEquals("1", ((TextView) panel.findViewById(R.id.id_tv_selected_num)).getText().toString());
        panel.findViewById(R.id.id_btn_send).performClick();
        // sessionId is private and is read through reflection; the socket answer must echo it in
        // _sid.
        return ReflectionHelpers.getField(panel, "sessionId");
    }

    @Test
    public void aPickedGiftIsSentAndItsPriceLeavesTheBalance() {
        open(0);
        assertEquals("余额: 5,000", ((TextView) panel.findViewById(R.id.id_coin)).getText().toString());
        String sid = pickAndSend(0);
        assertTrue(sid.startsWith("SendGift"));

        // The answer's cd is 0 and its _sid matches, so rose's price leaves the balance: 5000 - 10
        // = 4990.
        SocketIOClient.getInstance().postEvent2Bussiness("SendGift_response", "{\"body\":{\"cd\":0,\"_sid\":\"" + sid + "\"}}");
        assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "成功赠送 1 个 rose"));
        assertEquals("余额: 4,990", ((TextView) panel.findViewById(R.id.id_coin)).getText().toString());
    }

    @Test
    public void backPressedBeforeThePanelIsBuiltClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendGiftActivity2.class)
                .putExtra("room_type", 0).putExtra("show_id", "1").putExtra("room_id", "5").putExtra("anchor_id", "7");
        panel = Robolectric.buildActivity(SendGiftActivity2.class, intent).setup().get();
        // Back is pressed right after setup, without open's idling.
        panel.onBackPressed();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void tooFewCoinsOfferARechargeAndKeepTheBalance() {
        open(0);
        // Position 1 is car (900). The server's cd -3 brings the recharge dialog, and the balance
        // stays at 5000.
        String sid = pickAndSend(1);
        SocketIOClient.getInstance().postEvent2Bussiness("SendGift_response", "{\"body\":{\"cd\":-3,\"_sid\":\"" + sid + "\"}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("余额不足", ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("余额: 5,000", ((TextView) panel.findViewById(R.id.id_coin)).getText().toString());
    }

    @Test
    public void thePeopleRoomListsItsRedPacketsCheapestFirstAndSendsOneAsAPacket() {
        open(8);
        GiftBaseFragment page = (GiftBaseFragment) panel.getSupportFragmentManager().getFragments().get(0);
        GridView grid = page.gridViewByAdapter.values().iterator().next();
        // Room type 8 appends the two packets after rose and car, cheapest first: 4 cells.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("lucky", ((GiftInfoBean) grid.getAdapter().getItem(2)).name);
        assertEquals("big", ((GiftInfoBean) grid.getAdapter().getItem(3)).name);

        // Position 2 is lucky, so a packet costs 100 coins.
        String sid = pickAndSend(2);
        assertTrue(sid.startsWith("PLUAssignRedpack"));
        // An answer carrying another _sid changes nothing; the matching one takes 5000 - 100 =
        // 4900.
        SocketIOClient.getInstance().postEvent2Bussiness("PLUAssignRedpack_response", "{\"body\":{\"cd\":0,\"_sid\":\"other\"}}");
        assertEquals("余额: 5,000", ((TextView) panel.findViewById(R.id.id_coin)).getText().toString());
        SocketIOClient.getInstance().postEvent2Bussiness("PLUAssignRedpack_response", "{\"body\":{\"cd\":0,\"_sid\":\"" + sid + "\"}}");
        assertEquals("余额: 4,900", ((TextView) panel.findViewById(R.id.id_coin)).getText().toString());
    }

    @Test
    public void aCountPickedFromTheListIsSentAndPaidInFull() {
        open(0);
        GiftBaseFragment page = (GiftBaseFragment) panel.getSupportFragmentManager().getFragments().get(0);
        // Picks rose before opening the count list.
        page.gridViewByAdapter.values().iterator().next().performItemClick(null, 0, 0);
        ViewSwitcher switcher = (ViewSwitcher) panel.findViewById(R.id.id_view_switcher_id);
        panel.findViewById(R.id.id_sel_num_layout).performClick();
        // Tapping the count layout switches to child 1, the count grid.
        assertEquals(1, switcher.getDisplayedChild());
        GridView counts = (GridView) panel.findViewById(R.id.id_gift_config_layout).findViewById(R.id.id_gv);
        // The grid holds three entries, while multiConf lists two counts.
        assertEquals(3, counts.getAdapter().getCount());

        // Position 1 picks 66 and switches back to child 0; 66 × 10 = 660, so 5000 becomes 4340.
        counts.performItemClick(null, 1, 1);
        assertEquals(0, switcher.getDisplayedChild());
        assertEquals("66", ((TextView) panel.findViewById(R.id.id_tv_selected_num)).getText().toString());
        panel.findViewById(R.id.id_btn_send).performClick();
        String sid = ReflectionHelpers.getField(panel, "sessionId");
        SocketIOClient.getInstance().postEvent2Bussiness("SendGift_response", "{\"body\":{\"cd\":0,\"_sid\":\"" + sid + "\"}}");
        assertEquals("余额: 4,340", ((TextView) panel.findViewById(R.id.id_coin)).getText().toString());
    }

    @Test
    public void aGiftOfTheShowsListThatTheGiftsLackIsLeftOutOfThePage() throws Exception {
        // Gift 13 is listed under the show but missing from gifts.
        ParseGiftDataUtil.getInstance().parseGiftAny(GIFTS.replace("[11,12]", "[11,13,12]"));
        open(0);
        GiftBaseFragment page = (GiftBaseFragment) panel.getSupportFragmentManager().getFragments().get(0);
        GridView grid = page.gridViewByAdapter.values().iterator().next();
        // 13 is skipped without a gap: two cells, with car at index 1.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("car", ((GiftInfoBean) grid.getAdapter().getItem(1)).name);
    }

    @Test
    public void aGiftPickedBeforeTheAnswerOfTheLastSendLeavesWhatThatSendCost() {
        open(0);
        String sid = pickAndSend(0);
        GiftBaseFragment page = (GiftBaseFragment) panel.getSupportFragmentManager().getFragments().get(0);
        // Car is picked after rose was sent and before its answer arrives.
        page.gridViewByAdapter.values().iterator().next().performItemClick(null, 1, 1);
        SocketIOClient.getInstance().postEvent2Bussiness("SendGift_response", "{\"body\":{\"cd\":0,\"_sid\":\"" + sid + "\"}}");
        // The answer takes rose's 10, not car's 900, giving 4990.
        assertEquals("余额: 4,990", ((TextView) panel.findViewById(R.id.id_coin)).getText().toString());
    }
}
