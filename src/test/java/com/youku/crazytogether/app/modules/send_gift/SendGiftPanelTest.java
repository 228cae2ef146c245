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

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.send_gift.activity.SendGiftActivity2;
import com.youku.crazytogether.app.modules.send_gift.fragment.GiftBaseFragment;
import com.youku.crazytogether.app.modules.send_gift.util.ParseGiftDataUtil;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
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
 * The older gift panel: a gift picked on its page is sent on the room socket, and the answer takes its price from the
 * balance, or offers a recharge when the coins are too few.
 */
@RunWith(RobolectricTestRunner.class)
public class SendGiftPanelTest {

    private static final String GIFTS = "{\"gifts\":{\"11\":{\"id\":11,\"name\":\"rose\",\"price\":10},"
            + "\"12\":{\"id\":12,\"name\":\"car\",\"price\":900}},"
            + "\"show\":{\"1\":[{\"gid\":3,\"name\":\"hot\",\"giftIds\":[11,12]}]},\"multiConf\":{}}";

    private SendGiftActivity2 panel;

    @Before
    public void signInAndLoadGifts() throws Exception {
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        me.mUserName = "me";
        me.mCoins = 5000;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        ParseGiftDataUtil.getInstance().parseGiftAny(GIFTS);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendGiftActivity2.class)
                .putExtra("room_type", 0).putExtra("show_id", "1").putExtra("room_id", "5").putExtra("anchor_id", "7");
        panel = Robolectric.buildActivity(SendGiftActivity2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @After
    public void closeAndForget() throws Exception {
        panel.finish();
        ParseGiftDataUtil.getInstance().parseGiftAny("{\"gifts\":{},\"show\":{},\"multiConf\":{}}");
        ParseGiftDataUtil.getInstance().setLastSelectedGid(-1);
        AppTestState.signOut();
    }

    private String pickAndSend(int position) {
        GiftBaseFragment page = (GiftBaseFragment) panel.getSupportFragmentManager().getFragments().get(0);
        GridView grid = page.gridViewByAdapter.values().iterator().next();
        grid.performItemClick(null, position, position);
        assertEquals("1", ((TextView) panel.findViewById(R.id.id_tv_selected_num)).getText().toString());
        panel.findViewById(R.id.id_btn_send).performClick();
        return ReflectionHelpers.getField(panel, "sessionId");
    }

    @Test
    public void aPickedGiftIsSentAndItsPriceLeavesTheBalance() {
        assertEquals("余额: 5,000", ((TextView) panel.findViewById(R.id.id_coin)).getText().toString());
        String sid = pickAndSend(0);
        assertTrue(sid.startsWith("SendGift"));

        SocketIOClient.getInstance().postEvent2Bussiness("SendGift_response", "{\"body\":{\"cd\":0,\"_sid\":\"" + sid + "\"}}");
        assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "成功赠送 1 个 rose"));
        assertEquals("余额: 4,990", ((TextView) panel.findViewById(R.id.id_coin)).getText().toString());
    }

    @Test
    public void tooFewCoinsOfferARechargeAndKeepTheBalance() {
        String sid = pickAndSend(1);
        SocketIOClient.getInstance().postEvent2Bussiness("SendGift_response", "{\"body\":{\"cd\":-3,\"_sid\":\"" + sid + "\"}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("余额不足", ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("余额: 5,000", ((TextView) panel.findViewById(R.id.id_coin)).getText().toString());
    }
}
