/*
 * Hosts CustomMobileFragment in a minimal AppCompat activity and reads the login button's enabled
 * state as the fields change. It tries a full code with no number, then a number with a
 * three-character code, and last a number with a four-character code.
 */
package com.youku.usercenter.passport.ucc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import com.ali.user.mobile.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SMS login page: login is possible only with a number and a code of at least 4 characters. */
@RunWith(RobolectricTestRunner.class)
public class CustomMobileFragmentTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate because AppCompat widgets need an
            // AppCompat theme when the activity is created.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void loginNeedsANumberAndAFullCode() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CustomMobileFragment page = new CustomMobileFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        EditText mobile = (EditText) page.getView().findViewById(R.id.aliuser_login_mobile_et);
        EditText code = (EditText) page.getView().findViewById(R.id.aliuser_register_sms_code_et);
        Button login = (Button) page.getView().findViewById(R.id.aliuser_login_login_btn);

        // The button state is read right after each setText, so the fragment must update it
        // synchronously on every text change.
        code.setText("1234");
        assertFalse(login.isEnabled());
        mobile.setText("13800000000");
        code.setText("123");
        assertFalse(login.isEnabled());
        code.setText("1234");
        assertTrue(login.isEnabled());
    }
}
