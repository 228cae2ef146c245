package com.youku.crazytogether.app.modules.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older account login page: it shows the account that signed in last, and its login button waits on an account
 * and a password of more than spaces.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGarbetoActivityTest {

    @After
    public void tearDown() {
        CommonSettingRecode.getInstance().setLastLoginUserCode("");
    }

    @Test
    public void theLoginButtonWaitsOnAnAccountAndAPassword() {
        CommonSettingRecode.getInstance().setLastLoginUserCode("lfuser");
        LoginGarbetoActivity activity = Robolectric.buildActivity(LoginGarbetoActivity.class).setup().get();
        EditText account = activity.findViewById(R.id.editText_acc_id);
        EditText password = activity.findViewById(R.id.editText_pwd_id);
        Button login = activity.findViewById(R.id.btn_login_id);
        assertEquals("lfuser", account.getText().toString());
        assertFalse(login.isEnabled());
        password.setText("   ");
        assertFalse(login.isEnabled());
        password.setText("secret1");
        assertTrue(login.isEnabled());
        account.setText("");
        assertFalse(login.isEnabled());
        activity.finish();
    }
}
