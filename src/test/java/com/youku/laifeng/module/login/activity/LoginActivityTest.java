package com.youku.laifeng.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.manager.LFLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login with the phone and a code: the login screen opens the phone page, which the sign-in stand-in refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void thePhoneAndCodeLoginAsksForANumberAndEndsWithoutTheServer() {
        // a signed-out user (the process may keep an account stored by an earlier test)
        LFLoginManager.getInstance().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.private_check_frame).performClick();
        login.findViewById(R.id.login_and_register_btn).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());

        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
        EditText mobile = page.findViewById(R.id.aliuser_login_mobile_et);
        EditText code = page.findViewById(R.id.aliuser_register_sms_code_et);
        Button send = page.findViewById(R.id.aliuser_login_send_smscode_btn);
        Button confirm = page.findViewById(R.id.aliuser_login_login_btn);

        code.setText("1234");
        assertFalse(confirm.isEnabled());
        mobile.setText("13800000000");
        assertTrue(send.isEnabled());
        mobile.setText("");
        assertFalse(send.isEnabled());
        assertFalse(confirm.isEnabled());

        mobile.setText("13800000000");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the protocol is not agreed to yet: no sign-in request is made
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.lf_login_protocol_layout).performClick();
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LFLoginManager.getInstance().isLogin());
        assertEquals("login service unavailable", ShadowToast.getTextOfLatestToast());
    }
}
