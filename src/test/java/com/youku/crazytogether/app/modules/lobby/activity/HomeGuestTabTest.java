package com.youku.crazytogether.app.modules.lobby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import java.time.Duration;

import com.youku.laifeng.core.R;
import com.youku.laifeng.module.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A guest who taps the mine tab of the home screen is sent to sign in, and the home tab stays checked. */
@RunWith(RobolectricTestRunner.class)
public class HomeGuestTabTest {

    @Test
    public void aGuestsMineTabOpensTheLogin() {
        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the home takes taps half a second after the last
        home.findViewById(R.id.id_rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((RadioButton) home.findViewById(R.id.id_rb_home)).isChecked());
    }
}
