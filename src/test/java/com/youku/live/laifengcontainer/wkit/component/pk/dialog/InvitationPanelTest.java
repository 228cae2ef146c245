/*
 * Registers the test object on the default EventBus to collect BattleRefuseEvents, then opens
 * InvitationPanel in friend-loading mode over a plain Activity's decor view. It reads the panel's
 * PopupWindow from a static field and checks that the title is the inviter's name followed by a
 * fixed suffix. It then clicks reject and expects the window closed and exactly one refuse event
 * received.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.BattleReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** A PK invitation from a friend: its panel names the friend, and rejecting it closes it and tells the room. */
@RunWith(RobolectricTestRunner.class)
public class InvitationPanelTest {

    /**
     * This list collects every refuse event delivered to onEvent during the test.
     */
    private final List<Object> refused = new ArrayList<>();

    /**
     * greenrobot EventBus 2 delivers to public methods named onEvent, matching on the parameter
     * type, so this method must keep its name and signature.
     */
    public void onEvent(InvitationPanel.BattleRefuseEvent event) {
        refused.add(event);
    }

    @Test
    public void aFriendsInvitationNamesTheFriendAndRejectingItClosesIt() {
        Activity room = Robolectric.setupActivity(Activity.class);
        // The app context helper is initialised with the application before the panel is opened.
        AppContextUtils.init(room.getApplication());
        EventBus.getDefault().register(this);
        BattleReq invite = new BattleReq();
        invite.atn = "Amy";
        invite.ct = 10;

        InvitationPanel.open(room.getWindow().getDecorView(), InvitationPanel.MODE_LOADING_FRIEND, invite);
        // The panel keeps its window in a static field, which is read here by reflection.
        PopupWindow panel = ReflectionHelpers.getStaticField(InvitationPanel.class, "mPopupWindow");
        assertTrue(panel.isShowing());
        // The title is the inviter's atn value, "Amy", followed by a fixed Chinese suffix.
        assertEquals("Amy疯斗邀请", ((TextView) panel.getContentView().findViewById(R.id.titleTv)).getText().toString());

        // A click on rejectBtn must both dismiss the window and post one BattleRefuseEvent.
        panel.getContentView().findViewById(R.id.rejectBtn).performClick();
        assertFalse(panel.isShowing());
        assertEquals(1, refused.size());
        EventBus.getDefault().unregister(this);
    }
}
