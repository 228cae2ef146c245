/*
 * Tests of the quiz room and its header. The first test swaps LFHttpClient's static OkHttpClient
 * for one whose interceptor answers every call locally and records each path. It expects the room
 * to ask for room 77's room and user info, show the anchor's name, and hide follow for a fan. The
 * second test drives HeaderView alone against LocalGateway: it taps follow, detaches the header,
 * and waits for the followed label. The client field holds the app's own client, which @After puts
 * back.
 */
package com.youku.laifeng.module.room.quizhouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.quizhouse.widget.HeaderView;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The quiz room: entered with a room id, it asks the server for the room and for the viewer's place in it, shows
 * the anchor in its header and hides the follow button for a viewer who already follows.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizRoomActivityTest {

    private OkHttpClient client;

    @After
    public void restoreTheAppsHttpClient() {
        // Without this, later tests would keep sending requests through this test's interceptor.
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client);
    }

    @Test
    public void theRoomShowsItsAnchorFromTheServer() throws Exception {
        // AppContext is set up before LFHttpClient is used.
        AppContext.init(RuntimeEnvironment.getApplication());
        List<String> asked = new CopyOnWriteArrayList<>();
        client = LFHttpClient.getInstance().okHttpClient();
        // The interceptor never calls chain.proceed, so no request reaches the network; each gets
        // a built 200 response.
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client.newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            asked.add(path);
            // The answer is chosen by path suffix: room info gives anchor 9 "quiz host", user info
            // gives isFan true, and any other path gets null.
            String data = path.endsWith("/get_room_info/v2")
                    ? "{\"anchor\":{\"id\":9,\"nickName\":\"quiz host\"},\"room\":{\"id\":77,\"type\":1,\"status\":1},\"im\":{\"gate\":\"http://gate.test\",\"token\":\"t\"}}"
                    : path.endsWith("/get_user_info/v1")
                    ? "{\"user\":{\"id\":5,\"isFan\":true},\"roomStatus\":{\"roomKickOut\":false}}" : null;
            // A null answer becomes a FAIL envelope; anything else is wrapped as SUCCESS with the
            // data.
            String body = data == null ? "{\"response\":{\"code\":\"FAIL\",\"message\":\"no\"}}"
                    : "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":" + data + "}}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizRoomActivity.class).putExtra("LF_QUIZ_ROOMID", "77");
        QuizRoomActivity room = Robolectric.buildActivity(QuizRoomActivity.class, intent).setup().get();
        TextView name = room.findViewById(R.id.lf_quiz_nickname);
        View follow = room.findViewById(R.id.lf_quiz_follow);
        // Polls at most 100 times, 50 ms apart (about five seconds), idling the looper each time
        // so that posted callbacks update the views.
        for (int i = 0; i < 100 && (name.getText().length() == 0 || follow.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("quiz host", name.getText().toString());
        assertEquals(View.GONE, follow.getVisibility());
        // The message prints every recorded path if either expected request is missing.
        assertTrue(asked.toString(), asked.contains("/room/77/get_room_info/v2") && asked.contains("/room/77/get_user_info/v1"));
    }

    /** A follow whose answer comes after the header has left its window (its room screen torn down) still ends as followed. */
    @Test
    public void aFollowAnsweredAfterTheHeaderLeftItsWindowEndsAsFollowed() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        client = LFHttpClient.getInstance().okHttpClient();
        try (LocalGateway gateway = new LocalGateway(5, "viewer")) {
            AppTestState.useLocalServer(gateway.port());
            // the follow address goes to the back-end as this API
            gateway.answers.put("mtop.youku.garbeto.community.attention.do", "{}");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            HeaderView header = new HeaderView(host);
            host.setContentView(header);
            ActorRoomInfo room = new ActorRoomInfo();
            room.anchor.id = 9;
            // Anchor 9 is the id the follow request must carry, as checked at the end.
            header.update(room);
            TextView follow = header.findViewById(R.id.lf_quiz_follow);
            follow.performClick();
            ((ViewGroup) header.getParent()).removeView(header);

            // The header was removed from its parent right after the tap and before the answer
            // came, yet its label must still change to the followed text.
            LocalGateway.waitUntil(() -> "已关注".contentEquals(follow.getText()));
            assertEquals("已关注", follow.getText().toString());
            assertTrue(gateway.requests.get("mtop.youku.garbeto.community.attention.do").contains("9"));
        } finally {
            // Restores the back-end even when the gateway or an assertion throws.
            AppTestState.restoreBackEnd();
        }
    }
}
