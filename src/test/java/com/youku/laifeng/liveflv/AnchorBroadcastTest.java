package com.youku.laifeng.liveflv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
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
import com.youku.laifeng.module.room.livehouse.controller.actor.ActorLiveDataHandler;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkChoosePanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkMainPanel;
import com.youku.laifeng.personalpage.LocalSocketPeer;

import com.youku.laifeng.lfspecialeffect.libgdxwidget.widget.LibGdxFragment;
import com.youku.laifeng.liveflv.sender.LfFlvSender;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Going live as an anchor, the way the app routes "go live" (lf://actLiveHouse): the preparation page takes a
 * title, its start asks the app's server (here on this machine) for the room and stream, the camera's picture is
 * pushed to the local receiver named by the setting lf.push.receiver, and stopping ends the push.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorBroadcastTest {

    private HttpServer server;
    private LocalSocketPeer chat;
    /**
     * Maps each request path to its query string, a space and the request body's length;
     * concurrent because the server's handler thread writes it while the test thread reads it.
     */
    private final Map<String, String> asked = new ConcurrentHashMap<>();

    @After
    public void restore() throws IOException {
        // Null checks cover the LfFlvSender case, which opens neither the server nor the chat
        // peer.
        System.clearProperty("lf.push.receiver");
        if (server != null) {
            server.stop(0);
        }
        if (chat != null) {
            chat.close();
        }
        CameraHolder.instance().releaseCamera();
        AppTestState.restoreBackEnd();
        AppTestState.forgetLastLink();
        AppTestState.signOut();
    }

    private ActorLiveHouseActivity openPreparationPage() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        chat = new LocalSocketPeer();
        // Port 0 takes any free port, read back below both for the gate URL in the room answer and
        // for useLocalServer.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] sent = exchange.getRequestBody().readAllBytes();
            // A request without a query records "null n", and the later split(" ")[1] still reads
            // n, the body length.
            asked.put(path, exchange.getRequestURI().getQuery() + " " + sent.length);
            // Chooses the data: the cover URL for the upload; room 77 with an IM gate back on this
            // server's /gate; the preview's room 77 with a stream string that is itself escaped
            // JSON; "{}" for anything else.
            String data = path.equals("/v3/user/up_head_photo") ? "{\"img120\":\"http://127.0.0.1/cover.jpg\"}"
                    // the show page's room: the anchor's own, with its IM gate on this machine
                    : path.equals("/room/77/get_room_info/v2") ? "{\"anchor\":{\"id\":42,\"nickName\":\"me\"},\"room\":{\"id\":77,"
                            + "\"screenId\":5,\"type\":1,\"status\":1},\"im\":{\"gate\":\"http://127.0.0.1:"
                            + server.getAddress().getPort() + "/gate\",\"token\":\"tok\"}}"
                    : !path.equals("/room/show/preview/v3") ? "{}"
                    : "{\"room\":\"77\",\"stream\":\"{\\\"upT\\\":\\\"tok\\\",\\\"ln\\\":\\\"alias\\\",\\\"uid\\\":\\\"42\\\",\\\"r\\\":\\\"77\\\"}\"}";
            // only the preparation's start, the show's room, its IM gate (naming the room's chat server) and the cover's
            // upload are answered
            byte[] body = (path.equals("/gate/77") ? "{\"host\":\"" + chat.host() + "\"}"
                    : "{\"response\":{\"code\":\"" + (data.equals("{}") ? "FAILED" : "SUCCESS") + "\",\"message\":\"ok\",\"data\":" + data + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The status is always 200; success or failure travels in the envelope's code.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // From here the app's requests go to this server's port.
        AppTestState.useLocalServer(server.getAddress().getPort());
        // User 42, marked an anchor, matching the anchor id in the room answer.
        LoginDBInfo.UserInfo anchor = new LoginDBInfo.UserInfo();
        anchor.mUserID = 42;
        anchor.mUserType = 2;
        anchor.mIsAnchor = 1;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(anchor);
        // the device: a front and a back camera
        for (int i = 0; i < 2; i++) {
            // Cameras 0 and 1 get facing 0 and 1, so both facings exist.
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = i;
            ShadowCamera.addCameraInfo(i, info);
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The protocol event is handled on the main looper; idling it lets the handler start the
        // room, which the shadow records as the next started activity.
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(host, "lf://actLiveHouse"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        ActorLiveHouseActivity room = Robolectric.buildActivity(ActorLiveHouseActivity.class, next).setup().get();
        // the device hands the preview its surface
        CaptureRenderView preview = (CaptureRenderView) room.findViewById(R.id.LfLiveView);
        // The preview gets a 360x640 surface, then 2 s of looper time pass so the camera can open
        // onto it.
        preview.getTextureView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return room;
    }

    private static PreShowFragment preparation(ActorLiveHouseActivity room) {
        // The page is a fragment in the container whose child fragments include the preparation
        // page; null comes back if none is found.
        Fragment publish = room.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer);
        for (Fragment f : publish.getChildFragmentManager().getFragments()) {
            if (f instanceof PreShowFragment) {
                return (PreShowFragment) f;
            }
        }
        return null;
    }

    /** Taps 开始直播 and answers the push as the stream server does; the pushed stream. */
    private static DataInputStream beginShow(ActorLiveHouseActivity room, ServerSocket receiver) throws Exception {
        // accept blocks, so it runs on its own thread while this thread clicks and drives the main
        // looper; after the receiver's 5 s timeout it fails and get() throws.
        FutureTask<Socket> accepted = new FutureTask<>(receiver::accept);
        new Thread(accepted).start();
        preparation(room).getView().findViewById(R.id.btnBeginShow).performClick();
        // Drives the main looper until the push has connected, so the click's work can reach the
        // socket.
        idleWhile(() -> !accepted.isDone());
        Socket pushed = accepted.get();
        // Reads on the pushed stream give up after 5 s instead of hanging the test.
        pushed.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(pushed.getInputStream());
        // the stream server's handshake: the request names the room's stream, the answer accepts it
        in.readByte();
        in.readByte();
        in.readShort();
        byte[] rest = new byte[in.readInt() - 8];
        in.readFully(rest);
        // The answer is 1+1+2+4+4+2 = 14 bytes, the figure its own length field carries; 77 is the
        // same number as the served room, and the single flush sends it whole.
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(pushed.getOutputStream()));
        out.writeByte(0);
        out.writeByte(0);
        out.writeShort(0x015F);
        out.writeInt(14);
        out.writeInt(77);
        out.writeShort(0);
        out.flush();
        return in;
    }

    /**
     * At most 100 rounds of 50 ms sleep plus a looper idle, about 5 s; it returns quietly when
     * time runs out, so callers check the outcome themselves.
     */
    private static void idleWhile(java.util.function.BooleanSupplier pending) throws InterruptedException {
        for (int i = 0; i < 100 && pending.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startPushesTheCameraToTheReceiverAndStopEndsIt() throws Exception {
        // The try closes the receiver even when an assert fails, and the property points the push
        // at its port.
        try (ServerSocket receiver = new ServerSocket(0)) {
            receiver.setSoTimeout(5000);
            System.setProperty("lf.push.receiver", "127.0.0.1:" + receiver.getLocalPort());
            ActorLiveHouseActivity room = openPreparationPage();
            PreShowFragment preparation = preparation(room);
            assertNotNull(preparation);
            ((EditText) preparation.getView().findViewById(R.id.textTitle)).setText("Songs");
            DataInputStream in = beginShow(room, receiver);

            idleWhile(() -> !(room.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer) instanceof ShowActorFragment));
            // The title Songs typed on the preparation page goes out as the notify parameter of
            // the preview request.
            assertTrue(asked.get("/room/show/preview/v3").contains("notify=Songs"));
            ShowActorFragment live = (ShowActorFragment) room.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer);
            assertNotNull(live);
            // Any byte after the handshake shows the camera's stream is being pushed.
            assertTrue(in.read() >= 0);
            // the show page takes its room: its effects layer (libGDX, whose native library the host gives), its
            // bottom bar and its IM
            idleWhile(() -> !asked.containsKey("/gate/77"));
            assertTrue(asked.containsKey("/gate/77"));
            assertTrue(live.getChildFragmentManager().findFragmentById(R.id.libgdxContainer) instanceof LibGdxFragment);
            assertTrue(EventBus.getDefault().isRegistered(live.getView().findViewById(R.id.bottomBarLayout)));
            // the keyboard watcher fills the page, so with no keyboard up the bottom bar stays shown
            assertEquals(View.VISIBLE, live.getView().findViewById(R.id.bottomBarLayout).getVisibility());
            // the anchor's chat line goes up to the show's room
            idleWhile(() -> !chat.got("\"enter\""));
            ((EditText) live.getView().findViewById(R.id.lf_editBox)).setText("Evening all");
            // The send button sends the typed line; the wait below allows up to about 5 s for it
            // to reach the chat peer.
            live.getView().findViewById(R.id.lf_btnSendBox).performClick();
            idleWhile(() -> !chat.got("Evening all"));
            // The line goes to the chat server with room 77 as both ai and r.
            assertTrue(chat.got("\"m\":\"Evening all\",\"ai\":\"77\",\"r\":\"77\""));

            // Exit opens a dialog whose stop button ends the show; the read loop then ends only
            // when the receiver sees end of stream, and a 5 s timeout means the push stayed open.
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

    @Test
    public void theDoneKeyOfAnEmptyChatBoxSendsNoLine() throws Exception {
        try (ServerSocket receiver = new ServerSocket(0)) {
            receiver.setSoTimeout(5000);
            System.setProperty("lf.push.receiver", "127.0.0.1:" + receiver.getLocalPort());
            ActorLiveHouseActivity room = openPreparationPage();
            beginShow(room, receiver);
            idleWhile(() -> !(room.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer) instanceof ShowActorFragment));
            ShowActorFragment live = (ShowActorFragment) room.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer);
            idleWhile(() -> !chat.got("\"enter\""));
            // the keyboard's done key on the empty box, then on a typed line: only the typed line goes up
            EditText box = live.getView().findViewById(R.id.lf_editBox);
            // Done on the empty box comes first, so a frame with an empty m could only come from
            // it; the frames go into the failure message.
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
            box.setText("Evening all");
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
            idleWhile(() -> !chat.got("Evening all"));
            assertTrue(chat.got("\"m\":\"Evening all\""));
            assertFalse(chat.frames.toString(), chat.got("\"m\":\"\""));

            // the show stops before the chat server closes, as above, so that no later test gets its close
            live.getView().findViewById(R.id.imageViewExit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnStop).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aSenderStartedAgainAfterAStopSendsFromItsNewThreadOnly() throws Exception {
        // a reconnect stops the sender and starts it again; the send thread of the first start,
        // waiting for a frame, ends, so no two threads take frames for the one socket
        LfFlvSender sender = new LfFlvSender();
        // The first start's send thread is read by reflection before stop, so it can be watched
        // after the restart.
        sender.start();
        Thread first = ReflectionHelpers.getField(sender, "mPostThread");
        long waited = System.currentTimeMillis();
        // Waits up to 5 s for that thread to park, which is when it is waiting for a frame.
        while (first.getState() != Thread.State.WAITING && System.currentTimeMillis() - waited < 5000) {
            Thread.sleep(10);
        }
        sender.stop();
        sender.start();
        // Waits up to 5 s for the first thread to end; if it is still alive, two threads could
        // take frames.
        first.join(5000);
        assertFalse(first.isAlive());
        sender.stop();
    }

    @Test
    public void aYesToThePkKeyOpensThePkPanelWithItsChoosePanel() throws Exception {
        try (ServerSocket receiver = new ServerSocket(0)) {
            receiver.setSoTimeout(5000);
            System.setProperty("lf.push.receiver", "127.0.0.1:" + receiver.getLocalPort());
            ActorLiveHouseActivity room = openPreparationPage();
            beginShow(room, receiver);
            idleWhile(() -> !(room.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer) instanceof ShowActorFragment));
            ShowActorFragment live = (ShowActorFragment) room.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer);
            idleWhile(() -> !chat.got("\"enter\""));
            // the PK bar's place lies under the watcher bar
            View pkBar = live.getView().findViewById(R.id.pkbar);
            // The PK bar's top margin must reach at least the watcher bar's bottom, so the two do
            // not overlap.
            assertTrue(((android.view.ViewGroup.MarginLayoutParams) pkBar.getLayoutParams()).topMargin
                    >= live.getView().findViewById(R.id.watcherView).getBottom());
            // and so does the anchor info (the anchor's id)
            assertTrue(live.getView().findViewById(R.id.id_id_anchor_info_layout).getTop()
                    >= live.getView().findViewById(R.id.watcherView).getBottom());

            // the pk key asks the room's battle server, whose yes opens the PK panel on its choose panel
            live.getView().findViewById(R.id.pkBattleBtn).performClick();
            // Matches the battle request frame with t 1 and captures its battle id.
            Pattern asked = Pattern.compile("\"_sid\":\"(battle\\d+)\",\"t\":\"1\"");
            idleWhile(() -> !asked.matcher(chat.frames.toString()).find());
            Matcher sid = asked.matcher(chat.frames.toString());
            assertTrue(sid.find());
            // The reply carries the captured _sid back, with a 45 in fcd and a 60 in rt.
            chat.sendDown("5:::{\"name\":\"battle_response\",\"args\":[{\"body\":{\"t\":1,\"cd\":0,\"i\":0,\"fc\":2,"
                    + "\"ccd\":0,\"fcd\":45,\"rt\":60,\"_sid\":\"" + sid.group(1) + "\"}}]}");
            // Waits until the show page has a PK panel and that panel is resumed, so its child
            // fragment is in place.
            idleWhile(() -> ReflectionHelpers.getField(live, "mPkMainPanel") == null
                    || !((PkMainPanel) ReflectionHelpers.getField(live, "mPkMainPanel")).isResumed());
            PkMainPanel panel = ReflectionHelpers.getField(live, "mPkMainPanel");
            Fragment choose = panel.getChildFragmentManager().findFragmentById(R.id.dialogView);
            assertTrue(choose instanceof PkChoosePanel);
            assertTrue(choose.getView().findViewById(R.id.matchingBtn).isClickable());
            assertEquals(View.VISIBLE, choose.getView().findViewById(R.id.countright).getVisibility());

            // a battle with a rival of a long name: the PK bar keeps its scores beside the name
            chat.sendDown("5:::{\"name\":\"battle_broadcast\",\"args\":[{\"body\":{\"t\":15,\"aaid\":\"42\",\"arid\":\"77\",\"baid\":\"30002\","
                    + "\"brid\":\"88\",\"btn\":\"Maximiliana-Rosalind Okonkwo-Vandersteen\",\"ct\":10,\"aq\":0,\"bq\":0}}]}");
            // Waits until the bar is shown and has no layout pending, so widths and edges are
            // final.
            idleWhile(() -> !pkBar.isShown() || pkBar.isLayoutRequested());
            View left = pkBar.findViewById(R.id.leftscore);
            // The left score must have width and end at or before the right score's left edge.
            assertTrue(left.getWidth() > 0 && left.getRight() <= pkBar.findViewById(R.id.rightscore).getLeft());

            // the show stops before the chat server closes, as above, so that no later test gets its close
            live.getView().findViewById(R.id.imageViewExit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnStop).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void beautyChosenOnThePreparationPageGoesToThePushAndIsKept() throws Exception {
        ActorLiveHouseActivity room = openPreparationPage();
        View beauty = preparation(room).getView().findViewById(R.id.btnBeautyShow);
        // The beauty button opens a dialog; the looper idle lets it show before it is read.
        beauty.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        ((SeekBar) panel.findViewById(R.id.whitenBar)).setProgress(70);
        panel.dismiss();

        // Opening the panel again shows 70, so the level chosen earlier is kept.
        beauty.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(70, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.whitenBar)).getProgress());
        // ActorLiveDataHandler's view controller holds the live controller, whose renderer carries
        // the level.
        Object view = ReflectionHelpers.getField(ActorLiveDataHandler.getInstance(), "mViewController");
        Object push = ReflectionHelpers.getField(view, "mLiveController");
        assertEquals(0.7f, (float) ReflectionHelpers.getField(ReflectionHelpers.getField(push, "mRenderer"), "mWhitenLevel"), 0.001f);
    }

    /** The media store reads the picked picture itself (Robolectric's answers a 100x100 one). */
    @Implements(MediaStore.Images.Media.class)
    public static class PickedPictures {
        /**
         * Decodes the picture's actual bytes, so its size is what the crop step receives.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @Config(shadows = PickedPictures.class)
    public void coverPickedAndCroppedIsUploadedAndShown() throws Exception {
        ActorLiveHouseActivity room = openPreparationPage();
        PreShowFragment preparation = preparation(room);
        preparation.getView().findViewById(R.id.btnUpdateAvatar).performClick();
        Intent pick = shadowOf(room).getNextStartedActivity();
        assertNotNull(pick);
        // A 640x640 picture, saved as JPEG at quality 90 in the cache folder, plays the picked
        // file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap image = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The pick's result names the file in the extra "uri"; the app then starts a crop request.
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("uri", Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(room).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the crop app writes its square where it was asked to
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output folder is made first so that writing the cropped file cannot fail on a
        // missing folder.
        new File(cropped.getPath()).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            // The cropped result is 600x600, scaled from the picked picture.
            Bitmap.createScaledBitmap(image, 600, 600, false).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(room).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Waits until the upload button is hidden, about 5 s at most.
        idleWhile(() -> preparation.getView().findViewById(R.id.btnUpdateAvatar).getVisibility() == View.VISIBLE);

        // The upload's recorded body length, after the space, must exceed 600 bytes, so the
        // picture itself was sent.
        assertTrue(Integer.parseInt(asked.get("/v3/user/up_head_photo").split(" ")[1]) > 600);
        // the uploaded picture is the anchor's face, the room's cover
        assertEquals("http://127.0.0.1/cover.jpg", LoginDBInfo.getInstance(room).isAnyLoginInfo().mFaceUrl);
        assertEquals(View.VISIBLE, preparation.getView().findViewById(R.id.layoutAvatar).getVisibility());
    }
}
