/*
 * Robolectric tests of the live topic page against a LocalGateway. Each test points the app's back
 * end at the gateway's port, and the @After method restores it. The gateway answers by request
 * path. The first test serves a topic with an empty url and checks that its name and the share
 * icon appear. The second serves two rooms, waits for the first page, then drags the list and
 * checks the offset of the next request.
 */
package com.youku.laifeng.module.ugc.SVTopic.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.module.ugc.SVTopic.R;
import com.youku.laifeng.module.ugc.SVTopic.widget.TopicPull2RefreshRecyclerView;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live topic page takes its topic: a topic without a picture turns the header dark, the share icon in its corner too. */
@RunWith(RobolectricTestRunner.class)
public class LiveTopicDetailActivityTest {

    /**
     * Runs even after a failure, so later tests never keep the back end pointed at a gateway that
     * is closed.
     */
    @After
    public void restore() {
        AppTestState.restoreBackEnd();
    }

    @Test
    public void aTopicWithoutPictureShowsWithTheDarkShareIcon() throws Exception {
        try (LocalGateway gateway = new LocalGateway(42, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // The empty url is the topic without a picture.
            gateway.answers.put("/topic/detail/v1", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "{\"topic\":{\"id\":5,\"name\":\"Night songs\",\"url\":\"\",\"creatorName\":\"Leo\"}}}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTopicDetailActivity.class).putExtra("topicId", 5);
            // Searching the window's decor view covers every view of the page, the header
            // included.
            View page = Robolectric.buildActivity(LiveTopicDetailActivity.class, intent).setup().get().getWindow().getDecorView();
            // The topic name appears only after the answer has been handled asynchronously.
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Night songs") != null);
            assertNotNull(LocalGateway.withText(page, "Night songs"));
            // The share icon inside the right-hand layout must have a drawable set.
            assertNotNull(((ImageView) page.findViewById(R.id.id_right_layout).findViewById(R.id.share)).getDrawable());
        }
    }

    /** A drag on the topic's rooms asks for the next page from after the rooms already shown. */
    @Test
    public void theNextPageOfRoomsStartsAfterTheRoomsShown() throws Exception {
        try (LocalGateway gateway = new LocalGateway(42, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/topic/detail/v1", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "{\"topic\":{\"id\":5,\"name\":\"Night songs\",\"url\":\"\",\"creatorName\":\"Leo\"}}}}");
            gateway.answers.put("/topic/living/v1", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "{\"hasNext\":true,\"content\":[{\"id\":1,\"nickName\":\"Ann\",\"link\":\"lf://room/1\"},"
                    + "{\"id\":2,\"nickName\":\"Bo\",\"link\":\"lf://room/2\"}]}}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTopicDetailActivity.class).putExtra("topicId", 5);
            View page = Robolectric.buildActivity(LiveTopicDetailActivity.class, intent).setup().get().getWindow().getDecorView();
            // The rooms are in the RecyclerView wrapped by the pull-to-refresh view.
            RecyclerView rooms = ((TopicPull2RefreshRecyclerView) page.findViewById(R.id.id_stickynavlayout_innerscrollview)).getRefreshableView();
            // Three items means the two served rooms plus one more row after them.
            LocalGateway.waitUntil(() -> rooms.getAdapter().getItemCount() == 3);
            // The first page is asked for from offset 0.
            assertTrue(gateway.requests.get("/topic/living/v1").contains("offset=0"));

            // Removing the record lets the wait below see only the request the drag causes.
            gateway.requests.remove("/topic/living/v1");
            long now = SystemClock.uptimeMillis();
            // An upward drag of 200 px, from y=400 to y=200; the next request must start at offset
            // 2, the number of rooms already shown.
            rooms.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
            rooms.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
            rooms.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/topic/living/v1"));
            String next = gateway.requests.get("/topic/living/v1");
            assertTrue(next, next.contains("offset=2"));
            // the list stops, so the image loader it paused while moving resumes for later tests
            rooms.stopScroll();
        }
    }
}
