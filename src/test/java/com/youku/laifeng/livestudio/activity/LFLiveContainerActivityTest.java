/*
 * Runs the live room on Robolectric against a LocalGateway that replies to each API name or path
 * with the JSON put in its answers map, so each test first points the app at the gateway's port
 * and then registers the answers it needs. The full test goes from the gate activity through the
 * go-live check, the permission dialog, the camera preview, the start tap and a push socket
 * handshake to the show fragment. The two shorter tests check that a sparse go-live answer still
 * starts the room, and that a preview answer without data shows its message as a toast. After each
 * test, restore resets the process-wide state the room touches, so no test leaks into the next.
 */
package com.youku.laifeng.livestudio.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.capture.view.CaptureRenderView;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.api.LivePreviewFetcher;
import com.youku.laifeng.livestudio.fragment.LiveContainerFragment;
import com.youku.laifeng.livestudio.model.LivePreviewModel;
import com.youku.laifeng.livestudio.view.LFActorRenderView;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.live.livesdk.pretch.LiveSdkPreloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.FutureTask;

/**
 * The studio's container room, as its gate opens it: the go-live check's settings open the pre-show page, whose
 * start asks the server for the room's stream, pushes the camera to it (the local receiver of lf.push.receiver)
 * and, once live, shows the show page.
 */
@RunWith(RobolectricTestRunner.class)
public class LFLiveContainerActivityTest {

    /** Set once the room has explained its permissions. */
    private static final String PERMISSIONS_EXPLAINED = "sp_open_live_storage_record_camera_permission";

    @After
    public void restore() {
        // the room's widget kit starts a new widget map after the once-a-process registration of the live SDK's widgets;
        // the next test's room registers them again, as a new process does
        ReflectionHelpers.setStaticField(LiveSdkPreloader.class, "sRegistered", false);
        // Clears the receiver address, which pointed at a socket that try-with-resources has
        // already closed.
        System.clearProperty("lf.push.receiver");
        // CameraHolder is a process-wide instance, so without this the camera the preview opened
        // would still be held when the next test starts.
        CameraHolder.instance().releaseCamera();
        // Undoes useLocalServer, so later tests reach the default back end again.
        AppTestState.restoreBackEnd();
        // Resetting the flag makes the next room explain its permissions again, which the tests
        // rely on when they click btnSure on the latest dialog.
        AppStateHolder.getInstance().putBoolean(PERMISSIONS_EXPLAINED, false);
    }

    @Test
    public void startPushesTheCameraAndOpensTheShowPage() throws Exception {
        // Both resources close when the test ends, even when an assertion fails; port 0 lets the
        // system pick a free port for the receiver.
        try (LocalGateway gateway = new LocalGateway(42, "me"); ServerSocket receiver = new ServerSocket(0)) {
            AppTestState.useLocalServer(gateway.port());
            // A go-live answer with every flag filled in: anchor, signed, identified, cover
            // present, and the room neither living nor on hook.
            gateway.answers.put("mtop.youku.laifeng.ilm.goLiveV2", "{\"supportRtp\":false,\"hasSign\":true,"
                    + "\"notify\":\"\",\"coverLeftTime\":0,\"coverCanUpload\":true,\"hasIdent\":true,\"coverStatus\":1,"
                    + "\"coverW1H1\":\"http://127.0.0.1/c.jpg\",\"isAnchor\":true,\"supportMode\":[0],\"roomLiving\":false,\"roomOnHook\":false}");
            // The preview answer gives liveId 77 and one push stream entry; the same 77 reappears
            // in the start_live path and in the handshake answer below.
            gateway.answers.put("/v2/show/preview", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":"
                    + "{\"liveId\":\"77\",\"supportGameLinkMic\":false,\"mcuType\":0,\"pushStreamDtoList\":"
                    + "[{\"rtpAppId\":1,\"rtpToken\":\"tok\",\"rtpStreamName\":\"alias\",\"uid\":\"42\",\"liveId\":\"77\"}]}}}");
            gateway.answers.put("/v1/show/77/start_live", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{}}}");
            // Points the push at this ServerSocket's port on the loopback address.
            System.setProperty("lf.push.receiver", "127.0.0.1:" + receiver.getLocalPort());
            // Bounds accept() to five seconds, so a push that never comes fails the test instead
            // of hanging it.
            receiver.setSoTimeout(5000);
            // Registers cameras facing 0 and 1, back and front in Camera.CameraInfo, so the room
            // can open either one under Robolectric.
            for (int i = 0; i < 2; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                info.facing = i;
                ShadowCamera.addCameraInfo(i, info);
            }

            // the gate's last step: the go-live check, then the room
            Activity gate = Robolectric.buildActivity(Activity.class).setup().get();
            // The go-live check runs against the gateway; on success the callback opens the room
            // from the gate, and a failure starts nothing, which the checks below catch.
            LivePreviewFetcher.fetch(new LivePreviewFetcher.LivePreviewCallback() {
                @Override
                public void onSuccess(LivePreviewModel model) {
                    LFLiveContainerActivity.start(gate, model);
                }

                @Override
                public void onException(String msg) {
                }
            });
            // Polls until the gate has queued an intent; peek leaves it queued, so
            // getNextStartedActivity can take it next.
            LocalGateway.waitUntil(() -> shadowOf(gate).peekNextStartedActivity() != null);
            Intent next = shadowOf(gate).getNextStartedActivity();
            assertNotNull(next);
            // Building the room from that intent hands it the model the gate put in.
            LFLiveContainerActivity room = Robolectric.buildActivity(LFLiveContainerActivity.class, next).setup().get();
            // a first open explains the permissions; going on asks the system, which grants them
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
            // Robolectric only records the request, so granting it on the shadow application and
            // then replaying the callback plays the system's part.
            ShadowActivity.PermissionsRequest request = shadowOf(room).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every permission reads as granted.
            int[] granted = new int[request.requestedPermissions.length];
            room.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            // the device hands the preview its surface
            LFActorRenderView render = (LFActorRenderView) room.findViewById(R.id.layout_actor_render);
            // The local camera preview is the first child of the render view's left view.
            CaptureRenderView preview = (CaptureRenderView) render.getLeftView().getChildAt(0);
            // Robolectric never creates a surface, so the test calls the listener itself with a
            // 360 by 640 size, then idles the looper so the work posted from it runs.
            preview.getTextureView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            ((EditText) room.findViewById(R.id.textTitle)).setText("Songs");
            // accept() blocks, so it runs on its own thread, and the FutureTask tells when the
            // push has connected.
            FutureTask<Socket> accepted = new FutureTask<>(receiver::accept);
            new Thread(accepted).start();
            // Clears the stored last tap so the start click counts as a fresh tap.
            AppTestState.forgetLastTap();
            room.findViewById(R.id.btnStartShow).performClick();
            // Five seconds of main-looper time lets the preview request and the push start run
            // their posted steps before the test polls for the connection.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            LocalGateway.waitUntil(accepted::isDone);
            assertTrue(gateway.requests.containsKey("/v2/show/preview"));
            Socket pushed = accepted.get();
            pushed.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(pushed.getInputStream());
            // the stream server's handshake: the request names the room's stream, the answer accepts it
            in.readByte();
            in.readByte();
            in.readShort();
            // The header is a byte, a byte, a short and an int, 8 bytes in all, and the int is the
            // message's full length, so the rest of the request is that length minus 8; reading it
            // all lets the answer follow a fully consumed request.
            in.readFully(new byte[in.readInt() - 8]);
            // Buffered, so the answer goes out as one write on flush.
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(pushed.getOutputStream()));
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(0x015F);
            // 14 is the answer's full length: 1 + 1 + 2 + 4 + 4 + 2 bytes for the fields written
            // here.
            out.writeInt(14);
            // The answer carries 77, the liveId from the preview answer.
            out.writeInt(77);
            out.writeShort(0);
            out.flush();

            // After the handshake is answered, the room swaps in the show page; the test polls
            // until that fragment is in the container.
            LocalGateway.waitUntil(() -> room.getSupportFragmentManager()
                    .findFragmentById(R.id.layout_fragment_container) instanceof LiveContainerFragment);
            assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container)
                    instanceof LiveContainerFragment);
            // A start_live call with the liveId in its path shows that the room reported going
            // live.
            assertTrue(gateway.requests.containsKey("/v1/show/77/start_live"));
            pushed.close();
        }
    }

    @Test
    public void aGoLiveAnswerWithoutItsFlagsStillOpensTheRoom() throws Exception {
        // There is no preview or push setup: this test stops once the gate has started the room.
        try (LocalGateway gateway = new LocalGateway(42, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // no cover, sign or room flags: each keeps its default
            gateway.answers.put("mtop.youku.laifeng.ilm.goLiveV2", "{\"notify\":\"\",\"supportMode\":[0]}");

            Activity gate = Robolectric.buildActivity(Activity.class).setup().get();
            LivePreviewFetcher.fetch(new LivePreviewFetcher.LivePreviewCallback() {
                @Override
                public void onSuccess(LivePreviewModel model) {
                    LFLiveContainerActivity.start(gate, model);
                }

                @Override
                public void onException(String msg) {
                }
            });
            LocalGateway.waitUntil(() -> shadowOf(gate).peekNextStartedActivity() != null);
            // A queued intent shows that the model parsed from the sparse answer still reached
            // onSuccess.
            assertNotNull(shadowOf(gate).getNextStartedActivity());
        }
    }

    @Test
    public void aPreviewAnswerWithoutDataShowsItsMessage() throws Exception {
        try (LocalGateway gateway = new LocalGateway(42, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // The code is SUCCESS but there is no data, so the room must show the message instead
            // of starting a push.
            gateway.answers.put("/v2/show/preview", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"暂时不能开播\"}}");
            for (int i = 0; i < 2; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                info.facing = i;
                ShadowCamera.addCameraInfo(i, info);
            }
            Activity gate = Robolectric.buildActivity(Activity.class).setup().get();
            // Here the gate skips the fetch and builds the model from the go-live JSON with
            // transform, so the room's intent is queued at once and needs no polling.
            LFLiveContainerActivity.start(gate, LivePreviewModel.transform("{\"supportRtp\":false,\"hasSign\":true,"
                    + "\"notify\":\"\",\"coverLeftTime\":0,\"coverCanUpload\":true,\"hasIdent\":true,\"coverStatus\":1,"
                    + "\"coverW1H1\":\"http://127.0.0.1/c.jpg\",\"isAnchor\":true,\"supportMode\":[0],\"roomLiving\":false,"
                    + "\"roomOnHook\":false}", "SUCCESS", ""));
            LFLiveContainerActivity room = Robolectric.buildActivity(LFLiveContainerActivity.class,
                    shadowOf(gate).getNextStartedActivity()).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(room).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            room.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            LFActorRenderView render = (LFActorRenderView) room.findViewById(R.id.layout_actor_render);
            CaptureRenderView preview = (CaptureRenderView) render.getLeftView().getChildAt(0);
            preview.getTextureView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            ((EditText) room.findViewById(R.id.textTitle)).setText("Songs");
            AppTestState.forgetLastTap();
            room.findViewById(R.id.btnStartShow).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Polls until the latest toast holds a view with the answer's message, since that
            // answer arrives after the click.
            LocalGateway.waitUntil(() -> ShadowToast.getLatestToast() != null
                    && LocalGateway.withText(ShadowToast.getLatestToast().getView(), "暂时不能开播") != null);
            assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "暂时不能开播"));
        }
    }
}
