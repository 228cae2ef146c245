/*
 * Drives the mood post activity: picking a mood, sending the post, and typing and deleting faces.
 * The first test replaces the back-end with a JDK HttpServer on a free local port, which records
 * the decoded query of each request and always answers success. The test then polls until the page
 * finishes. The @After method undoes the sign-in, back-end switch and main-thread setting, and
 * stops the server if one was started.
 */
package com.youku.crazytogether.app.modules.ugc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpServer;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** The older mood post: a mood picked on the page heads the text, and the post goes to the app's server. */
@RunWith(RobolectricTestRunner.class)
public class UGCPubMoodActivityTest {

    private HttpServer server;
    /**
     * volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String posted;

    @After
    public void stop() {
        AppTestState.signOut();
        AppTestState.restoreBackEnd();
        AppTestState.resumeMainThreadEvents();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void pickedMoodIsPostedWithTheTextAndThePageCloses() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        // Port 0 lets the system choose a free port; the real port is read back for
        // useLocalServer.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read fully but not kept; only the query string is recorded.
            exchange.getRequestBody().readAllBytes();
            // Each request overwrites posted, so it holds the query of the last request served.
            posted = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            byte[] body = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":9,\"type\":3}}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());

        UGCPubMoodActivity page = Robolectric.buildActivity(UGCPubMoodActivity.class,
                new Intent().putExtra("anchorID", "123")).setup().get();
        GridView moods = (GridView) page.findViewById(R.id.ugc_moodseletor_gridview);
        // Builds the cell at position 2 (the third mood) straight from the adapter and clicks it,
        // without laying out the grid.
        moods.getAdapter().getView(2, null, moods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText text = (EditText) page.findViewById(R.id.pubmood_moodtext);
        // The tag that the picked mood puts at the start of the text. Its form matches "#开心#"
        // ("happy"), which the send below should carry as moodId=1003.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("#开心#"));

        text.append("hi");
        page.getActionBar().getCustomView().findViewById(R.id.send).performClick();
        // The post runs on another thread, so this polls up to 100 times at 50 ms, about 5 seconds
        // in all. Each round idles the main looper so the answer can finish the page.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first argument shows what was captured if the check fails.
        assertTrue(posted, posted != null && posted.contains("moodId=1003") && posted.contains("aid=123") && posted.contains("hi"));
        assertTrue(page.isFinishing());
    }
    /** The face picker: a tapped face goes into the text at the cursor, and its delete cell takes the whole face out. */
    @Test
    public void tappedFaceIsTypedAndDeleteRemovesIt() {
        UGCPubMoodActivity page = Robolectric.buildActivity(UGCPubMoodActivity.class,
                new Intent().putExtra("anchorID", "123")).setup().get();
        // Runs main-looper work that setup left pending, so the text field holds its starting
        // content before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText text = (EditText) page.findViewById(R.id.pubmood_moodtext);
        String before = text.getText().toString();
        // Putting the cursor at the end makes the face land after the existing text, so the
        // expected text is before + face.
        text.setSelection(text.length());
        GridView faces = (GridView) page.findViewById(R.id.ugc_moodseletor_faceselector).findViewById(R.id.expression_gridview);
        ListAdapter cells = faces.getAdapter();
        faces.performItemClick(null, 0, 0);
        // The face cell at position 0 types the expression prefix followed by "000".
        String face = ExpressionConfig.getPrefix() + "000";
        assertEquals(before + face, text.getText().toString());

        // The last cell of the face grid is the delete cell. One tap removes the whole face code,
        // so the text returns to exactly before.
        faces.performItemClick(null, cells.getCount() - 1, cells.getCount() - 1);
        assertEquals(before, text.getText().toString());
    }
}
