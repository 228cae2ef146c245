/*
 * Drives PicturePublishPicActivity with Robolectric against a JDK HttpServer on a loopback port.
 * The server answers the text, picture and finished endpoints with SUCCESS and logs each path,
 * plus each query with its body. The test registers itself on EventBus and waits for a
 * PublicPictureUGC_SendSuccess_Event in done. The cases are: one selected picture; text alone,
 * read back from an UGCUploadStateView; a refused picture upload whose failed row is closed; two
 * pictures chosen in the album grid, served by the MediaStore provider below; and a full launch
 * through the home screen, with the last answer held on a latch. stop() clears the launch
 * properties, media selection, sign-in, back-end state, EventBus registration and server.
 */
package com.youku.laifeng.ugcpub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.youku.crazytogether.Launch;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.manager.LocalMediaManager;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.state.UGCUploadStateView;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Publishing a picture post: a chosen picture and its text go to the app's server (here, one on this machine), and the
 * post page gives way to the circle tab, whose upload bar reports the post.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturePublishPicActivityTest {

    private HttpServer server;
    /**
     * Paths in arrival order. Each is added before the latch wait, so a held /finished already
     * shows here.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Query and body of each request in order. Each entry is added after the latch wait, so a held
     * request appears only once released.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Set by onEvent; stays null until the send-success event arrives, which may be on a thread
     * other than the test's.
     */
    private volatile Object done;
    /** Holds the post's last answer back until it is counted down (a back-end over a network takes its time). */
    private volatile CountDownLatch lastAnswer;

    /**
     * EventBus 2 finds this handler by its onEvent name once startServer calls register(this).
     */
    public void onEvent(UGCPublicEvents.PublicPictureUGC_SendSuccess_Event event) {
        done = event;
    }

    @After
    public void stop() {
        System.clearProperty("launch.picture");
        System.clearProperty("launch.steps");
        // LocalMediaManager is a singleton, so pictures selected in one test would otherwise carry
        // over into the next test's post.
        LocalMediaManager.getInstance().clearSelected();
        AppTestState.signOut();
        AppTestState.restoreBackEnd();
        EventBus.getDefault().unregister(this);
        if (server != null) {
            server.stop(0);
        }
    }

    /** A debug build signed in, with the publish requests answered by a server on this machine. */
    private void startServer() throws Exception {
        // a debug build that keeps plain http, as the app's http client test sets it up
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        // Saved before setHttp and the RestAPI changes, so stop() can restore the earlier state.
        AppTestState.saveBackEnd();
        SettingConfig.setHttp(true);
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        // Port 0 lets the OS pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // Only /finished waits, and only once a test has set lastAnswer. The wait is capped at
            // 60 seconds so a test that never counts down still ends.
            if (lastAnswer != null && exchange.getRequestURI().getPath().equals("/finished")) {
                try {
                    lastAnswer.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            InputStream in = exchange.getRequestBody();
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // yields no token, hence the hasNext check.
            Scanner sent = new Scanner(in, "UTF-8").useDelimiter("\\A");
            requests.add(exchange.getRequestURI().getQuery() + " " + (sent.hasNext() ? sent.next() : ""));
            // Every endpoint answers SUCCESS with id 5 and type 1, unless a test adds a more
            // specific context.
            byte[] body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"id\":5,\"type\":1}}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Only the text, picture and finished posts are sent to this server.
        RestAPI.getInstance().LF_UGC_PUB_WORD_POST_V2 = base + "/text";
        RestAPI.getInstance().UGC_PUB_PICTURE_POST = base + "/picture";
        RestAPI.getInstance().UGC_PUB_WORDPICTURE_FINISHED_POST = base + "/finished";
        EventBus.getDefault().register(this);
    }

    /**
     * Writes a real 8x8 JPEG at quality 90, so any code that decodes the picture gets a valid
     * image.
     */
    private static File picture(String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    /**
     * Idles the main looper and sleeps 50 ms, up to 100 times (about five seconds), stopping once
     * done is set. Callers assert on done themselves.
     */
    private void waitForThePost() throws Exception {
        for (int i = 0; i < 100 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * One selected picture plus text: the server must see /text first, at least one /picture, and
     * /finished last.
     */
    @Test
    public void chosenPictureWithTextIsPostedUploadedAndFinished() throws Exception {
        startServer();
        // The picture is selected before the page is built.
        LocalMediaManager.getInstance().addMedia(new LocalMedia(picture("chosen.jpg").getPath(), 0, 0, 1));

        PicturePublishPicActivity page = Robolectric.buildActivity(PicturePublishPicActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.lf_ugcwidgets_editText_ugccontent)).setText("my day");
        page.findViewById(R.id.publishBtn).performClick();

        waitForThePost();
        assertTrue("published through " + paths, done != null);
        assertEquals("/text", paths.get(0));
        assertTrue(paths.contains("/picture"));
        assertEquals("/finished", paths.get(paths.size() - 1));
    }

    /**
     * With no picture, the text request must carry picNum=0 and the text tagged [NOIMAGE], and an
     * upload bar in another activity must show the expected success text.
     */
    @Test
    public void wordsAloneArePostedWithNoPictureAndTheUploadBarReportsThem() throws Exception {
        // Called before startServer, so register(this) there uses whatever EventBus.getDefault()
        // returns after this call.
        AppTestState.newEventBus();
        startServer();
        // A bare activity hosts UGCUploadStateView so its text can be read after the post.
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        UGCUploadStateView bar = new UGCUploadStateView(home.get());
        home.get().setContentView(bar);

        PicturePublishPicActivity page = Robolectric.buildActivity(PicturePublishPicActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.lf_ugcwidgets_editText_ugccontent)).setText("Tea by the window");
        page.findViewById(R.id.publishBtn).performClick();

        waitForThePost();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("published through " + paths, done != null);
        assertEquals("/text", paths.get(0));
        // The first logged request is URL-decoded so its form fields can be matched as plain text.
        String words = URLDecoder.decode(requests.get(0), "UTF-8");
        assertTrue(words, words.contains("picNum=0") && words.contains("content=Tea by the window[NOIMAGE]"));
        // Read after an extra idle, so the bar's update on the main thread has run.
        assertEquals("该条动态发布成功!", ((TextView) bar.findViewById(R.id.lf_ugc_id_tv_desc)).getText().toString());
        home.destroy();
    }

    /**
     * A refused picture upload must leave a failed row in the upload bar, and that row's close
     * control must remove it.
     */
    @Test
    public void theCloseKeyOfAFailedRowRemovesTheRow() throws Exception {
        AppTestState.newEventBus();
        startServer();
        // the picture upload is refused on each of its three tries
        server.createContext("/picture", exchange -> {
            // This /picture context beats / by longest prefix, so picture posts get FAILED while
            // /text still succeeds. This handler logs nothing and reads no body.
            byte[] body = "{\"response\":{\"code\":\"FAILED\",\"message\":\"refused\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        UGCUploadStateView bar = new UGCUploadStateView(home.get());
        home.get().setContentView(bar);
        LocalMediaManager.getInstance().addMedia(new LocalMedia(picture("refused.jpg").getPath(), 0, 0, 1));

        PicturePublishPicActivity page = Robolectric.buildActivity(PicturePublishPicActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.lf_ugcwidgets_editText_ugccontent)).setText("harbour at dusk");
        page.findViewById(R.id.publishBtn).performClick();
        // Polls for the failure text for about five seconds; LocalGateway.withText returns null
        // until it finds that text in the bar.
        for (int i = 0; i < 100 && LocalGateway.withText(bar, "发布失败,可取消或重试") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(LocalGateway.withText(bar, "发布失败,可取消或重试"));
        bar.findViewById(R.id.lf_ugc_id_close_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click and an idle, no close control is left inside the bar.
        assertNull(bar.findViewById(R.id.lf_ugc_id_close_layout));
        home.destroy();
    }

    /**
     * The photo button opens PictureImageGridActivity, where two cells are checked and confirmed;
     * the post must then make two /picture requests.
     */
    @Test
    public void twoPicturesPickedFromTheAlbumArePostedWithTheText() throws Exception {
        startServer();
        // Set before the provider is created, because query reads these paths.
        DevicePictures.paths = new String[]{picture("a.jpg").getPath(), picture("b.jpg").getPath()};
        // Registers DevicePictures under the MediaStore authority, so MediaStore queries reach its
        // query method.
        Robolectric.buildContentProvider(DevicePictures.class).create(MediaStore.AUTHORITY);
        // Granted up front so permission checks in the page and the grid pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<PicturePublishPicActivity> publish = Robolectric.buildActivity(PicturePublishPicActivity.class).setup();
        PicturePublishPicActivity page = publish.get();
        page.findViewById(R.id.selectPhotoBtn).performClick();
        // Robolectric does not start the album itself; the intent is taken from the shadow and the
        // grid is built from it by hand.
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(PictureImageGridActivity.class.getName(), album.getComponent().getClassName());

        PictureImageGridActivity grid = Robolectric.buildActivity(PictureImageGridActivity.class, album).setup().get();
        RecyclerView cells = grid.findViewById(R.id.recyclerView);
        // Waits until the adapter exists and holds both pictures: 100 rounds of 20 ms.
        for (int i = 0; i < 100 && (cells.getAdapter() == null || cells.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // An explicit measure and layout at 1080 by 1920 makes the RecyclerView create child
        // views, so their checks can be clicked.
        cells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cells.layout(0, 0, 1080, 1920);
        int picked = 0;
        // Clicks the check of the first two children that have one. Children without it are
        // skipped, and picked must end at 2.
        for (int i = 0; i < cells.getChildCount(); i++) {
            View check = cells.getChildAt(i).findViewById(R.id.lf_ugc_pic_grid_check);
            if (check != null && picked < 2) {
                check.performClick();
                picked++;
            }
        }
        assertEquals(2, picked);
        grid.findViewById(R.id.lf_base_layout_sure).performClick();
        assertTrue(grid.isFinishing());

        // Pause then resume repeats the return from the album before the text is typed.
        publish.pause().resume();
        ((EditText) page.findViewById(R.id.lf_ugcwidgets_editText_ugccontent)).setText("two pictures");
        page.findViewById(R.id.publishBtn).performClick();
        waitForThePost();
        assertTrue("published through " + paths, done != null);
        assertEquals("/text", paths.get(0));
        // Exactly one picture upload per picked picture.
        assertEquals(2, paths.stream().filter("/picture"::equals).count());
    }

    /**
     * A full launch through the home screen. The post page must close and the circle tab be
     * checked while /finished is still held. After release, the tab's upload bar must report
     * success.
     */
    @Test
    public void afterThePostThePostPageClosesOntoTheCircleTabWithItsUploadBar() throws Exception {
        startServer();
        // Set before launch, so the handler holds /finished until countDown below.
        lastAnswer = new CountDownLatch(1);
        // The privacy flag and a login record for user 77, matching the signed-in user, are stored
        // before launch.
        AppStateHolder.getInstance().putBoolean("isAgreePrivacyPolicy", true);
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 77;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        List<Activity> destroyed = new ArrayList<>();
        List<Activity> resumed = new ArrayList<>();
        // Logs resumed and destroyed activities in order, so the test can see that the post page
        // ended and which screen was shown last.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { resumed.add(activity); }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { destroyed.add(activity); }
        });
        // the circle tab's publish key opens the post page with its exit link, garbeto://tabbarnew/2
        System.setProperty("launch.picture", picture("harbour.jpg").getPath());
        // Semicolon-separated steps for Launch: click by view id name, allow, and type as id=text.
        System.setProperty("launch.steps", "click:id_rb_dyc;click:lf_attention_publish;click:selectPhotoBtn;click:btnSure;allow;"
                + "click:lf_ugc_pic_grid_check;click:lf_base_layout_sure;type:lf_ugcwidgets_editText_ugccontent=harbour at dusk;click:publishBtn");
        // The assertions right after this call expect the post page already destroyed while
        // /finished is still held.
        new Launch().launch();

        assertTrue(destroyed.stream().anyMatch(PicturePublishPicActivity.class::isInstance));
        // The last resumed activity must be HomeActivityV3, or the cast fails.
        HomeActivityV3 home = (HomeActivityV3) resumed.get(resumed.size() - 1);
        assertTrue(((RadioButton) home.findViewById(R.id.id_rb_dyc)).isChecked());
        // Releases the held /finished answer so the post can complete.
        lastAnswer.countDown();
        waitForThePost();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/finished", paths.get(paths.size() - 1));
        assertNotNull(LocalGateway.withText(home.findViewById(R.id.id_ugc_upload_state_view), "该条动态发布成功!"));
    }

    /** The device's pictures as MediaStore lists them. */
    public static class DevicePictures extends ContentProvider {
        /**
         * Must be set before query runs for an images URI, since paths.length is read there.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs as many values as the projection has columns, so the caller's
            // projection must list three columns in the order path, the falling number, size.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only URIs containing images get rows; any other query gets an empty cursor with the
            // same columns.
            if (uri.toString().contains("images")) {
                for (int i = 0; i < paths.length; i++) {
                    // The second value drops with the index: 1000, then 999.
                    cursor.addRow(new Object[]{paths[i], 1000 - i, new File(paths[i]).length()});
                }
            }
            return cursor;
        }

        /**
         * The remaining operations do nothing: no type, no insert, and nothing deleted or updated.
         */
        @Override
        public String getType(Uri uri) {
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
}
