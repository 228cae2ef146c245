package com.youku.laifeng.liveflv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.capture.view.CaptureRenderView;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.activity.ActorLiveHouseActivity;
import com.youku.laifeng.module.room.livehouse.actor.PreShowFragment;
import com.youku.laifeng.module.room.livehouse.actor.show.ShowActorFragment;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Going live as an anchor, the way the app routes "go live" (lf://actLiveHouse): the preparation page takes a
 * title, its start asks the app's server (here on this machine) for the room and stream, the camera's picture is
 * pushed to the local receiver named by the setting lf.push.receiver, and stopping ends the push.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorBroadcastTest {

    private HttpServer server;
    private final Map<String, String> asked = new ConcurrentHashMap<>();

    @After
    public void restore() {
        System.clearProperty("lf.push.receiver");
        if (server != null) {
            server.stop(0);
        }
        CameraHolder.instance().releaseCamera();
        AppTestState.restoreBackEnd();
        AppTestState.forgetLastLink();
        AppTestState.signOut();
    }

    private ActorLiveHouseActivity openPreparationPage() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.put(exchange.getRequestURI().getPath(), String.valueOf(exchange.getRequestURI().getQuery()));
            String path = exchange.getRequestURI().getPath();
            String data = !path.equals("/room/show/preview/v3") ? "{}"
                    : "{\"room\":\"77\",\"stream\":\"{\\\"upT\\\":\\\"tok\\\",\\\"ln\\\":\\\"alias\\\",\\\"uid\\\":\\\"42\\\",\\\"r\\\":\\\"77\\\"}\"}";
            // only the preparation's start is answered
            byte[] body = ("{\"response\":{\"code\":\"" + (data.equals("{}") ? "FAILED" : "SUCCESS") + "\",\"message\":\"ok\",\"data\":" + data + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());
        LoginDBInfo.UserInfo anchor = new LoginDBInfo.UserInfo();
        anchor.mUserID = 42;
        anchor.mUserType = 2;
        anchor.mIsAnchor = 1;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(anchor);
        // the device: a front and a back camera
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = i;
            ShadowCamera.addCameraInfo(i, info);
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(host, "lf://actLiveHouse"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        ActorLiveHouseActivity room = Robolectric.buildActivity(ActorLiveHouseActivity.class, next).setup().get();
        // the device hands the preview its surface
        CaptureRenderView preview = (CaptureRenderView) room.findViewById(R.id.LfLiveView);
        preview.getTextureView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return room;
    }

    private static PreShowFragment preparation(ActorLiveHouseActivity room) {
        Fragment publish = room.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer);
        for (Fragment f : publish.getChildFragmentManager().getFragments()) {
            if (f instanceof PreShowFragment) {
                return (PreShowFragment) f;
            }
        }
        return null;
    }

    private static void idleWhile(java.util.function.BooleanSupplier pending) throws InterruptedException {
        for (int i = 0; i < 100 && pending.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startPushesTheCameraToTheReceiverAndStopEndsIt() throws Exception {
        try (ServerSocket receiver = new ServerSocket(0)) {
            receiver.setSoTimeout(5000);
            System.setProperty("lf.push.receiver", "127.0.0.1:" + receiver.getLocalPort());
            ActorLiveHouseActivity room = openPreparationPage();
            PreShowFragment preparation = preparation(room);
            assertNotNull(preparation);
            ((EditText) preparation.getView().findViewById(R.id.textTitle)).setText("Songs");
            java.util.concurrent.Future<Socket> accepted = java.util.concurrent.Executors.newSingleThreadExecutor().submit(receiver::accept);
            preparation.getView().findViewById(R.id.btnBeginShow).performClick();
            idleWhile(() -> !accepted.isDone());
            Socket pushed = accepted.get();
            pushed.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(pushed.getInputStream());
            // the stream server's handshake: the request names the room's stream, the answer accepts it
            in.readByte();
            in.readByte();
            in.readShort();
            byte[] rest = new byte[in.readInt() - 8];
            in.readFully(rest);
            DataOutputStream out = new DataOutputStream(new java.io.BufferedOutputStream(pushed.getOutputStream()));
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(0x015F);
            out.writeInt(14);
            out.writeInt(77);
            out.writeShort(0);
            out.flush();

            idleWhile(() -> room.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer) instanceof ShowActorFragment == false);
            assertTrue(asked.get("/room/show/preview/v3").contains("notify=Songs"));
            ShowActorFragment live = (ShowActorFragment) room.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer);
            assertNotNull(live);
            assertTrue(in.read() >= 0);

            live.getView().findViewById(R.id.imageViewExit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnStop).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                while (in.read(new byte[4096]) >= 0) {
                }
            } catch (SocketTimeoutException e) {
                throw new AssertionError("the push was not ended", e);
            }
        }
    }
}
