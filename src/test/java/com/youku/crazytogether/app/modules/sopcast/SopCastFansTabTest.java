/*
 * Checks the fans tab's user list, hot rank and hang-up sheet inside a Robolectric activity.
 * openTab inflates the tab and gives it a parsed room with a pend price of 5000 and a hot value.
 * It then calls init, sets room type 0 and drains the main looper. User lists arrive through
 * onListDataChange as batches, the hot rank comes from the local gateway's screen_ranking answer,
 * and the sheet's texts follow the signed-in user's coin balance. tearDown clears the chat data
 * manager and resets the token, back end, sign-in and event bus that the tests share.
 */
package com.youku.crazytogether.app.modules.sopcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabFans_v2;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatDataManager;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fans tab of the anchor's room: the room's users as its user list answers give them, the anchor first and each
 * user once; the hot rank of the show from the back-end at its head; the hang-up sheet that its head row's button
 * opens, which offers the hang-up when the balance covers the price and a recharge when it does not.
 */
@RunWith(RobolectricTestRunner.class)
public class SopCastFansTabTest {

    @After
    public void tearDown() {
        ChatDataManager.getInstance().clear();
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        AppTestState.newEventBus();
    }

    private static ViewTabFans_v2 openTab(Activity activity) {
        ViewTabFans_v2 tab = (ViewTabFans_v2) LayoutInflater.from(activity).inflate(R.layout.view_tab_fans_v2, null);
        activity.setContentView(tab);
        BeanRoomInfo room = new BeanRoomInfo();
        // pendPrice 5000 is the price the hang-up test sets the balance against, and room type 0
        // agrees with setRoomType(0) below.
        room.parser("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"anchor\":{\"id\":\"7\",\"nickName\":\"anchor\","
                + "\"faceUrl\":\"\",\"level\":\"3\"},\"room\":{\"id\":\"88\",\"type\":\"0\",\"pendPrice\":\"5000\"},"
                + "\"screen\":{\"hot\":\"12\"},\"user\":{\"pended\":\"false\"}}}}");
        tab.setRoomInfo(room);
        tab.init(activity);
        tab.setRoomType(0);
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    private static String names(ListView list) {
        StringBuilder shown = new StringBuilder();
        // Walks the laid-out child rows rather than the adapter, and skips rows without a name
        // view, so only the user rows on screen are counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.audience_name_tv);
            if (name != null) {
                shown.append(name.getText()).append(';');
            }
        }
        return shown.toString();
    }

    @Test
    public void theTabListsTheRoomsUsersUnderTheHotRankOfTheShow() throws Exception {
        try (LocalGateway gateway = new LocalGateway(101, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/room/88/screen_ranking", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":["
                    + "{\"userId\":\"201\",\"nickName\":\"fan1\",\"faceUrl\":\"\",\"coins\":\"300\"},"
                    + "{\"userId\":\"202\",\"nickName\":\"fan2\",\"faceUrl\":\"\",\"coins\":\"200\"}]}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ViewTabFans_v2 tab = openTab(activity);
            ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                    tab.findViewById(R.id.fans_scrollcontainer)).getRefreshableView();

            // Two batches arrive with fan2 in both. The list keeps fan2 once, so it reads anchor,
            // fan1, fan2, fan3.
            tab.onListDataChange("{\"roomid\":\"88\",\"batch\":\"0\",\"data\":[{\"uid\":\"201\",\"nickname\":\"fan1\"},"
                    + "{\"uid\":\"202\",\"nickname\":\"fan2\"}]}");
            tab.onListDataChange("{\"roomid\":\"88\",\"batch\":\"1\",\"data\":[{\"uid\":\"202\",\"nickname\":\"fan2\"},"
                    + "{\"uid\":\"203\",\"nickname\":\"fan3\"}]}");
            // The list is given a real size because a list with no size lays out no child rows,
            // and names would then return an empty string.
            list.layout(0, 0, 480, 4000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("anchor;fan1;fan2;fan3;", names(list));

            // reload fetches screen_ranking from the gateway away from the test thread, so the
            // test polls until fan1 fills the first podium slot.
            tab.reload();
            TextView first = (TextView) tab.findViewById(R.id.ranking_name_1);
            LocalGateway.waitUntil(() -> "fan1".contentEquals(first.getText()));
            assertEquals("fan1", first.getText().toString());
            assertEquals("fan2", ((TextView) tab.findViewById(R.id.ranking_name_2)).getText().toString());
            assertEquals("本场热度", ((TextView) tab.findViewById(R.id.ranking_gift_count_title)).getText().toString());
        }
    }

    @Test
    public void theHangUpSheetOffersTheHangUpWhenTheBalanceCoversThePriceElseARecharge() {
        String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"1001\",\"ytid\":\"1001\",\"ul\":\"1\","
                + "\"nickName\":\"me\",\"faceUrl\":\"\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
        // Signs in as user 1001 so that the sheet has a balance to read.
        UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
        UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);
        // A balance of 4999 is one below the 5000 price, so the sheet should offer a recharge and
        // state the short balance.
        UserInfo.getInstance().updateCoins("4999");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewTabFans_v2 tab = openTab(activity);
        ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                tab.findViewById(R.id.fans_scrollcontainer)).getRefreshableView();
        list.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();

        // The head row's hang-up button is found by its text, and clicking it opens the sheet as
        // the latest popup window.
        LocalGateway.withText(list, "挂机").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        assertEquals("5,000星币/月", ((TextView) sheet.getContentView().findViewById(R.id.pend_price_tv)).getText().toString());
        assertEquals("立即充值", ((TextView) sheet.getContentView().findViewById(R.id.hang_up_btn_text)).getText().toString());
        assertEquals("余额4999星币，不足开通", ((TextView) sheet.getContentView().findViewById(R.id.hang_up_banlances_hint)).getText().toString());

        // At 5000 the balance equals the price, which is enough. After refreshHangUpWindow rereads
        // it, the sheet offers the hang-up with the special-price hint.
        UserInfo.getInstance().updateCoins("5000");
        tab.refreshHangUpWindow();
        assertEquals("点击开通", ((TextView) sheet.getContentView().findViewById(R.id.hang_up_btn_text)).getText().toString());
        assertEquals("限时特价", ((TextView) sheet.getContentView().findViewById(R.id.hang_up_banlances_hint)).getText().toString());
        sheet.dismiss();
    }
}
