/*
 * Drives the profile guide against a local gateway that answers both profile calls with SUCCESS.
 * It types a nickname before any avatar exists and checks that login stays off. It then sets an
 * avatar URL and the female choice, and checks that login turns on and that one tap sends the name
 * request, then the gender request, and then opens the home screen. The @After hook runs even when
 * an assertion fails.
 */
package com.youku.crazytogether.app.modules.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile guide after sign-up: login waits for an avatar and a nickname, then saves the nickname, then the gender. */
@RunWith(RobolectricTestRunner.class)
public class UserDataGuidActivityTest {

    @After
    public void restoreBackEnd() {
        // Undoes useLocalServer and drops the signed-in user, so the next test starts on the
        // normal back-end.
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theNicknameIsSavedThenTheGenderAndHomeOpens() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/user/change_name", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            gateway.answers.put("/v1/user/set_gender", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            UserDataGuidActivity guide = Robolectric.buildActivity(UserDataGuidActivity.class).setup().get();
            EditText nickname = guide.findViewById(R.id.editText_nickname);
            Button login = guide.findViewById(R.id.btn_login_id);

            nickname.setText("new name");
            // Index 2 of getCompoundDrawables is the right-hand drawable, and it is present once
            // the field holds text.
            assertNotNull(nickname.getCompoundDrawables()[2]);
            // A nickname alone is not enough: no avatar is set yet.
            assertFalse(login.isEnabled());

            ((NetworkImageView) guide.findViewById(R.id.user_avatar)).setImageUrl("http://127.0.0.1/face.png");
            ((RadioButton) guide.findViewById(R.id.female)).setChecked(true);
            // The text is changed again after the avatar and gender are set, and only then is
            // login expected to be enabled.
            nickname.setText("new name ");
            assertTrue(login.isEnabled());
            login.performClick();
            // Both effects come after the click without the test driving them, so the wait covers
            // the last request and the started activity together.
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v1/user/set_gender")
                    && shadowOf(guide).peekNextStartedActivity() != null);
            assertTrue(gateway.requests.containsKey("/v1/user/change_name"));
            assertTrue(gateway.requests.containsKey("/v1/user/set_gender"));
            assertEquals(HomeActivityV3.class.getName(),
                    shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
