/*
 * Opens the personal chat screen against the ImTestEnv back-end, follows its settings button to
 * the chat settings screen, and opens the block popup twice. The first popup's action is tapped,
 * which must send the block request naming user 2002. The second popup then shows a different
 * label, so the setting reflects the completed request.
 */
package com.youku.laifeng.messagesupport.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.im.ImTestEnv;
import com.youku.laifeng.im.ui.GarbetoPersonalActivity;
import com.youku.laifeng.messagesupport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Blocking the other user from the chat's settings: the block request goes out and the setting shows it. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingBlockTest {
    /**
     * The request name under which the body is recorded in env.requests and under which setUp
     * stores the answer.
     */
    private static final String ADD_BLACK = "mtop.youku.garbeto.community.attention.addBlack";
    private ImTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv();
        // Answering with an empty JSON object lets the block request complete.
        env.answers.put(ADD_BLACK, "{}");
    }

    @After
    public void tearDown() {
        env.close();
    }

    /** The popup's action row (title, action, cancel). */
    private static TextView action(Dialog dialog) {
        // Descends from content to its first child (the popup's rows) and then to the second row.
        // Index 1 depends on the title, action, cancel order.
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) rows.getChildAt(1);
    }

    @Test
    public void theOtherUserIsBlockedFromTheChatSettings() {
        Intent intent = new Intent().putExtra("target_user_id", "2002").putExtra("target_user_name", "Peer");
        GarbetoPersonalActivity chat = Robolectric.buildActivity(GarbetoPersonalActivity.class, intent).setup().get();
        chat.findViewById(R.id.layout_setting).performClick();
        // Robolectric does not launch the next screen. The started intent is read back and used to
        // build the settings screen, so the target user's extras carry over.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), next.getComponent().getClassName());
        ChatSettingActivity setting = Robolectric.buildActivity(ChatSettingActivity.class, next).setup().get();

        setting.findViewById(R.id.chat_setting_pull_black).performClick();
        TextView block = action(ShadowDialog.getLatestDialog());
        assertEquals("拉黑", block.getText().toString());
        block.performClick();
        // Waits for the asynchronous request before the recorded body is checked.
        ImTestEnv.waitFor(2);
        // The recorded body doubles as the failure message, so a missing id shows what was
        // actually sent.
        assertTrue(env.requests.get(ADD_BLACK), env.requests.get(ADD_BLACK).contains("2002"));

        setting.findViewById(R.id.chat_setting_pull_black).performClick();
        assertEquals("已拉黑", action(ShadowDialog.getLatestDialog()).getText().toString());
    }
}
