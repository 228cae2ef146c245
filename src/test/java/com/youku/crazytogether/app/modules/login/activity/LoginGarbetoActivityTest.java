/*
 * Runs two checks on the older account login page. The first presets the last account in the
 * common settings before the activity is built, so the account field starts filled, then edits
 * both fields to follow the button's enabled state. The second runs two login steps against a
 * local gateway that answers /v2/login with a captcha demand, and checks that the second request
 * sends the typed picture code. The @After method clears the preset account and restores the
 * back-end and signed-out state.
 */
package com.youku.crazytogether.app.modules.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.personalpage.LocalGateway;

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
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theLoginButtonWaitsOnAnAccountAndAPassword() {
        // The page reads this value while it is built, as the assertion on the account field
        // shows.
        CommonSettingRecode.getInstance().setLastLoginUserCode("lfuser");
        LoginGarbetoActivity activity = Robolectric.buildActivity(LoginGarbetoActivity.class).setup().get();
        EditText account = activity.findViewById(R.id.editText_acc_id);
        EditText password = activity.findViewById(R.id.editText_pwd_id);
        Button login = activity.findViewById(R.id.btn_login_id);
        assertEquals("lfuser", account.getText().toString());
        assertFalse(login.isEnabled());
        // Each edit below is followed by a check, so the enabled state is recomputed on every text
        // change in either field.
        password.setText("   ");
        assertFalse(login.isEnabled());
        password.setText("secret1");
        assertTrue(login.isEnabled());
        // Clearing the account turns the button off again, even with a password set.
        account.setText("");
        assertFalse(login.isEnabled());
        activity.finish();
    }

    @Test
    public void aLoginAfterAPictureCodeIsAskedSendsTheCode() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v2/login", "{\"response\":{\"code\":\"CAPTCHA_INNEED\",\"data\":{}}}");
            gateway.answers.put("/v1/captcha/get", "none");
            LoginGarbetoActivity activity = Robolectric.buildActivity(LoginGarbetoActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.editText_acc_id)).setText("lfuser");
            ((EditText) activity.findViewById(R.id.editText_pwd_id)).setText("secret1");
            // The tap's security token comes from a device component that is not here: its login step goes on with one.
            activity.doClickLogin("{\"token\":\"wt\"}");
            View row = activity.findViewById(R.id.layout_captcha);
            LocalGateway.waitUntil(() -> row.getVisibility() == View.VISIBLE);
            // Forgets the first login request, so the wait below ends only when the second
            // request, the one carrying the code, arrives.
            gateway.requests.remove("/v2/login");
            ((EditText) activity.findViewById(R.id.edit_captcha)).setText("ab12");
            activity.doClickLogin("{\"token\":\"wt\"}");
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v2/login"));
            String login = gateway.requests.get("/v2/login");
            // The typed code goes out under the captcha parameter.
            assertTrue(login, login.contains("captcha=ab12"));
            activity.finish();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
