/*
 * Runs UploadVideoService against a JDK HttpServer on a free loopback port, with RestAPI's create
 * and commit URLs pointed at it. Each test signs in user 77, writes zero-filled files for the
 * video, thumbnail and cover, binds the service, registers an UploadVideoListener and calls
 * upload. It then polls the main looper until a callback fires. The handler logs each request as
 * method plus path, so the order can be checked: create first, then the storage PUT, then commit.
 * When create returns empty data, nothing may follow it. The After method undoes the sign-in, the
 * back-end settings and the server.
 */
package com.youku.laifeng.ugcpub.pub.video.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.ugcpub.pub.video.core.UploadVideoAidlInterface;
import com.youku.laifeng.ugcpub.pub.video.core.UploadVideoListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Uploading an edited video: the app's server creates the video and hands out the storage
 * address, the file goes to that storage (the OSS stand-in's PUT), the server takes the commit.
 * Server and storage are one server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoServiceTest {

    private HttpServer server;
    /**
     * Written on the server's handler threads and read on the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Body size of the last PUT. It is volatile so the test thread sees the handler's write.
     */
    private volatile int putBytes;
    /**
     * Null until a listener callback runs; the first test's poll loop stops on it.
     */
    private volatile String success;

    /**
     * Runs after every test; server stays null when a test failed before creating it.
     */
    @After
    public void stop() {
        AppTestState.signOut();
        AppTestState.restoreBackEnd();
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Writes size zero bytes into the app cache dir under name, replacing any earlier file of that
     * name. Only the length matters, e.g. 3000 for the video.
     */
    private static File file(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    @Test
    public void videoIsCreatedStoredAndCommitted() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        // saveBackEnd runs before setHttp and the RestAPI changes, so stop() can restore the
        // earlier state.
        AppTestState.saveBackEnd();
        SettingConfig.setHttp(true);
        // Signs in as user 77, the same id passed as the second argument of upload below.
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        // Port 0 lets the OS choose a free port; the actual port is read back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Drains the whole request body, so got.size() is the number of bytes the client sent.
            for (int n; (n = in.read(buf)) > 0; ) {
                got.write(buf, 0, n);
            }
            String body;
            if (exchange.getRequestURI().getPath().equals("/create")) {
                // The create answer gives videoId oss-v42, credentials, bucket videos and this
                // server as endPoint, so the storage PUT comes back here. The test expects that
                // PUT at /videos/v42.mp4.
                body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"videoId\":\"oss-v42\",\"oKeyId\":\"id\","
                        + "\"oKeySec\":\"sec\",\"ot\":\"tok\",\"endPoint\":\"127.0.0.1:" + server.getAddress().getPort()
                        + "\",\"oBucket\":\"videos\"}}}";
            } else {
                // Any other path answers SUCCESS with empty data; a PUT also records its body
                // size, which should be 3000.
                if ("PUT".equals(exchange.getRequestMethod())) {
                    putBytes = got.size();
                }
                body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{}}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Declares the exact body length so the client reads a complete response.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Only create and commit are set here; the storage address comes from the create answer.
        RestAPI.getInstance().LF_UPLOAD_VIDEO_CREATE_URL = base + "/create";
        RestAPI.getInstance().LF_UPLOAD_VIDEO_COMMIT_URL = base + "/commit";

        File video = file("edited.mp4", 3000);
        File thumb = file("thumb.jpg", 100);
        File cover = file("cover.jpg", 100);

        UploadVideoService service = Robolectric.buildService(UploadVideoService.class).create().get();
        // onBind returns the service's binder, cast directly to the AIDL interface because caller
        // and service share the process.
        UploadVideoAidlInterface upload = (UploadVideoAidlInterface) service.onBind(new Intent());
        upload.registListener(new UploadVideoListener.Stub() {
            public void onStart() { }
            public void onSuccess(String response) { success = response; }
            public void onProgressUpdate(int progress) { }
            public void onFailure(String response) { success = "failed " + response; }
            public void onFinished() { }
            public void onALiYunOSS(String response) { }
        });
        // video.length(), 3000, is passed alongside the three file paths; the PUT later has to
        // deliver exactly that many bytes.
        upload.upload("my video", "77", "", 720, 1280, 15000, video.length(), thumb.getPath(), cover.getPath(),
                video.getPath(), 0, "9", 0, 0);

        // The upload runs off the test thread. Up to 100 rounds of idle plus 50 ms wait for a
        // callback. onFailure also fills success, with a failed prefix, so a failure ends the wait
        // and then breaks the JSON parse below.
        for (int i = 0; i < 100 && success == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("requests: " + requests, success);
        // onSuccess gets JSON whose vid is the videoId from the create answer.
        assertEquals("oss-v42", new JSONObject(success).getString("vid"));
        assertEquals("POST /create", requests.get(0));
        // Checked with contains rather than an index, since other requests may fall between create
        // and commit.
        assertTrue(requests.contains("PUT /videos/v42.mp4"));
        assertEquals(3000, putBytes);
        assertEquals("POST /commit", requests.get(requests.size() - 1));
    }

    @Test
    public void anEmptyAnswerOfTheCreateStepIsAFailure() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        AppTestState.saveBackEnd();
        SettingConfig.setHttp(true);
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[4096];
            // The body is read and thrown away before the reply.
            while (in.read(buf) > 0) {
            }
            // the server creates the video but its answer holds no data
            byte[] bytes = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":\"\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        RestAPI.getInstance().LF_UPLOAD_VIDEO_CREATE_URL = base + "/create";
        RestAPI.getInstance().LF_UPLOAD_VIDEO_COMMIT_URL = base + "/commit";

        File video = file("edited.mp4", 3000);
        File thumb = file("thumb.jpg", 100);
        File cover = file("cover.jpg", 100);

        UploadVideoService service = Robolectric.buildService(UploadVideoService.class).create().get();
        UploadVideoAidlInterface upload = (UploadVideoAidlInterface) service.onBind(new Intent());
        // Failures get their own holder so the poll can tell them apart from success, unlike the
        // first test, where both callbacks write success.
        final java.util.concurrent.atomic.AtomicReference<String> failure = new java.util.concurrent.atomic.AtomicReference<>();
        upload.registListener(new UploadVideoListener.Stub() {
            public void onStart() { }
            public void onSuccess(String response) { success = response; }
            public void onProgressUpdate(int progress) { }
            public void onFailure(String response) { failure.set(response); }
            public void onFinished() { }
            public void onALiYunOSS(String response) { }
        });
        upload.upload("my video", "77", "", 720, 1280, 15000, video.length(), thumb.getPath(), cover.getPath(),
                video.getPath(), 0, "9", 0, 0);

        // Stops on either callback, still bounded at about five seconds.
        for (int i = 0; i < 100 && success == null && failure.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("the client hears of the failure; requests: " + requests, failure.get());
        assertEquals(null, success);
        // The whole log must hold only the create POST: no PUT and no commit follow the empty
        // answer.
        assertEquals("[POST /create]", requests.toString());
    }
}
