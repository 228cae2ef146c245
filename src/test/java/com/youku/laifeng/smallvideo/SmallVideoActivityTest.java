package com.youku.laifeng.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.youku.alixplayer.opensdk.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The short video screen puts the player's picture in its container and asks the player shell for
 * its video, whose request is answered with the stream before the player opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoActivityTest {

    @Test
    public void theScreenShowsThePlayerAndRequestsItsVideo() {
        SmallVideoActivity screen = Robolectric.buildActivity(SmallVideoActivity.class).setup().get();

        FrameLayout container = (FrameLayout) screen.findViewById(R.id.lf_small_video_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof PlayerView);
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SmallVideoActivity")) {
            events.add(item.msg);
        }
        assertEquals("onNewRequest", events.get(0));
        assertEquals("onDataReady", events.get(1));
    }
}
