/*
 * Signs a user in and replaces LFHttpClient's static OkHttpClient with a copy that records each
 * requested URL and answers every call with a fixed share-topic JSON. It builds the room activity,
 * puts the room's info, and clears IShareImpl's last share time. It then opens Share and polls for
 * a fragment tagged "SharePanel". The test passes when the share-topic request for this room was
 * made and the panel was found. The @After method restores the client and the last share time,
 * then signs out.
 */
package com.youku.live.laifengcontainer.wkit.module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.youku.crazytogether.app.diff.service.impl.common.IShareImpl;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.widgets.weex.WeexInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Sharing the room, signed in (a guest is sent to sign in first): the share texts are asked for this room, then the share panel opens over the room. */
@RunWith(RobolectricTestRunner.class)
public class RoomShareTest {

    private OkHttpClient client;
    /**
     * Read when the test object is built; JUnit builds one per test, so each test restores the
     * value it started with.
     */
    private final long lastShare = ReflectionHelpers.getStaticField(IShareImpl.class, "lastClickTime");

    @After
    public void restoreTheAppsHttpClientAndLastShareTime() {
        // The field stays null if the test failed before swapping the client, and then there is
        // nothing to restore.
        if (client != null) {
            ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client);
        }
        ReflectionHelpers.setStaticField(IShareImpl.class, "lastClickTime", lastShare);
        AppTestState.signOut();
    }

    @Test
    public void sharingTheRoomAsksForItsTextsAndOpensTheSharePanel() throws Exception {
        // Signs in as user 77 with a SUCCESS login response; AppTestState.signOut in @After undoes
        // it.
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        // the server, as the app's HTTP client reaches it: the share topic answers with the anchor's placeholder
        final List<String> asked = new ArrayList<>();
        client = LFHttpClient.getInstance().okHttpClient();
        // The interceptor is added to a builder made from the original client, so the client's
        // other settings carry over. Because intercept returns a response without calling
        // chain.proceed, no request leaves the process.
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                asked.add(chain.request().url().toString());
                // Every request gets this same 200 JSON body, whose shareTopic holds the
                // %ANCHOR_NAME% placeholder.
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), "{\"response\":{\"code\":\"SUCCESS\","
                                + "\"message\":\"\",\"data\":{\"shareTopic\":\"%ANCHOR_NAME% is live\",\"other_url\":\"u\"}}}")).build();
            }
        }).build());
        // The room is built after the swap, so its requests go through the recording client.
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        WidgetInstance engine = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        LaifengRoomInfoData info = new LaifengRoomInfoData();
        info.room = new LaifengRoomInfoData.RoomData();
        info.room.id = 12345L;
        info.room.startTime = 0L;
        info.room.screenId = 2L;
        info.room.type = 1;
        info.room.liveStatus = 1;
        info.anchor = new LaifengRoomInfoData.AnchorData();
        info.anchor.id = 9L;
        info.anchor.nickName = "anchor";
        engine.putData("mtop.youku.laifeng.ilm.getLfRoomInfo", info);
        // no share ran in the last two seconds (the share service drops one that follows another so soon)
        ReflectionHelpers.setStaticField(IShareImpl.class, "lastClickTime", 0L);
        Share share = new Share();
        share.mWXSDKInstance = new WeexInstance(room, engine);

        share.open();
        Fragment panel = null;
        // This loop runs up to 100 rounds of 20 ms, about two seconds. Each round sleeps for
        // background work, idles the main looper, and looks up the panel by its tag.
        for (int i = 0; i < 100 && panel == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            panel = room.getSupportFragmentManager().findFragmentByTag("SharePanel");
        }

        // The recorded URLs are the failure message. They must include the share-topic path with
        // shareType=4 and roomId=12345.
        assertTrue(asked.toString(), asked.toString().contains("/v2/share/topic/get?")
                && asked.toString().contains("shareType=4") && asked.toString().contains("roomId=12345"));
        assertNotNull(panel);
    }
}
