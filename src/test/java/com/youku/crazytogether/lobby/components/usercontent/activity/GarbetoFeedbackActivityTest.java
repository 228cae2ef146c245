/*
 * Drives the feedback page against a LocalGateway. A text typed and submitted must appear in the
 * request to the feedback API, and the answer must show a toast with the thanks text. Submitting
 * with no text must show the prompt toast and leave the loading view hidden. Toasts are checked by
 * searching the toast's view with LocalGateway.withText.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback with a text goes to the feedback gateway API, and its answer shows the page's thanks. */
@RunWith(RobolectricTestRunner.class)
public class GarbetoFeedbackActivityTest {

    @Test
    public void feedbackWithATextIsSentAndThanked() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            gateway.answers.put("com.taobao.client.user.feedback2", "{}");
            GarbetoFeedbackActivity page = Robolectric.buildActivity(GarbetoFeedbackActivity.class).setup().get();
            ((EditText) page.findViewById(R.id.lf_user_feedback_content)).setText("the sound drops");
            page.findViewById(R.id.lf_user_feedback_submit_btn).performClick();

            // The latest toast is null until one is shown, so it is checked before its view is
            // searched.
            LocalGateway.waitUntil(() -> ShadowToast.getLatestToast() != null
                    && LocalGateway.withText(ShadowToast.getLatestToast().getView(), "反馈成功~") != null);
            // The request body must hold the typed text.
            assertTrue(gateway.requests.get("com.taobao.client.user.feedback2").contains("the sound drops"));
            assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "反馈成功~"));
        }
    }

    @Test
    public void anEmptyDescriptionLeavesNoLoadingViewShown() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            GarbetoFeedbackActivity page = Robolectric.buildActivity(GarbetoFeedbackActivity.class).setup().get();
            // No text was entered, so the prompt toast is expected straight after the click, with
            // no wait.
            page.findViewById(R.id.lf_user_feedback_submit_btn).performClick();

            assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "请输入您要反馈的问题描述~"));
            // Not visible, so either GONE or INVISIBLE passes.
            assertNotEquals(View.VISIBLE, page.findViewById(R.id.lf_feedback_loading).getVisibility());
        }
    }
}
