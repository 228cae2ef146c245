/*
 * Walks through the older room's red packet pages under Robolectric and feeds the socket answers
 * in through SocketIOClient.postEvent2Bussiness. The two send tests launch the send page from a
 * bare activity, type a count and an amount, then read the send button's enabled state and the
 * tip. The grab test creates the helper, announces a packet, and follows the started intents from
 * the room to the grab page and on to the record page. The helper is a singleton that every test
 * can reach, so it is released after each test.
 */
package com.youku.crazytogether.app.modules.livehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.redpacket.activity.LuckMoneyPacketActivity;
import com.youku.crazytogether.app.modules.livehouse.redpacket.activity.RedPacketRecordActivity;
import com.youku.crazytogether.app.modules.livehouse.redpacket.activity.SendRedPacketActivityV2;
import com.youku.crazytogether.app.modules.livehouse.redpacket.helper.LuckeyMoneyPacketHelper;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Red packets of the older room: sending one checks the balance and closes on the room socket's answer; a packet
 * announced on the socket opens the grab page, and the grab's answer opens the record of who got what.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @After
    public void releaseHelper() {
        // The no-argument getInstance() can return null here, for example after a send test that
        // never created the helper, so release is called only when there is a helper, and no
        // helper from one test is carried into the next.
        if (LuckeyMoneyPacketHelper.getInstance() != null) {
            LuckeyMoneyPacketHelper.getInstance().release();
        }
    }

    @Test
    public void sendingChecksTheBalanceAndClosesOnTheAnswer() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the launch instead of running it, so the started intent is taken
        // back and the page is built from it, carrying the extras that launch put in.
        SendRedPacketActivityV2.launch(room, 600, 100L);
        Intent started = shadowOf(room).getNextStartedActivity();
        SendRedPacketActivityV2 send = Robolectric.buildActivity(SendRedPacketActivityV2.class, started).setup().get();

        ((EditText) send.findViewById(R.id.editText_red_num_id)).setText("5");
        ((EditText) send.findViewById(R.id.editText_red_coin_id)).setText("200");
        // With a count of 5, the amount 200 is expected to be refused with the balance tip, and 20
        // is expected to be accepted.
        assertFalse(send.findViewById(R.id.btn_send_id).isEnabled());
        assertTrue(((TextView) send.findViewById(R.id.id_tv_tip1)).getText().toString().contains("余额不足"));
        ((EditText) send.findViewById(R.id.editText_red_coin_id)).setText("20");
        assertTrue(send.findViewById(R.id.btn_send_id).isEnabled());

        send.findViewById(R.id.btn_send_id).performClick();
        // The answer echoes the request id that the page keeps in its private field _sid_save,
        // with cd 0, so that it reads as the answer to the packet the page just sent.
        String sid = ReflectionHelpers.getField(send, "_sid_save");
        SocketIOClient.getInstance().postEvent2Bussiness("AssignRedpack_response",
                "{\"body\":{\"cd\":0,\"_sid\":\"" + sid + "\",\"m\":\"sent\"}}");
        // The answer is handled through the main looper, so the looper is drained before the test
        // checks that the page finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(send.isFinishing());
    }

    @Test
    public void aCountAboveFiftyKeepsItsNoteBesideAValidAmount() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        SendRedPacketActivityV2.launch(room, 600, 100L);
        Intent started = shadowOf(room).getNextStartedActivity();
        SendRedPacketActivityV2 send = Robolectric.buildActivity(SendRedPacketActivityV2.class, started).setup().get();

        ((EditText) send.findViewById(R.id.editText_red_coin_id)).setText("20");
        ((EditText) send.findViewById(R.id.editText_red_num_id)).setText("60");
        assertFalse(send.findViewById(R.id.btn_send_id).isEnabled());
        assertTrue(((TextView) send.findViewById(R.id.id_tv_tip1)).getText().toString().contains("1到50"));
    }

    @Test
    public void aPacketOnTheSocketOpensTheGrabPageAndItsAnswerTheRecord() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper is created against the room activity, and the grab page's intent is then
        // found among that activity's started intents.
        LuckeyMoneyPacketHelper.getInstance(room, 600);
        // The s field of the announced body is what the grab page is expected to show as its
        // title.
        SocketIOClient.getInstance().postEvent2Bussiness("assign_redpack", "{\"body\":{\"id\":9,\"c\":3,\"e\":60,\"s\":\"lucky\"}}");
        Intent grabIntent = shadowOf(room).getNextStartedActivity();
        assertEquals(LuckMoneyPacketActivity.class.getName(), grabIntent.getComponent().getClassName());
        LuckMoneyPacketActivity grab = Robolectric.buildActivity(LuckMoneyPacketActivity.class, grabIntent).setup().get();
        assertEquals("lucky", ((TextView) grab.findViewById(R.id.packet_title)).getText().toString());

        // The grab answer lists one winner, amy, with 20 coins. The record page is expected to be
        // started from the grab page, not from the room.
        SocketIOClient.getInstance().postEvent2Bussiness("GrabRedpack_response", "{\"body\":{\"cd\":0,\"s\":0,\"c\":20,\"an\":\"lucky\",\"tp\":5,"
                + "\"tc\":100,\"l\":[{\"r\":1,\"u\":7,\"n\":\"amy\",\"c\":20}]}}");
        Intent recordIntent = shadowOf(grab).getNextStartedActivity();
        assertEquals(RedPacketRecordActivity.class.getName(), recordIntent.getComponent().getClassName());
        RedPacketRecordActivity record = Robolectric.buildActivity(RedPacketRecordActivity.class, recordIntent).setup().get();
        ListView list = (ListView) record.findViewById(R.id.listView_id);
        assertEquals("20星币", ((TextView) list.findViewById(R.id.id_tv_coin_count)).getText().toString());
        // A ListView adapter also counts header and footer rows, so those are subtracted, leaving
        // just the one entry from l.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
