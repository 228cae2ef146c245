/*
 * Drives the topic list page against a local gateway. The first load has no prepared answer and
 * shows the error layout. An answer is then registered for the topic list API, and the retry
 * button loads it. Loading runs off the main thread, so each state is awaited with waitUntil
 * before the assertion. The gateway is opened in try-with-resources so it closes even when an
 * assertion fails.
 */
package com.youku.laifeng.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.dynamicitem.loader.DynamicsMoreTopicLoader;
import com.youku.laifeng.dynamicpage.R;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list of all topics, against the local gateway. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    @Test
    public void retryAfterAFailedFirstLoadLoadsTheTopics() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            // created only: onResume reports the page to the tracking service that the start part registers
            TopicListActivity page = Robolectric.buildActivity(TopicListActivity.class).create().get();
            View errorLayout = page.findViewById(R.id.errorLayout);
            LocalGateway.waitUntil(() -> errorLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, errorLayout.getVisibility());

            // The answer is registered only after the failure, so it serves the retry alone. One
            // topic with hasNext false is enough to make the item count nonzero.
            gateway.answers.put(DynamicsMoreTopicLoader.API_TOPIC_LIST,
                    "{\"hasNext\":false,\"nextPageNo\":2,\"result\":[{\"topicId\":\"7\",\"name\":\"abc\"}]}");
            page.findViewById(R.id.errorBtn).performClick();
            RecyclerView list = page.findViewById(R.id.lf_topic_list_rcy);
            LocalGateway.waitUntil(() -> list.getAdapter().getItemCount() > 0);

            assertTrue(list.getAdapter().getItemCount() > 0);
            assertEquals(View.GONE, errorLayout.getVisibility());
        }
    }
}
