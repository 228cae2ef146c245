package com.youku.laifeng.liblivehouse.widget.danmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.youku.laifeng.liblivehouse.widget.danmu.DanMuSurfaceDataInfo.ENUM_SHOWTYPE;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The oldest room's danmu view: a chat line of the room, while the barrage is open, gets a lane and flies from the
 * right edge to the left; with the barrage closed, chat lines are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class DanMuSurfaceViewTest {

    private static final String CHAT = "{\"roomid\":\"88\",\"body\":{\"i\":\"7\",\"n\":\"amy\",\"m\":\"hello room\",\"l\":\"3\"}}";

    private DanMuSurfaceView view;

    @After
    public void tearDown() {
        view.surfaceDestroyed(view.getHolder());
        view.stopLogicThread();
    }

    private DanMuSurfaceView shown() {
        view = new DanMuSurfaceView(Robolectric.buildActivity(Activity.class).setup().get());
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 600);
        // the host makes no surface: its callback comes as a device's would
        view.surfaceCreated(view.getHolder());
        return view;
    }

    private DanMuItem firstChat() {
        for (DanMuPath path : view.dataInfo.getIMdanMuPaths()) {
            synchronized (view.dataInfo.chatLock) {
                if (!path.items.isEmpty()) {
                    return path.items.get(0);
                }
            }
        }
        return null;
    }

    @Test
    public void aChatLineFliesFromTheRightEdgeToTheLeft() throws Exception {
        shown().openBarrage();
        view.addDanmu(CHAT, ENUM_SHOWTYPE.CHAT, false);
        LocalGateway.waitUntil(() -> firstChat() != null);
        DanMuItem line = firstChat();
        assertTrue(line.getWidth() > 0);
        float first = line.getX();
        assertTrue(first <= 1080);
        LocalGateway.waitUntil(() -> line.getX() < first - 20);
        assertTrue(line.getX() < first - 20);
        assertEquals(1, view.dataInfo.getTotalCount());
    }

    @Test
    public void aTrumpetLineGetsItsLaneAfterTheSurfaceIsMadeAgain() throws Exception {
        shown();
        // the surface goes when the screen is left and is made again on the way back
        view.surfaceDestroyed(view.getHolder());
        view.surfaceCreated(view.getHolder());
        view.addDanmu(CHAT, ENUM_SHOWTYPE.TRUMPET, false);
        LocalGateway.waitUntil(() -> view.dataInfo.getTrumpetDanmuPathNum() > 0);
        assertEquals(1, view.dataInfo.getTrumpetDanmuPathNum());
    }

    @Test
    public void chatIsDroppedWhileTheBarrageIsClosed() throws Exception {
        shown().openBarrage();
        view.closeBarrage();
        view.addDanmu(CHAT, ENUM_SHOWTYPE.CHAT, false);
        Thread.sleep(200);
        assertEquals(0, view.dataInfo.getTotalCount());
        assertTrue(view.pendingDanmus.isEmpty());
    }
}
