package com.youku.laifeng.facetime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.youku.laifeng.baselib.event.facetime.FaceTime_RongCloudEvents;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.bean.ObservableCaller;
import com.youku.laifeng.personalpage.LocalGateway;

import de.greenrobot.event.EventBus;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The paid video call as the caller makes it: the page opens on the own camera and sends the call to the artist,
 * the artist's accept (pushed by the server) turns it into the call, and hanging up tells the server, shows the end
 * and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChatActivityTest {

    @Test
    public void theCallerCallsTheArtistAndHangsUp() throws Exception {
        Map<String, HttpUrl> sent = new ConcurrentHashMap<>();
        OkHttpClient client = LFHttpClient.getInstance().okHttpClient();
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client.newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            if (!path.equals("/facetime/call") && !path.equals("/facetime/hangup")) {
                return chain.proceed(chain.request());
            }
            sent.put(path, chain.request().url());
            String answer = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{}}}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), answer)).build();
        }).build());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        try (LocalGateway signedIn = new LocalGateway(10001, "me")) {
            Activity plaza = Robolectric.buildActivity(ArtistPlazaActivity.class).setup().get();
            ObservableCaller artist = new ObservableCaller();
            artist.setNickName("artist");
            artist.setAnchorId("20002");
            VideoChatActivity.launchCallerActivity(plaza, artist);
            VideoChatActivity call = Robolectric.buildActivity(VideoChatActivity.class,
                    shadowOf(plaza).getNextStartedActivity()).setup().get();
            assertTrue(LocalGateway.withText(call.getWindow().getDecorView(), "正在等待对方接听视频聊天...").isShown());
            // A device's TextureView hands its listener the surface when it is first drawn on the GPU; the host draws no
            // TextureView, so the test hands it one as the device would.
            TextureView own = call.findViewById(R.id.localVideoView);
            own.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
            LocalGateway.waitUntil(() -> sent.containsKey("/facetime/call"));
            assertEquals("20002", sent.get("/facetime/call").queryParameter("toUid"));

            // The artist's accept comes to the caller as this event of the server's push (its sender is in no file).
            EventBus.getDefault().post(new FaceTime_RongCloudEvents.FaceTimeAcceptEvent("channel-1", "key-1"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View callingClose = call.findViewById(R.id.btnClose);
            assertTrue(callingClose.isShown());
            callingClose.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
            LocalGateway.waitUntil(() -> sent.containsKey("/facetime/hangup"));
            assertEquals("channel-1", sent.get("/facetime/hangup").queryParameter("channelName"));
            assertEquals(View.VISIBLE, call.findViewById(R.id.userEndInfo).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(call.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client);
        }
    }
}
