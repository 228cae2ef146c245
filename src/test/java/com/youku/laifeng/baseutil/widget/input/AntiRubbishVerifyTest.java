/*
 * Runs one chat message through the anti-spam round trip against two local servers. A LocalGateway
 * answers the room's HTTP calls from a map keyed by path and records each request. A
 * LocalSocketPeer takes the room's chat socket, keeps every frame it receives, and can push frames
 * down. The test types a message, finds its frame with chats(), and replies with cd -24 under that
 * frame's _sid. It then fills the captcha dialog and waits until count() sees the message sent a
 * second time. tearDown puts the back-end setting back and replaces the event bus after each test.
 */
package com.youku.laifeng.baseutil.widget.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.quizhouse.activity.QuizRoomActivity;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.LocalSocketPeer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Anti-spam: a room chat message that the room's chat server answers with -24 opens the captcha dialog, which asks
 * the back-end for its image; the typed code goes to the back-end to be verified, and then the message goes again.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiRubbishVerifyTest {

    /** A 1x1 BMP, every byte under 0x80, so the gateway's text answer carries it unchanged. */
    private static final String CAPTCHA = "BM:\0\0\0\0\0\0\0" + "6\0\0\0(\0\0\0\1\0\0\0\1\0\0\0\1\0\30\0\0\0\0\0\4\0\0\0"
            + "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0" + " @`\0";

    @After
    public void tearDown() {
        // Undoes useLocalServer from the test, so later tests do not send requests to this test's
        // gateway port, which the try block has already closed.
        AppTestState.restoreBackEnd();
        AppTestState.newEventBus();
    }

    @Test
    public void aChatAnsweredWithMinus24IsSentAgainOnceTheCaptchaIsVerified() throws Exception {
        // try-with-resources closes both servers even when an assertion throws. User id 1001
        // matches the id that the get_user_info answer returns.
        try (LocalGateway gateway = new LocalGateway(1001, "me"); LocalSocketPeer chat = new LocalSocketPeer()) {
            // The debuggable flag goes on the application info before AppContext.init, so init
            // already sees it.
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppContext.init(RuntimeEnvironment.getApplication());
            AppTestState.useLocalServer(gateway.port());
            // ok opens the outer object and response, and leaves data open. Each answer appends
            // its data object and two closing braces. For example, ok + "{}}}" yields
            // {"response":{"code":"SUCCESS","message":"","data":{}}}.
            String ok = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":";
            // The im gate URL is the mtop.gateway system property followed by /gate, so the room's
            // gate lookup is answered by the /gate/77 entry below.
            gateway.answers.put("/room/77/get_room_info/v2", ok + "{\"anchor\":{\"id\":9,\"nickName\":\"host\"},"
                    + "\"room\":{\"id\":77,\"type\":1,\"status\":1},\"im\":{\"gate\":\"" + System.getProperty("mtop.gateway")
                    + "/gate\",\"token\":\"t\"}}}}");
            gateway.answers.put("/room/77/get_user_info/v1", ok + "{\"user\":{\"id\":1001},\"roomStatus\":{\"roomKickOut\":false}}}}");
            // The gate answer hands out the chat peer's host, which is how the room's socket
            // reaches LocalSocketPeer.
            gateway.answers.put("/gate/77", "{\"host\":\"" + chat.host() + "\"}");
            // The captcha endpoint answers with the raw BMP bytes, which the dialog decodes into
            // its image.
            gateway.answers.put("/v1/captcha/get", CAPTCHA);
            gateway.answers.put("/v1/m/captcha/verify", ok + "{}}}");

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizRoomActivity.class).putExtra("LF_QUIZ_ROOMID", "77");
            ActivityController<QuizRoomActivity> controller = Robolectric.buildActivity(QuizRoomActivity.class, intent).setup();
            // The message is typed only after the peer has seen the room's "enter" frame, so it
            // goes out on a connection that has entered the room.
            LocalGateway.waitUntil(() -> chat.got("enter"));
            EditText box = controller.get().findViewById(R.id.lf_quiz_editBoxLayout).findViewById(R.id.lf_editBox);
            box.setText("hello room");
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Frames are joined with newlines, and the pattern's "." does not cross a newline. So
            // name, m and _sid must all sit in one frame to match.
            LocalGateway.waitUntil(() -> chats() .matcher(String.join("\n", chat.frames)).find());
            // The matcher inside the lambda is thrown away, so a fresh one is run to get the sent
            // frame's _sid as group 1.
            Matcher sent = chats().matcher(String.join("\n", chat.frames));
            assertTrue(chat.frames.toString(), sent.find());
            // "5:::" starts a socket.io event frame. Reusing the sent _sid ties the -24 answer to
            // that message: a _sid of s1 gives {"_sid":"s1","cd":-24}.
            chat.sendDown("5:::{\"name\":\"Chat_response\",\"args\":[{\"body\":{\"_sid\":\"" + sent.group(1) + "\",\"cd\":-24}}]}");

            // The wait needs both the dialog type and a visible captcha image, so it ends only
            // once the image fetched from /v1/captcha/get is shown.
            LocalGateway.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AnitRubbishDialog
                    && ShadowDialog.getLatestDialog().findViewById(R.id.captchaIv).getVisibility() == View.VISIBLE);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AnitRubbishDialog && dialog.isShowing());
            // The cast fails unless the background is a BitmapDrawable, and a null bitmap fails
            // the assertion.
            assertNotNull(((BitmapDrawable) dialog.findViewById(R.id.captchaIv).getBackground()).getBitmap());
            // its keys show a word, so that a user finds them
            assertFalse(((TextView) dialog.findViewById(R.id.antiRubbishDoneBtn)).getText().toString().isEmpty());
            ((EditText) dialog.findViewById(R.id.captchaEt)).setText("ab12");
            dialog.findViewById(R.id.antiRubbishDoneBtn).performClick();

            // Two Chat frames mean the original send plus the resend that follows a successful
            // verify.
            LocalGateway.waitUntil(() -> count(chat) == 2);
            // The recorded verify request is the failure message. It must carry the typed code as
            // captcha=ab12.
            assertTrue(gateway.requests.get("/v1/m/captcha/verify"), gateway.requests.get("/v1/m/captcha/verify").contains("captcha=ab12"));
            assertFalse(dialog.isShowing());
            assertEquals(chat.frames.toString(), 2, count(chat));
            // The room is destroyed and its socket disconnected, and the test waits until
            // SocketIOClient reports no connection. This way the singleton client is not left
            // attached to the peer that the try block is about to close.
            controller.destroy();
            SocketIOClient.getInstance().socketDisconnect("77");
            LocalGateway.waitUntil(() -> !SocketIOClient.getInstance().isConnected());
        }
    }

    private static Pattern chats() {
        // Fields must appear in the order name, m, _sid within one frame. In
        // {"name":"Chat","args":[{"m":"hello room","_sid":"s1"}]}, group 1 is s1.
        return Pattern.compile("\"name\":\"Chat\".*\"m\":\"hello room\".*\"_sid\":\"([^\"]+)\"");
    }

    private static int count(LocalSocketPeer chat) {
        // Each frame counts at most once, and _sid is not checked, so a resend of the same text
        // raises the count.
        int n = 0;
        for (String frame : chat.frames) {
            n += frame.contains("\"name\":\"Chat\"") && frame.contains("hello room") ? 1 : 0;
        }
        return n;
    }
}
