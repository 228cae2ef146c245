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
import com.youku.laifeng.livestudio.view.floatview.floatball.FloatBall;

import de.greenrobot.event.EventBus;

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
 * room's chat reaches the ball's list and its tip row; hiding takes the ball away.
 */
@RunWith(RobolectricTestRunner.class)
public class LFFloatingMenuServiceTest {

    /** The command that the app sent the service last. */
    private static Intent lastStarted(Application app) {
        Intent last = null;
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            last = next;
        }
        return last;
    }

    @Test
    public void theShownBallListsTheRoomsChat() {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();

        // as the room does: start and bind, then show the menu
        LFFloatingMenuService.startAndBind(app, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        ServiceController<LFFloatingMenuService> service = Robolectric.buildService(LFFloatingMenuService.class,
                lastStarted(app)).create().startCommand(0, 1);
        LFFloatingMenuService.showMenu(app);
        service.withIntent(lastStarted(app)).startCommand(0, 2);
        assertEquals(before + 1, windows.getViews().size());
        FloatBall ball = (FloatBall) windows.getViews().get(before);

        EventBus.getDefault().post(new ImDownEvents.ChatMessageEvent(
                "{\"roomid\":\"77\",\"body\":{\"n\":\"Ann\",\"i\":\"7\",\"l\":\"0\",\"m\":\"hello\"}}"));
        TextView tip = (TextView) ((ViewGroup) ball.findViewById(R.id.lf_float_msg_tips)).getChildAt(0);
        assertEquals("Ann：hello", tip.getText().toString());

        LFFloatingMenuService.hideMenu(app);
        service.withIntent(lastStarted(app)).startCommand(0, 3);
        assertEquals(before, windows.getViews().size());
        service.destroy();
    }
}
