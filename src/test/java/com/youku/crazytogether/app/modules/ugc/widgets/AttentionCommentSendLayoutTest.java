/*
 * Puts the comment bar in a real activity and collects sent comments in a list through the send
 * listener. It types a short comment and then one of 151 characters, pressing send after each.
 * Only the first may reach the list, and the bar is released even if an assertion fails.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.youku.crazytogether.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The comment bar: a typed comment goes to its listener on send, one over 150 characters does not. */
@RunWith(RobolectricTestRunner.class)
public class AttentionCommentSendLayoutTest {

    @Test
    public void aTypedCommentIsSentAndAnOverlongOneIsNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttentionCommentSendLayout bar = new AttentionCommentSendLayout(activity);
        activity.setContentView(bar);
        List<String> sent = new ArrayList<>();
        bar.setSendCommentListener(sent::add);
        EditText input = (EditText) bar.findViewById(R.id.edit_chat_inputbox);
        try {
            input.setText("好看");
            // Typed text enables the send key.
            assertTrue(bar.findViewById(R.id.btn_send_id).isEnabled());
            bar.findViewById(R.id.btn_send_id).performClick();

            // Builds a 151-character string, one over the limit, by replacing every NUL of a new
            // char array.
            input.setText(new String(new char[151]).replace('\0', '好'));
            bar.findViewById(R.id.btn_send_id).performClick();

            // Exactly one entry shows that the overlong text was dropped rather than sent after
            // the first.
            assertEquals(1, sent.size());
            assertEquals("好看", sent.get(0));
        } finally {
            bar.release();
        }
    }
}
