/*
 * Tests of AllTopicActivity and TopicChoiceActivity. They replace the app's shared OkHttp client,
 * held in a static field of LFHttpClient, by one whose interceptor answers every call locally.
 * serveTopics answers each request with one topic, id 7, named after the request's path, so the
 * name shown tells which address the screen asked for. The original client is kept in client, and
 * the @After method puts it back. shownTopics polls the window, laying lists out so that rows
 * exist, and collects the topic names. withId finds the tapped row, and Publisher records the
 * choice event the tap posts.
 */
package com.youku.laifeng.module.ugc.SVTopic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.ugc.UGCEvent;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.module.ugc.SVTopic.R;
import com.youku.laifeng.personalpage.LocalGateway;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The topic lists: all topics and the topic choice of a publish each show the topics the server lists for their
 * address; a tap on a choice hands its topic to the publisher.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicListScreensTest {

    private OkHttpClient client;
    /**
     * Request paths seen by the serveTopics interceptor, in order.
     */
    private final List<String> asked = new ArrayList<>();

    @After
    public void restoreTheAppsHttpClient() {
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client);
    }

    private void serveTopics() {
        // The app context is set first, before LFHttpClient.getInstance is called.
        AppContext.init(RuntimeEnvironment.getApplication());
        client = LFHttpClient.getInstance().okHttpClient();
        // The interceptor returns a response without calling proceed, so no request leaves the
        // process. newBuilder keeps the original client's other settings.
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client.newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            asked.add(path);
            // The topic's name is the path, so a call to /topic/list/v1 shows a topic named
            // /topic/list/v1.
            String body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"topic\":["
                    + "{\"id\":7,\"name\":\"" + path + "\",\"summary\":\"s\",\"stat\":\"3\",\"createTime\":5}]}}}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build());
    }

    /**
     * Up to 100 rounds of a 50 ms sleep and a looper idle, about five seconds, stopping at the
     * first round that finds a name. It returns an empty list if none appears.
     */
    private static List<String> shownTopics(Activity screen) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            names(screen.getWindow().getDecorView(), shown);
        }
        return shown;
    }

    /**
     * A ListView is measured and laid out at 720x1280, so it creates its rows from the adapter
     * before its children are read. Recursion then collects the text of every lf_topic_name
     * TextView, in tree order.
     */
    private static void names(View view, List<String> shown) {
        if (view instanceof ListView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 720, 1280);
        }
        if (view instanceof TextView && view.getId() == R.id.lf_topic_name) {
            shown.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /**
     * Depth-first search that includes the view itself and returns the first view with the id, or
     * null. The loop condition checks instanceof before each cast.
     */
    private static View withId(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What a publisher that opened the choice receives. */
    public static class Publisher {
        /**
         * Holds the latest choice event, and stays null until one is posted.
         */
        final AtomicReference<UGCEvent.TopicChoiceEvent> chosen = new AtomicReference<>();

        public void onEvent(UGCEvent.TopicChoiceEvent event) {
            chosen.set(event);
        }
    }

    @Test
    public void allTopicsListsTheServersTopics() throws Exception {
        serveTopics();
        AllTopicActivity screen = Robolectric.buildActivity(AllTopicActivity.class).setup().get();
        // One name, equal to the path, shows that the screen asked only /topic/list/v1 and showed
        // its single topic.
        assertEquals("[/topic/list/v1]", shownTopics(screen).toString());
    }

    /** An answer that lists no topics shows the page that says there is no content. */
    @Test
    public void allTopicsWithNoTopicsShowsTheEmptyPage() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        client = LFHttpClient.getInstance().okHttpClient();
        // The answer succeeds, but its data has no topic list at all.
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client.newBuilder().addInterceptor(chain ->
                new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"),
                                "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{}}}")).build()).build());
        AllTopicActivity screen = Robolectric.buildActivity(AllTopicActivity.class).setup().get();
        // The expected text is read from resources, so the check follows the app's own string.
        String noContent = screen.getString(R.string.lf_text_no_content_title);
        View page = screen.getWindow().getDecorView();
        LocalGateway.waitUntil(() -> LocalGateway.withText(page, noContent) != null);
        assertTrue(LocalGateway.withText(page, noContent) != null);
    }

    @Test
    public void aChosenTopicGoesToThePublisher() throws Exception {
        serveTopics();
        Publisher publisher = new Publisher();
        AtomicReference<UGCEvent.TopicChoiceEvent> chosen = publisher.chosen;
        EventBus.getDefault().register(publisher);
        try {
            TopicChoiceActivity screen = Robolectric.buildActivity(TopicChoiceActivity.class).setup().get();
            // The choice screen asks a different path, /topic/publishing/v1.
            assertEquals("[/topic/publishing/v1]", shownTopics(screen).toString());
            // Taps the first row's parent view, the row for the served topic with id 7.
            withId(screen.getWindow().getDecorView(), R.id.lf_topic_parent).performClick();
            // Runs any work the tap posted to the main looper before the event is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(chosen.get() != null);
            // The event carries the served topic's id, and choosing a topic also finishes the
            // screen.
            assertEquals(7, chosen.get().mId);
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(publisher);
        }
    }
}
