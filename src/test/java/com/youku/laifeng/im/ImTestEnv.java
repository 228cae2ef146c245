package com.youku.laifeng.im;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;
import com.youku.common.prefs.PreferenceUtil;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.im.lib.bean.BaseMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMTxtMessage;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the private messages need around them in a test: a signed-in user (1001), the app's back-end as a local
 * gateway (mtop.gateway) answering the APIs put in {@link #answers} (and keeping what they were sent), and a local IM peer folder (rongcloud.peer.dir)
 * where messages for other users arrive and where a peer's messages are written.
 */
public class ImTestEnv {
    public static final String ME = "1001";
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    /** The data of the last request of each API that reached the gateway. */
    public final Map<String, String> requests = new ConcurrentHashMap<>();
    public final File peer;
    private final HttpServer gateway;
    private final boolean signedInBefore;
    private Boolean[] synchronizedBefore;

    public ImTestEnv() throws Exception {
        this(true);
    }

    /** signIn: user 1001 is signed in by the test (false: the test signs a user in through the login screen). */
    public ImTestEnv(boolean signIn) throws Exception {
        AppTestState.resumeMainThreadEvents();
        peer = Files.createTempDirectory("im-peer").toFile();
        System.setProperty("rongcloud.peer.dir", peer.getAbsolutePath());
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            String api = exchange.getRequestURI().getPath().split("/")[1];
            requests.put(api, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String data = answers.get(api);
            String body = data == null ? "{\"ret\":[\"FAIL_SYS_API_NOT_FOUNDED::no\"]}" : "{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        gateway.start();
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + gateway.getAddress().getPort());
        signedInBefore = LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).isAnyLoginInfo() != null;
        if (signIn) {
            String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"" + ME + "\",\"ytid\":\"" + ME
                    + "\",\"ul\":\"1\",\"nickName\":\"me\",\"faceUrl\":\"\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
            UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
            UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);
        }
        answers.put("mtop.youku.laifeng.dolphin.im.chat.rct", "{\"data\":\"{\\\"rct\\\":\\\"" + ME + "\\\"}\"}");
        answers.put("mtop.youku.laifeng.dolphin.im.chat.send", "{\"code\":200,\"data\":\"{\\\"isSendMsgSucc\\\":1}\"}");
    }

    /** The IM client connects as it does after the first sync (its data already synchronized). */
    public void connect() {
        synchronizedBefore = new Boolean[]{
                PreferenceUtil.getBoolean("im_data_synchronization", "im_data_rong_synchronization_success", false),
                PreferenceUtil.getBoolean("im_data_synchronization", "im_data_youku_synchronization_success", false)};
        PreferenceUtil.putBoolean("im_data_synchronization", "im_data_rong_synchronization_success", true);
        PreferenceUtil.putBoolean("im_data_synchronization", "im_data_youku_synchronization_success", true);
        LFIMClient.getProxy().init();
        waitFor(1);
    }

    /** A peer user writes a text message to the given user through the peer folder. */
    public void peerSends(String from, String to, String text) throws Exception {
        BaseMsg msg = new BaseMsg();
        msg.content = text;
        msg.memo = text;
        msg.msgST = "SL_TxtMsg";
        JSONObject json = new JSONObject();
        json.put("senderUserId", from);
        json.put("objectName", "LF_TxtMsg");
        json.put("sentTime", System.currentTimeMillis());
        json.put("content", Base64.encodeToString(new RongIMTxtMessage(JSON.toJSONString(msg).getBytes()).encode(), Base64.NO_WRAP));
        File inbox = new File(peer, to);
        inbox.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(inbox, System.nanoTime() + "-" + from + ".msg"))) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Lets the main thread, the gateway's answers and the peer's polling run for a while. */
    public static void waitFor(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The user signs out of the IM client (its store goes with it) and, if nobody was signed in before, of the app (as
     * the app's logout does); the sync flags go back and the gateway stops.
     */
    public void close() {
        LFIMClient.getProxy().logout();
        if (!signedInBefore) {
            AppTestState.signOut();
        }
        if (synchronizedBefore != null) {
            PreferenceUtil.putBoolean("im_data_synchronization", "im_data_rong_synchronization_success", synchronizedBefore[0]);
            PreferenceUtil.putBoolean("im_data_synchronization", "im_data_youku_synchronization_success", synchronizedBefore[1]);
        }
        gateway.stop(0);
        System.clearProperty("mtop.gateway");
        System.clearProperty("rongcloud.peer.dir");
    }
}
