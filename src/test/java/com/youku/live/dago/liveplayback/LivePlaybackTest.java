/*
 * Checks two parts of the live playback library under Robolectric. Registering the library binds
 * the widget name "LivePlayback" to its playback class, and a player pre-played for a live id is
 * handed out by the pre-player manager exactly once.
 */
package com.youku.live.dago.liveplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.youku.laifeng.player.VideoPlayer;
import com.youku.live.livesdk.widgets.container.pager.model.NewPlayInfoModel;
import com.youku.live.widgets.BackgroundTaskHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivePlaybackTest {

    @Test
    public void playbackWidgetIsRegisteredAsLivePlayback() {
        DagoLivePlaybackLib.registerAll(RuntimeEnvironment.getApplication());
        // registerAll has to run before the lookup, because the lookup by widget name reads what
        // it registered.
        assertEquals(AliyunLivePlayback.class, BackgroundTaskHub.getWidgetClass("LivePlayback"));
    }

    @Test
    public void prePlayedPlayerIsHandedOverOnceForItsLive() {
        Application app = RuntimeEnvironment.getApplication();
        NewPlayInfoModel info = new NewPlayInfoModel();
        info.playInfo = new NewPlayInfoModel.PlayInfo();
        info.playInfo.url = "rtmp://live.example/room/42";
        // prePlay keys the player by the live id "42", and the info carries the stream url that
        // the player must report back.
        GarbetoPrePlayerManager.getInstance().prePlay(app, "42", info);

        VideoPlayer player = GarbetoPrePlayerManager.getInstance().getPrePlayer("42");
        assertNotNull(player);
        assertEquals("rtmp://live.example/room/42", player.getUrl());
        assertTrue(player.getPlayInfo().isPrePlay);
        // A second lookup for the same id returns null, so the manager gives up the pre-played
        // player on the first getPrePlayer.
        assertNull(GarbetoPrePlayerManager.getInstance().getPrePlayer("42"));
    }
}
