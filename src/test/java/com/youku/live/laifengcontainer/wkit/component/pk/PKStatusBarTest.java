/*
 * Three tests of PK handling. The first two build the room activity and a PKStatusBar, then post
 * events on the default EventBus. In the first, a PK start event must set
 * DATA_GARBETO_PK_MSG_STATUS to Boolean.TRUE only when one of its room ids is this room. In the
 * second, a first-blood panel event must open a showing FirstBloodDialog even for a gift id not in
 * the gift table. The third needs no activity: BattleParser, given a viewer of side B's anchor,
 * must move side B's fan ranking into side A.
 */
package com.youku.live.laifengcontainer.wkit.component.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.taobao.weex.ui.action.BasicComponentData;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.laifengcontainer.wkit.component.common.events.CommonEvents;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.FirstBloodBean;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;
import com.youku.live.laifengcontainer.wkit.component.pk.dialog.FirstBloodDialog;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.BattleParser;
import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.widgets.weex.WeexInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

/** The PK status bar: a PK starting for this room puts the room into PK; one of other rooms does not. */
@RunWith(RobolectricTestRunner.class)
public class PKStatusBarTest {

    @Test
    public void aPkStartingForThisRoomPutsTheRoomIntoPk() {
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        WidgetInstance engine = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        PKStatusBar bar = new PKStatusBar(new WeexInstance(room, engine), null, new BasicComponentData());
        bar.getHostView();

        // arid 111 and brid 222 both differ from 12345, so the status stays unset.
        EventBus.getDefault().post(new PkSocketEvents.BattlePkStartResponseEvent("{\"arid\":111,\"brid\":222,\"aaid\":\"1\",\"baid\":\"2\"}"));
        assertNull(engine.getData("DATA_GARBETO_PK_MSG_STATUS"));

        // arid is now 12345, the activity's room, so the room enters PK.
        EventBus.getDefault().post(new PkSocketEvents.BattlePkStartResponseEvent("{\"arid\":12345,\"brid\":222,\"aaid\":\"9\",\"baid\":\"2\"}"));
        assertEquals(Boolean.TRUE, engine.getData("DATA_GARBETO_PK_MSG_STATUS"));
        bar.destroy();
    }

    @Test
    public void aFirstBloodOfAGiftNotInTheGiftTableStillOpensItsPanel() {
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        WidgetInstance engine = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        PKStatusBar bar = new PKStatusBar(new WeexInstance(room, engine), null, new BasicComponentData());
        bar.getHostView();
        FirstBloodBean firstBlood = new FirstBloodBean();
        // Gift id 999 is the one the test's name says is absent from the gift table.
        firstBlood.giftId = 999;
        firstBlood.giftNum = 1;

        EventBus.getDefault().post(new CommonEvents.OpenFirstBloodPanelEvent(firstBlood));
        // Robolectric's ShadowDialog returns the most recently created dialog, which here must be
        // the panel the event opened.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof FirstBloodDialog);
        assertTrue(panel.isShowing());
        bar.destroy();
    }

    @Test
    public void whenThisRoomIsSideBItsFansRankingMovesToSideA() {
        // The last argument "9" equals baid, so the viewer's room is side B. The parser reports
        // that side's ranking under roomA and leaves roomB null.
        PkBattle battle = BattleParser.parseBattle4Viewer("{\"aaid\":\"1\",\"baid\":\"9\",\"battleTopRank\":"
                + "{\"roomB\":[{\"yid\":5,\"nick\":\"fan\",\"coins\":100}]}}", PkBattle.class, "9");

        assertEquals("fan", battle.battleTopRank.roomA.get(0).nick);
        assertNull(battle.battleTopRank.roomB);
    }
}
