/*
 * Drives the older password page through both of its back-end calls against a local gateway. It
 * first fills in the phone and picture code and taps send, then checks the count-down label, the
 * disabled button and the parameters of the code request. It then types the SMS code and a
 * password and submits, and checks the success toast and the reset request's parameters, including
 * the MD5 of the password. The gateway holds canned answers for the token, the code request and
 * the reset before the page starts.
 */
package com.youku.crazytogether.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The older password page: the SMS code request carries the phone and the picture code and starts the count-down;
 * the reset carries the phone, the password's MD5 and the SMS code, and the back-end's success is told.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivity2Test {

    @Test
    public void theCodeRequestAndThePasswordResetReachTheBackEnd() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // The token answer is a response with a code, but the code request and the reset
            // answer with state 1 and a message. The test expects both shapes to count as success.
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v2/register/m_v", "{\"state\":1,\"message\":\"已发送\"}");
            gateway.answers.put("/v1/pwd/reset", "{\"state\":1,\"message\":\"\"}");
            RetrievePasswordActivity2 activity = Robolectric.buildActivity(RetrievePasswordActivity2.class).setup().get();
            ((EditText) activity.findViewById(R.id.editText_phone_id)).setText("13800000000");
            ((EditText) activity.findViewById(R.id.edit_captcha)).setText("1234");
            Button send = activity.findViewById(R.id.btn_send_code_id);
            send.performClick();
            // Once the label shows the count-down, the code request has been answered, and its
            // recorded parameters are checked next.
            LocalGateway.waitUntil(() -> "60秒后重新发送".contentEquals(send.getText()));
            String code = gateway.requests.get("/v2/register/m_v");
            // The request text is the assertion's message, so a failure prints what was actually
            // sent.
            assertTrue(code, code.contains("tel=13800000000") && code.contains("pcode=1234"));
            assertEquals("60秒后重新发送", send.getText().toString());
            // The send button stays disabled while the count-down runs, so a second code cannot be
            // requested at once.
            assertFalse(send.isEnabled());

            ((EditText) activity.findViewById(R.id.editText_code_id)).setText("5678");
            ((EditText) activity.findViewById(R.id.editText_pwd_id)).setText(" secret1 ");
            // The password field holds spaces around the word. The check below shows they are
            // dropped before hashing.
            activity.findViewById(R.id.btn_submit_id).performClick();
            // The reset's outcome is seen only through the toast text.
            LocalGateway.waitUntil(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()));
            String reset = gateway.requests.get("/v1/pwd/reset");
            // The expected pwd is the MD5 of secret1 with no spaces, and the SMS code travels as
            // captcha.
            assertTrue(reset, reset.contains("tel=13800000000") && reset.contains("captcha=5678")
                    && reset.contains("pwd=" + SecurityMD5.ToMD5("secret1")));
            assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
            activity.finish();
            // Finishing the page and idling the main looper runs its teardown while the gateway is
            // still open.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The finally block restores the back-end even when an assertion above fails.
            AppTestState.restoreBackEnd();
        }
    }
}
