/*
 * Drives LFFloatingMenuService the way the room does: start and bind it, then send show and hide
 * commands, while the shadow WindowManager lists the windows it adds. Robolectric only queues
 * started-service intents, so lastStarted drains that queue and each command is handed to the
 * ServiceController by hand with a rising start id. Chat and enter events go out on the default
 * EventBus, and their effect is read from the ball's tip row. After each test the service is
 * destroyed and FloatWindowConfig's enter switch is turned back on.
 */
package com.youku.laifeng.livestudio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.utils.FloatWindowConfig;
import com.youku.laifeng.livestudio.view.floatview.floatball.FloatBall;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The screen-record room's float ball: the room starts the service and shows the ball over other apps, and the
 * room's chat reaches the ball's list and its tip row, as the float window settings let it; hiding takes the ball away.
 */
@RunWith(RobolectricTestRunner.class)
public class LFFloatingMenuServiceTest {

    /** The command that the app sent the service last. */
    private static Intent lastStarted(Application app) {
        Intent last = null;
        // Each getNextStartedService call removes the intent it returns, so the loop empties the
        // queue and keeps the newest; later calls only see commands sent after this one.
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            last = next;
        }
        return last;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow window manager lists each view added as a window, which is how the tests count
     * the ball's appearance and removal.
     */
    private final ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
    private ServiceController<LFFloatingMenuService> service;

    @After
    public void stop() {
        // Destroying the service means the next test starts without one running.
        if (service != null) {
            service.destroy();
        }
        // Turns back on the enter-message setting that one test switches off.
        FloatWindowConfig.setEnterMsgEnabled(true);
    }

    /** As the room does: start and bind the service, then show its menu. */
    private FloatBall showBall() {
        // Grants the draw-over-other-apps permission that the ball's window needs.
        ShadowSettings.setCanDrawOverlays(true);
        // Counting windows first lets the check below find the ball as the one new view, whatever
        // windows were already there.
        int before = windows.getViews().size();
        LFFloatingMenuService.startAndBind(app, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        // Creates the service and delivers the intent from startAndBind as start id 1, since
        // Robolectric does not run the service on its own.
        service = Robolectric.buildService(LFFloatingMenuService.class, lastStarted(app)).create().startCommand(0, 1);
        LFFloatingMenuService.showMenu(app);
        // showMenu only sends an intent, so the test delivers it as start id 2.
        service.withIntent(lastStarted(app)).startCommand(0, 2);
        assertEquals(before + 1, windows.getViews().size());
        // The new window sits at index before, just after the views that were already listed.
        return (FloatBall) windows.getViews().get(before);
    }

    private static String tipOf(FloatBall ball) {
        // Reads the text of the first child of the ball's tip row.
        return ((TextView) ((ViewGroup) ball.findViewById(R.id.lf_float_msg_tips)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theShownBallListsTheRoomsChat() {
        int before = windows.getViews().size();
        FloatBall ball = showBall();
        EventBus.getDefault().post(new ImDownEvents.ChatMessageEvent(
                "{\"roomid\":\"77\",\"body\":{\"n\":\"Ann\",\"i\":\"7\",\"l\":\"0\",\"m\":\"hello\"}}"));
        // The tip joins the n and m fields of the body with a full-width colon.
        assertEquals("Ann：hello", tipOf(ball));

        LFFloatingMenuService.hideMenu(app);
        // hideMenu's intent, delivered as start id 3, removes the window.
        service.withIntent(lastStarted(app)).startCommand(0, 3);
        assertEquals(before, windows.getViews().size());
    }

    @Test
    public void withEnterMessagesSwitchedOffTheBallSkipsThem() {
        FloatWindowConfig.setEnterMsgEnabled(false);
        FloatBall ball = showBall();
        // The tip text before any event is kept to show that the enter event changes nothing.
        String invite = tipOf(ball);
        EventBus.getDefault().post(new ImDownEvents.EnterMessageEvent(
                "{\"roomid\":\"77\",\"body\":{\"n\":\"Bob\",\"i\":\"8\",\"m\":\"进入了直播间\"}}"));
        assertEquals(invite, tipOf(ball));
        EventBus.getDefault().post(new ImDownEvents.ChatMessageEvent(
                "{\"roomid\":\"77\",\"body\":{\"n\":\"Bob\",\"i\":\"8\",\"m\":\"hi\"}}"));
        // A chat message still gets through, so only the enter event was skipped.
        assertEquals("Bob：hi", tipOf(ball));
    }

    @Test
    public void aRoomOpenedWhileTheServiceRunsIsBoundToo() {
        showBall();
        ServiceConnection second = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // A second start while the service is running must still bind this connection.
        LFFloatingMenuService.startAndBind(app, second);
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(second));
    }
}
