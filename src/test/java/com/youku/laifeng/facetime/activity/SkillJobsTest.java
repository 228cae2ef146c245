/*
 * Runs the artist-skill and video-call screens end to end under Robolectric, with the app's REST
 * layer answered inside the process. Before each test, answerRequests wraps LFHttpClient's static
 * OkHttp client in an interceptor that serves canned JSON from answers and records each request in
 * sent, and it stores a signed-in user; restore puts the original client back and signs out. Each
 * test fills answers before opening a screen and then reads sent to check what the screen posted.
 * Some tests add a LocalGateway for the Mtop calls, a loopback HttpServer for file uploads, or the
 * DeviceVideos provider for the device's video list.
 */
package com.youku.laifeng.facetime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;

import com.youku.laifeng.baselib.event.facetime.FaceTime_RongCloudEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.mtop.MtopAPI;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.bean.ObservableCaller;
import com.youku.laifeng.facetime.holder.AnchorHolder;
import com.youku.laifeng.facetime.ui.Pull2RefreshRecyclerView;
import com.youku.laifeng.facetime.utils.FileUtil;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.personalpage.LocalGateway;

import de.greenrobot.event.EventBus;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The artist skill and video call jobs as their users run them: the app's REST answers come from {@link #answers} (by the end of the
 * request path) and the query and body of each request are kept in {@link #sent}.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillJobsTest {

    /**
     * Maps a path suffix, such as "/facetime/call", to the JSON that becomes the "data" of the
     * reply; a test may overwrite an entry mid-test to change later replies.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Keyed like answers; holds the last matched request's query, a newline, then its body, so a
     * second request to the same key replaces the first.
     */
    private final Map<String, String> sent = new ConcurrentHashMap<>();
    /**
     * The client LFHttpClient had before the interceptor was added, kept so restore can put it
     * back.
     */
    private OkHttpClient client;

    @Before
    public void answerRequests() {
        client = LFHttpClient.getInstance().okHttpClient();
        // The interceptor is added to a copy built from the existing client, so that client's
        // other settings carry over, and the copy is written into the static field so every
        // request made through LFHttpClient passes through it.
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client.newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            // A key matches when the request path ends with it; if two keys both match one path,
            // which one is used depends on the map's iteration order, so keys should not be
            // suffixes of each other.
            String api = answers.keySet().stream().filter(path::endsWith).findFirst().orElse(null);
            if (api == null) {
                // Paths with no answer go on to the real network unchanged.
                return chain.proceed(chain.request());
            }
            String data = answers.get(api);
            Buffer body = new Buffer();
            // A request with no body leaves the buffer empty, so only the query is recorded.
            if (chain.request().body() != null) {
                chain.request().body().writeTo(body);
            }
            // The query is decoded text and is null when the URL has none; for example a GET with
            // query toUid=20002 and no body records "toUid=20002" followed by a newline.
            sent.put(api, chain.request().url().query() + "\n" + body.readUtf8());
            // Wraps the answer in the envelope with code SUCCESS; the answer {"price":3000}
            // becomes {"response":{"code":"SUCCESS","message":"","data":{"price":3000}}}.
            String json = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":" + data + "}}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        }).build());
        // Stores a signed-in user with id 10001 and 5000 coins in the login database, which the
        // screens under test read as the current account.
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        me.mUserName = "me";
        me.mCoins = 5000;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
    }

    @After
    public void restore() {
        // Putting the saved client back keeps the interceptor, with this instance's answers, from
        // serving later tests.
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client);
        AppTestState.signOut();
    }

    @Test
    public void thePlazaListsArtistsWhoseCardOpensTheSkillPageAndWhoseButtonCalls() throws Exception {
        // One artist, id 77, named Lily; the offset of 20 is part of the canned page.
        answers.put("/app/rec/chat/list/v1", "{\"arc\":[{\"anchorId\":\"77\",\"nickName\":\"Lily\",\"age\":20,\"gender\":1,\"status\":1}],\"offset\":20}");
        ArtistPlazaActivity plaza = Robolectric.buildActivity(ArtistPlazaActivity.class).setup().get();
        // The refreshable wrapper is found by its tag, and the RecyclerView inside it holds the
        // artist cards.
        RecyclerView list = ((Pull2RefreshRecyclerView) plaza.findViewById(R.id.contentPlaza)
                .findViewWithTag("recyclerViewPlaza")).getRefreshableView();
        // The plaza's request answers off the test thread, so the adapter count is checked only
        // once waitUntil returns on it.
        LocalGateway.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView only creates view holders when it is laid out, so without measuring and
        // laying it out at 320 by 470, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        AnchorHolder holder = (AnchorHolder) list.findViewHolderForAdapterPosition(0);
        View card = holder.itemView;
        assertNotNull(LocalGateway.withText(card, "Lily"));

        // A tap on the card itself is expected to open the skill page for artist 77, while the
        // button inside the card is expected to start a call.
        card.performClick();
        Intent skill = shadowOf(plaza).getNextStartedActivity();
        assertEquals(ArtistSkillActivity.class.getName(), skill.getComponent().getClassName());
        assertEquals("77", skill.getStringExtra("anchorId"));

        holder.getBinding().bt.performClick();
        Intent call = shadowOf(plaza).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), call.getComponent().getClassName());
        // The callee travels as a Parcelable extra, so its id and nickname are checked after the
        // round trip through the intent.
        ObservableCaller callee = call.getParcelableExtra(VideoChatActivity.ARG_ACCEPTOR_CALLER);
        assertEquals("77", callee.getAnchorId());
        assertEquals("Lily", callee.getNickName());
    }

    @Test
    public void aPlazaAnswerWithoutItsListLeavesThePlazaOpenAndRefreshable() throws Exception {
        // The reply has an offset but no "arc" list, so the plaza must cope with a missing list.
        answers.put("/app/rec/chat/list/v1", "{\"offset\":0}");
        ArtistPlazaActivity plaza = Robolectric.buildActivity(ArtistPlazaActivity.class).setup().get();
        RecyclerView list = ((Pull2RefreshRecyclerView) plaza.findViewById(R.id.contentPlaza)
                .findViewWithTag("recyclerViewPlaza")).getRefreshableView();
        // isRequesting is a private field read by reflection; once it turns false, the empty reply
        // has been handled and the list can be checked for zero items.
        LocalGateway.waitUntil(() -> !(Boolean) ReflectionHelpers.getField(plaza, "isRequesting"));
        assertEquals(0, list.getAdapter().getItemCount());

        // Replacing the answer changes only the replies that come after it, so the refresh below
        // receives the one-artist list.
        answers.put("/app/rec/chat/list/v1", "{\"arc\":[{\"anchorId\":\"77\",\"nickName\":\"Lily\",\"age\":20,\"gender\":1,\"status\":1}],\"offset\":20}");
        plaza.onRefresh(null);
        LocalGateway.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void applySendsTheApplicationWithTheUploadedVideo() throws Exception {
        List<String> stored = new CopyOnWriteArrayList<>();
        // Binding to port 0 lets the system pick a free loopback port, which the apply answer
        // below passes on as the upload endpoint.
        HttpServer storage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        storage.createContext("/", exchange -> {
            // The request body is read in full before replying, so the upload is complete when its
            // path is recorded.
            exchange.getRequestBody().readAllBytes();
            stored.add(exchange.getRequestURI().getPath());
            // A length of -1 sends the 200 reply with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        storage.start();
        try {
            answers.put("/facetime/ability/price/v1", "{\"price\":3000}");
            // The endPoint points the upload at the local server, and the expected stored path
            // "/skills/skill.mp4" begins with the uploadBucket value.
            answers.put("/facetime/ability/apply/v1", "{\"fileName\":\"lf1/skill.mp4\",\"uploadBucket\":\"skills\","
                    + "\"uploadServer\":\"oss\",\"uploadToken\":\"t1\",\"endPoint\":\"127.0.0.1:" + storage.getAddress().getPort() + "\"}");
            answers.put("/facetime/ability/descCheck/v1", "{}");
            answers.put("/facetime/ability/send/v1", "{}");
            File video = write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "skill.mp4"));
            // The skill audio file must exist on disk before onAudioRecordOk reports a finished
            // recording.
            write(FileUtil.createSkillAudioFile(RuntimeEnvironment.getApplication()));
            // Gives the media metadata shadow a 4 by 4 frame at time 0 for this path, so reading a
            // frame of the video returns a bitmap.
            ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

            SkillApplyActivity apply = Robolectric.buildActivity(SkillApplyActivity.class).setup().get();
            // The text "3000星币/分钟" only appears once the price answer of 3000 has been shown.
            LocalGateway.waitUntil(() -> LocalGateway.withText(apply.getWindow().getDecorView(), "3000星币/分钟") != null);
            apply.findViewById(R.id.videoUpload).findViewById(R.id.emptyView).performClick();
            ShadowActivity.IntentForResult choose = shadowOf(apply).getNextStartedActivityForResult();
            assertEquals(ChooseVideoActivity.class.getName(), choose.intent.getComponent().getClassName());
            // Hands back the chooser's result as it would arrive: code 1001 with the chosen path,
            // which starts the upload.
            shadowOf(apply).receiveResult(choose.intent, 1001, new Intent().putExtra("videoPath", video.getAbsolutePath()));
            TextView videoTips = apply.findViewById(R.id.uploadVideoTips);
            LocalGateway.waitUntil(() -> "点击播放".contentEquals(videoTips.getText()));
            assertEquals("点击播放", videoTips.getText().toString());
            // Exactly one upload is expected at this point: the video, and not yet the audio.
            assertEquals("[/skills/skill.mp4]", stored.toString());

            apply.onAudioRecordOk(12);
            TextView audioTips = apply.findViewById(R.id.uploadAudioTips);
            LocalGateway.waitUntil(() -> "点击播放".contentEquals(audioTips.getText()));
            ((TextView) apply.findViewById(R.id.skillInfo)).setText("I sing");
            apply.findViewById(R.id.applyBtn).performClick();
            LocalGateway.waitUntil(apply::isFinishing);
            // The send request is expected to carry the fileName from the apply answer, the typed
            // description and the price; the contains checks cover both the query and the body.
            String application = sent.get("/facetime/ability/send/v1");
            assertNotNull(application);
            assertTrue(application.contains("lf1/skill.mp4"));
            assertTrue(application.contains("I sing"));
            assertTrue(application.contains("3000"));
        } finally {
            // Stopping in finally, with no delay, frees the port even when an assertion fails.
            storage.stop(0);
        }
    }

    @Test
    public void editSavesTheChangedDescription() throws Exception {
        // The page's uid of 10001 matches the signed-in user, so the page opens as the artist's
        // own page, which is expected to show the edit bar.
        answers.put("/facetime/ability/display/v1", "{\"abilityId\":9,\"desc\":\"old\",\"price\":\"3000\",\"applyAbilityStatus\":1,"
                + "\"user\":{\"uid\":\"10001\"},\"video\":{\"videoUrl\":\"v.mp4\",\"videoCover\":[{\"url\":\"c.jpg\"}]},"
                + "\"audio\":{\"audioUrl\":\"a.aac\",\"audioLength\":\"12\"}}");
        answers.put("/facetime/ability/applyingRecord/v1", "{}");
        answers.put("/facetime/ability/update/desc/v1", "{}");
        Intent own = new Intent(RuntimeEnvironment.getApplication(), ArtistSkillActivity.class).putExtra("anchorId", "10001");
        ArtistSkillActivity skill = Robolectric.buildActivity(ArtistSkillActivity.class, own).setup().get();
        View page = skill.getWindow().getDecorView();
        LocalGateway.waitUntil(() -> LocalGateway.withText(page, "3000星币/分钟") != null);
        // The "技能编辑" label sits inside the clickable bar, so its parent is the view that is
        // clicked and whose visibility is checked.
        View editBar = (View) LocalGateway.withText(page, "技能编辑").getParent();
        assertEquals(View.VISIBLE, editBar.getVisibility());
        editBar.performClick();
        Intent opened = shadowOf(skill).getNextStartedActivity();
        // The edit page is built from the intent the skill page started, so it receives whatever
        // extras the skill page passed.
        SkillEditActivity edit = Robolectric.buildActivity(SkillEditActivity.class, opened).setup().get();
        TextView desc = edit.findViewById(R.id.skillInfo);
        // The field must show the stored "old" text before the test overwrites it.
        LocalGateway.waitUntil(() -> "old".contentEquals(desc.getText()));
        desc.setText("new words");
        edit.findViewById(R.id.applyTextBtn).performClick();
        LocalGateway.waitUntil(() -> sent.containsKey("/facetime/ability/update/desc/v1"));
        String change = sent.get("/facetime/ability/update/desc/v1");
        // The change is passed as the message so a failure shows what was actually sent.
        assertTrue(change, change.contains("abilityId=9"));
        assertTrue(change, change.contains("abilityDesc=new words"));
    }

    @Test
    public void aTapOnTheSkillVideoPlaysItFullScreen() throws Exception {
        // An empty videoCover list checks that the page still shows the video without a cover.
        answers.put("/facetime/ability/display/v1", "{\"abilityId\":9,\"desc\":\"I sing\",\"chatStatus\":1,"
                + "\"user\":{\"uid\":\"77\",\"nickName\":\"Lily\"},\"video\":{\"videoUrl\":\"v.mp4\",\"videoCover\":[]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArtistSkillActivity.class).putExtra("anchorId", "77");
        ArtistSkillActivity skill = Robolectric.buildActivity(ArtistSkillActivity.class, open).setup().get();
        LocalGateway.waitUntil(() -> LocalGateway.withText(skill.getWindow().getDecorView(), "Lily") != null);
        skill.findViewById(R.id.lf_lite_video).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        LocalGateway.waitUntil(() -> shadowOf(skill).peekNextStartedActivity() != null);
        Intent full = shadowOf(skill).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("v.mp4", full.getStringExtra("Url"));
        FullScreenActivity shown = Robolectric.buildActivity(FullScreenActivity.class, full).setup().get();
        // the player has the video: its play button is gone
        assertEquals(View.GONE, shown.findViewById(R.id.lf_tv_player).getVisibility());
    }

    /** A visitor's view of artist 77's skill, who is free to chat (chatStatus 1). */
    private ArtistSkillActivity openVisitorPage() throws Exception {
        // attention 0 gives the "关注" button the follow tests tap, and audioLength "12" is shown as
        // "00:12", the label the audio tests look for.
        answers.put("/facetime/ability/display/v1", "{\"abilityId\":9,\"desc\":\"I sing\",\"price\":\"3000\",\"chatStatus\":1,"
                + "\"user\":{\"uid\":\"77\",\"nickName\":\"Lily\",\"age\":20,\"gender\":1,\"attention\":0},"
                + "\"audio\":{\"audioUrl\":\"a.aac\",\"audioLength\":\"12\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArtistSkillActivity.class).putExtra("anchorId", "77");
        ArtistSkillActivity skill = Robolectric.buildActivity(ArtistSkillActivity.class, open).setup().get();
        // The artist's name appearing is the sign that the display answer has been applied to the
        // page.
        LocalGateway.waitUntil(() -> LocalGateway.withText(skill.getWindow().getDecorView(), "Lily") != null);
        return skill;
    }

    @Test
    public void theCallButtonOfASkillPageCallsTheArtist() throws Exception {
        ArtistSkillActivity skill = openVisitorPage();
        LocalGateway.withText(skill.getWindow().getDecorView(), "酷聊").performClick();
        Intent call = shadowOf(skill).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), call.getComponent().getClassName());
        ObservableCaller callee = call.getParcelableExtra(VideoChatActivity.ARG_ACCEPTOR_CALLER);
        assertEquals("77", callee.getAnchorId());
        assertEquals("Lily", callee.getNickName());
    }

    @Test
    public void theFollowButtonOfASkillPageFollowsTheArtist() throws Exception {
        // Mtop calls such as DO_ATTENTION go through the LocalGateway rather than the OkHttp
        // interceptor, so the gateway's own answers and requests maps are used here.
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            gateway.answers.put(MtopAPI.DO_ATTENTION, "{}");
            ArtistSkillActivity skill = openVisitorPage();
            View page = skill.getWindow().getDecorView();
            LocalGateway.withText(page, "关注").performClick();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "已关注") != null);
            assertNotNull(LocalGateway.withText(page, "已关注"));
            // The follow request is expected to name artist 77.
            assertTrue(gateway.requests.get(MtopAPI.DO_ATTENTION).contains("77"));
        }
    }

    @Test
    public void aTapOnTheAudioLengthPlaysTheIntroduction() throws Exception {
        // Registers "a.aac" with a 12000 ms duration and 0 preparation delay, so the player can
        // prepare the introduction.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("a.aac")),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        ArtistSkillActivity skill = openVisitorPage();
        TextView sound = (TextView) LocalGateway.withText(skill.getWindow().getDecorView(), "00:12");
        sound.performClick();
        // The left compound drawable is the animation expected to run while the introduction
        // plays.
        AnimationDrawable playing = (AnimationDrawable) sound.getCompoundDrawables()[0];
        LocalGateway.waitUntil(playing::isRunning);
        assertTrue(playing.isRunning());
    }

    @Test
    public void theIntroductionStartsPlayingOnTheMainThread() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("a.aac")),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        ArtistSkillActivity skill = openVisitorPage();
        TextView sound = (TextView) LocalGateway.withText(skill.getWindow().getDecorView(), "00:12");
        // A one-slot array lets the anonymous drawable record its thread in a variable the lambda
        // below can read.
        Thread[] startedOn = new Thread[1];
        // Replaces the left drawable with one that records which thread calls start, while still
        // starting the animation.
        sound.setCompoundDrawables(new AnimationDrawable() {
            @Override
            public void start() {
                startedOn[0] = Thread.currentThread();
                super.start();
            }
        }, null, null, null);
        sound.performClick();
        LocalGateway.waitUntil(() -> startedOn[0] != null);
        // The recorded thread must be the main looper's thread, even when playback is prepared
        // elsewhere.
        assertEquals(Looper.getMainLooper().getThread(), startedOn[0]);
    }

    @Test
    public void anUnappliedSkillOpensTheApplyPage() throws Exception {
        // An answer with only applyAbilityStatus -1 is expected to put the page into its
        // not-applied state.
        answers.put("/facetime/ability/display/v1", "{\"applyAbilityStatus\":-1}");
        try (LocalGateway signedIn = new LocalGateway(10001, "me")) {
            Activity plaza = Robolectric.buildActivity(ArtistPlazaActivity.class).setup().get();
            ArtistSkillActivity.launch(plaza);
            // The skill page is built from the intent launch left on the plaza, so the page sees
            // exactly what launch passed it.
            ArtistSkillActivity skill = Robolectric.buildActivity(ArtistSkillActivity.class,
                    shadowOf(plaza).getNextStartedActivity()).setup().get();
            View apply = skill.findViewById(R.id.exceptionBtn);
            // The title changes to "未申请" once the answer has been handled, and then the apply
            // button is checked.
            LocalGateway.waitUntil(() -> "未申请".contentEquals(skill.getTitle()));
            assertEquals(View.VISIBLE, apply.getVisibility());
            apply.performClick();
            assertEquals(SkillApplyActivity.class.getName(), shadowOf(skill).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * The paid video call as the caller makes it: the page opens on the own camera and sends the call to the artist,
     * the artist's accept (pushed by the server) turns it into the call, and hanging up tells the server, shows the end
     * and closes the page.
     */
    @Test
    public void theCallerCallsTheArtistAndHangsUp() throws Exception {
        answers.put("/facetime/call", "{}");
        answers.put("/facetime/hangup", "{}");
        // Registers a front-facing camera with id 0 so the call page has a camera to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        try (LocalGateway signedIn = new LocalGateway(10001, "me")) {
            Activity plaza = Robolectric.buildActivity(ArtistPlazaActivity.class).setup().get();
            ObservableCaller artist = new ObservableCaller();
            artist.setNickName("artist");
            artist.setAnchorId("20002");
            // Starts the call from the plaza; the page itself is then built from the intent
            // recorded on the plaza.
            VideoChatActivity.launchCallerActivity(plaza, artist);
            VideoChatActivity call = Robolectric.buildActivity(VideoChatActivity.class,
                    shadowOf(plaza).getNextStartedActivity()).setup().get();
            assertTrue(LocalGateway.withText(call.getWindow().getDecorView(), "正在等待对方接听视频聊天...").isShown());
            // A device's TextureView hands its listener the surface when it is first drawn on the GPU; the host draws no
            // TextureView, so the test hands it one as the device would.
            TextureView own = call.findViewById(R.id.localVideoView);
            // SurfaceTexture(0) wraps texture name 0; the 720 by 1280 size is the one the listener
            // receives.
            own.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
            LocalGateway.waitUntil(() -> sent.containsKey("/facetime/call"));
            // toUid must be the artist's anchor id, 20002.
            assertTrue(sent.get("/facetime/call"), sent.get("/facetime/call").contains("toUid=20002"));

            // The artist's accept comes to the caller as this event, which the IM proxy posts for the server's message.
            EventBus.getDefault().post(new FaceTime_RongCloudEvents.FaceTimeAcceptEvent("channel-1", "key-1"));
            // Runs main-thread work due within the next 100 ms, which includes the handling of the
            // posted accept event.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View callingClose = call.findViewById(R.id.btnClose);
            assertTrue(callingClose.isShown());
            callingClose.performClick();
            // Closing asks for confirmation first, and the hang-up is sent only after this
            // dialog's confirm button.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
            LocalGateway.waitUntil(() -> sent.containsKey("/facetime/hangup"));
            // The hang-up names the channel that came in the accept event.
            assertTrue(sent.get("/facetime/hangup"), sent.get("/facetime/hangup").contains("channelName=channel-1"));
            assertEquals(View.VISIBLE, call.findViewById(R.id.userEndInfo).getVisibility());
            // Lets two seconds of delayed main-thread work run, after which the page is expected
            // to be finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(call.isFinishing());
        }
    }

    /**
     * The artist's side: the server's incoming-call message, through the IM proxy, opens the acceptor page, whose 接听
     * sends the accept and turns the page into the call.
     */
    @Test
    public void anIncomingCallMessageOpensTheAcceptorPageWhoseAcceptStartsTheCall() throws Exception {
        // Only the accept call is answered; this side sends no call request.
        answers.put("/facetime/accept", "{}");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppTestState.watchActivities();
        try (LocalGateway signedIn = new LocalGateway(10001, "me")) {
            Activity plaza = Robolectric.buildActivity(ArtistPlazaActivity.class).setup().get();
            // The payload names channel-2 and a caller, fan with uid 30003, and is expected to
            // start the acceptor page through the plaza.
            RongCloudProxy.getProxy().parseNotifyMessage("{\"topic\":\"/facetime/call\",\"payload\":{\"channelName\":\"channel-2\","
                    + "\"channelKey\":\"key-2\",\"callName\":\"call-2\",\"fromUid\":30003,\"fromUserName\":\"fan\"}}");
            ActivityController<VideoChatActivity> controller = Robolectric.buildActivity(VideoChatActivity.class,
                    shadowOf(plaza).getNextStartedActivity()).setup();
            View page = controller.get().getWindow().getDecorView();
            assertTrue(LocalGateway.withText(page, "请求与你视频聊天...").isShown());
            LocalGateway.withText(page, "接听").performClick();
            LocalGateway.waitUntil(() -> controller.get().findViewById(R.id.btnClose).isShown());
            // The accept is expected to carry the channel from the incoming message.
            assertTrue(sent.get("/facetime/accept"), sent.get("/facetime/accept").contains("channelName=channel-2"));
            assertTrue(LocalGateway.withText(page, "本次收入0星币").isShown());
            // Runs the page through the rest of its lifecycle while the gateway is still open.
            controller.pause().stop().destroy();
        }
    }

    /** The device's videos as MediaStore lists them: one clip of 20 seconds. */
    public static class DeviceVideos extends ContentProvider {
        /**
         * Set by the test before the provider is queried; a static field because Robolectric
         * creates the provider instance.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION});
            // Row id 1, the test's file path and a duration of 20000 ms, that is the 20-second
            // clip.
            cursor.addRow(new Object[]{1, path, 20000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods return null or 0 because the chooser is expected only to
            // query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void chooseVideoReturnsThePickedFile() throws Exception {
        DeviceVideos.path = write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4")).getAbsolutePath();
        // Registering under MediaStore's authority makes MediaStore queries resolve to
        // DeviceVideos.
        Robolectric.buildContentProvider(DeviceVideos.class).create(MediaStore.AUTHORITY);
        // Reading external storage is granted so the chooser goes on to list the videos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChooseVideoActivity choose = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        RecyclerView grid = choose.findViewById(R.id.recyclerViewChoose);
        LocalGateway.waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 470);
        // Lays out the grid as in the plaza test, then taps the only cell, which is expected to
        // open the preview for a result.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity.IntentForResult preview = shadowOf(choose).getNextStartedActivityForResult();
        VideoPreviewActivity shown = Robolectric.buildActivity(VideoPreviewActivity.class, preview.intent).setup().get();
        shown.findViewById(R.id.applyBtn).performClick();
        // Forwards the preview's result to the chooser as it would arrive, and the chooser is
        // expected to pass it on and finish.
        shadowOf(choose).receiveResult(preview.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        assertTrue(choose.isFinishing());
        assertEquals(1001, shadowOf(choose).getResultCode());
        assertEquals(DeviceVideos.path, shadowOf(choose).getResultIntent().getStringExtra("videoPath"));
    }

    /**
     * Creates the parent directories, writes four zero bytes and returns the same file, so it can
     * be used inline, as in write(...).getAbsolutePath().
     */
    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 0});
        }
        return file;
    }
}
