/*
 * Two Robolectric tests of DgLiveFinish. Each builds the room activity, adds the component's host
 * view to the activity's content view, and idles the main looper. Each then puts a
 * LaifengRoomInfoData with liveStatus 0 under the getLfRoomInfo data key and idles again, so that
 * work posted to the main thread runs before the checks. The first test checks that the host's
 * first child, the viewer card, goes from INVISIBLE to VISIBLE. The second checks that the card's
 * SopCastInfo counts the live time in seconds from the room's startTime.
 */
package com.youku.live.laifengcontainer.wkit.component.finish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.ui.action.BasicComponentData;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.widgets.weex.WeexInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The end-of-live page: once the room's info says the show is over, the viewer's end card shows. */
@RunWith(RobolectricTestRunner.class)
public class DgLiveFinishTest {

    @Test
    public void anEndedShowBringsUpTheViewersEndCard() {
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        WidgetInstance engine = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        DgLiveFinish finish = new DgLiveFinish(new WeexInstance(room, engine), null, new BasicComponentData());
        ViewGroup host = finish.getHostView();
        ((ViewGroup) room.findViewById(android.R.id.content)).addView(host);
        shadowOf(Looper.getMainLooper()).idle();
        View viewerCard = host.getChildAt(0);
        // With no room info put yet, the viewer card must still be hidden.
        assertEquals(View.INVISIBLE, viewerCard.getVisibility());

        LaifengRoomInfoData info = new LaifengRoomInfoData();
        info.room = new LaifengRoomInfoData.RoomData();
        info.room.id = 12345L;
        // liveStatus 0 is the value these tests use for a show that has ended.
        info.room.liveStatus = 0;
        info.room.startTime = 0L;
        info.anchor = new LaifengRoomInfoData.AnchorData();
        info.anchor.id = 9L;
        info.anchor.nickName = "anchor";
        // Putting data under this key hands the info to the component; the idle lets any
        // main-thread work it posts run before the visibility check.
        engine.putData("mtop.youku.laifeng.ilm.getLfRoomInfo", info);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, viewerCard.getVisibility());
    }

    @Test
    public void theEndCardCountsTheLiveTimeFromTheShowsStart() {
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        WidgetInstance engine = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        DgLiveFinish finish = new DgLiveFinish(new WeexInstance(room, engine), null, new BasicComponentData());
        ViewGroup host = finish.getHostView();
        ((ViewGroup) room.findViewById(android.R.id.content)).addView(host);
        shadowOf(Looper.getMainLooper()).idle();

        LaifengRoomInfoData info = new LaifengRoomInfoData();
        info.room = new LaifengRoomInfoData.RoomData();
        info.room.id = 12345L;
        info.room.liveStatus = 0;
        // startTime is 90000 ms before now, so the expected live time is 90 seconds. The
        // assertion's upper bound of 100 allows up to 10 seconds for the test to run.
        info.room.startTime = System.currentTimeMillis() - 90000L;
        info.anchor = new LaifengRoomInfoData.AnchorData();
        info.anchor.id = 9L;
        info.anchor.nickName = "anchor";
        engine.putData("mtop.youku.laifeng.ilm.getLfRoomInfo", info);
        shadowOf(Looper.getMainLooper()).idle();

        // The shown info is read from the private field mSopCastInfo of the host's first child.
        SopCastInfo shown = ReflectionHelpers.getField(host.getChildAt(0), "mSopCastInfo");
        assertTrue(shown.stat.time >= 90 && shown.stat.time < 100);
    }
}
