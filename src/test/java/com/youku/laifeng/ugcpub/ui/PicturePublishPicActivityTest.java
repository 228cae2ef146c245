package com.youku.laifeng.ugcpub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.manager.LocalMediaManager;
import com.youku.laifeng.ugcpub.model.LocalMedia;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Publishing a picture post: a chosen picture and its text go to the app's server (here, one on this machine). */
@RunWith(RobolectricTestRunner.class)
public class PicturePublishPicActivityTest {

    private HttpServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private volatile Object done;

    public void onEvent(UGCPublicEvents.PublicPictureUGC_SendSuccess_Event event) {
        done = event;
    }

    @After
    public void stop() {
        AppTestState.signOut();
        AppTestState.restoreBackEnd();
        EventBus.getDefault().unregister(this);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void chosenPictureWithTextIsPostedUploadedAndFinished() throws Exception {
        // a debug build that keeps plain http, as the app's http client test sets it up
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        AppTestState.saveBackEnd();
        SettingConfig.setHttp(true);
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            InputStream in = exchange.getRequestBody();
            while (in.read() >= 0) { }
            byte[] body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"id\":5,\"type\":1}}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        RestAPI.getInstance().LF_UGC_PUB_WORD_POST_V2 = base + "/text";
        RestAPI.getInstance().UGC_PUB_PICTURE_POST = base + "/picture";
        RestAPI.getInstance().UGC_PUB_WORDPICTURE_FINISHED_POST = base + "/finished";
        EventBus.getDefault().register(this);

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMediaManager.getInstance().addMedia(new LocalMedia(picture.getPath(), 0, 0, 1));

        PicturePublishPicActivity page = Robolectric.buildActivity(PicturePublishPicActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.lf_ugcwidgets_editText_ugccontent)).setText("my day");
        page.findViewById(R.id.publishBtn).performClick();

        for (int i = 0; i < 100 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("published through " + paths, done != null);
        assertEquals("/text", paths.get(0));
        assertTrue(paths.contains("/picture"));
        assertEquals("/finished", paths.get(paths.size() - 1));
    }
}
