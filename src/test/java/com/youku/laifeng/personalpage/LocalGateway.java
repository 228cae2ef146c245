package com.youku.laifeng.personalpage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * The user part's tests against the app's back-end: a local gateway (the "mtop.gateway" setting) that answers
 * the APIs put in {@link #answers} with their data and keeps the data of each API's last request, with a
 * signed-in user; a plain path put in {@link #answers} ("/a/b") is answered with its whole body, as the REST host
 * and the file servers do, and its request is kept with its query line first. {@link #close()} signs the user out and puts the setting back as it was.
 */
public class LocalGateway implements AutoCloseable {
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final Map<String, String> requests = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final String before = System.getProperty("mtop.gateway");

    public LocalGateway(long me, String name) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String whole = answers.get(path);
            String api = whole != null ? path : path.split("/")[1];
            String query = whole != null ? exchange.getRequestURI().getRawQuery() : null;
            requests.put(api, (query != null ? query + "\n" : "") + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String data = answers.get(api);
            byte[] body = (whole != null ? whole : data == null ? "{\"ret\":[\"FAIL_SYS_API_NOT_FOUNDED::no\"]}"
                    : "{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
        LoginDBInfo.UserInfo user = new LoginDBInfo.UserInfo();
        user.mUserID = me;
        user.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        user.mUserName = name;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(user);
    }

    /** Lets the main thread and the gateway's answers run until the condition holds (at most 15 seconds, as a loaded machine may take). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view in this tree that shows the text. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).removeAllUserInfo();
        server.stop(0);
        if (before == null) {
            System.clearProperty("mtop.gateway");
        } else {
            System.setProperty("mtop.gateway", before);
        }
    }
}
