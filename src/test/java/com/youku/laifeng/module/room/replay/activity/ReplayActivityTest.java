package com.youku.laifeng.module.room.replay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.youku.laifeng.baselib.support.AppTestState;
import java.time.Duration;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.module.room.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A past show, opened from its replay link ("lf://replay/<id>?rt=<room type>") through the protocol router. */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    @After
    public void forgetLastLink() {
        AppTestState.forgetLastLink();
    }

    @Test
    public void replayLinkOpensTheReplayPageOfThatShow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the router takes one jump a second, counted from the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppProtocolManager.jumpActivityByProtocol(host, "lf://replay/123?rt=1");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ReplayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("123", next.getStringExtra("intent.replay.data.id"));

        ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(replay.findViewById(R.id.watcherView));
        assertNotNull(replay.findViewById(R.id.sb_player_progress));
        // the show's replay data comes from the back-end, which is not here: the gateway answers a
        // network error and the page says so and closes
        assertTrue(replay.isFinishing());
    }
}
