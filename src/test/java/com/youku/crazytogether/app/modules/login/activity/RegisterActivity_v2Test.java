/*
 * Runs the phone page end to end against a local gateway. After the build, the main looper is
 * drained so work posted during start-up runs before the fields are filled. The test then enters
 * the phone, the picture code and a checked box, and taps send; once the countdown label shows, it
 * enters the SMS code and password and submits. It waits on the countdown and on the activity
 * finishing rather than sleeping. The @Before and @After pair saves and restores the client's
 * access id and key, which the register answer replaces with t2 and k2.
 */
package com.youku.crazytogether.app.modules.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older register screen's phone page: the SMS code request starts the wait before the next one, the register
 * request carries the phone, the password's MD5 and the code, the answered token becomes the session's, and the screen
 * closes as signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivity_v2Test {

    private String tokenBefore;
    private String keyBefore;

    @Before
    public void keepTheSession() {
        tokenBefore = LFHttpClient.getInstance().getAccessId();
        keyBefore = LFHttpClient.getInstance().getSecretKey();
    }

    @After
    public void tearDown() {
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        LFHttpClient.getInstance().saveToken(tokenBefore, keyBefore, "", -1);
    }

    @Test
    public void aPhoneRegisterSignsTheNewUserInAndCloses() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/captcha/get", "none");
            // This answer is shaped with a top-level state, unlike the response wrapper the other
            // calls use.
            gateway.answers.put("/v2/register/m_v", "{\"state\":1,\"message\":\"已发送\"}");
            gateway.answers.put("/v1/register", "{\"response\":{\"code\":\"SUCCESS\",\"data\":"
                    + "{\"token\":\"t2\",\"secretKey\":\"k2\",\"nickName\":\"newcomer\",\"faceUrl\":\"\"}}}");
            gateway.answers.put("/v2/anchors/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"items\":[]}}}");
            RegisterActivity_v2 activity = Robolectric.buildActivity(RegisterActivity_v2.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) activity.findViewById(R.id.editText_phone_id)).setText("13800000000");
            ((EditText) activity.findViewById(R.id.edit_captcha)).setText("ab12");
            ((CheckBox) activity.findViewById(R.id.checkBox_id)).setChecked(true);
            Button send = activity.findViewById(R.id.btn_send_code_id);
            send.performClick();
            // Waiting for the 60-second label marks that the send went through.
            LocalGateway.waitUntil(() -> "60秒后重新发送".contentEquals(send.getText()));
            String code = gateway.requests.get("/v2/register/m_v");
            // pcode carries the picture code ab12 typed earlier; the SMS code 5678 goes out later
            // under the name captcha.
            assertTrue(code, code.contains("tel=13800000000") && code.contains("pcode=ab12"));
            // The button stays disabled while the countdown runs.
            assertFalse(send.isEnabled());

            ((EditText) activity.findViewById(R.id.editText_code_id)).setText("5678");
            ((EditText) activity.findViewById(R.id.editText_pwd_id)).setText("secret1");
            activity.findViewById(R.id.btn_submit_id).performClick();
            LocalGateway.waitUntil(activity::isFinishing);
            String register = gateway.requests.get("/v1/register");
            // The password is compared through its MD5 from the same helper, so no literal hash is
            // written here.
            assertTrue(register, register.contains("tel=13800000000") && register.contains("captcha=5678")
                    && register.contains("password=" + SecurityMD5.ToMD5("secret1")));
            // The access id now holds t2 from the register answer, in place of t1 from the token
            // exchange.
            assertEquals("t2", LFHttpClient.getInstance().getAccessId());
            assertTrue(activity.isFinishing());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
