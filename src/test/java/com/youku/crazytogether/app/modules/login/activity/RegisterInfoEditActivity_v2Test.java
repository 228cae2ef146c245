/*
 * Opens the profile screen with a nickname and an empty avatar URL in its intent while a room link
 * sits in the application's static field, then waits for the avatar upload that opening sends.
 * Next it opens the name editor, types a new name, confirms, and waits for the activity to finish.
 * It then checks the name request, the cleared room field, and the home activity started next. The
 * @After method resets that static field, so no room link leaks into later tests.
 */
package com.youku.crazytogether.app.modules.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older register profile: it sends the default avatar on opening; a new nickname goes to the back-end, and once
 * taken the remembered room is handed on and the home screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterInfoEditActivity_v2Test {

    @After
    public void tearDown() {
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        LiveBaseApplication.sNeedOpenRoom = "";
    }

    @Test
    public void aNewNicknameIsSentAndTheHomeScreenOpens() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/user/up_head_photo",
                    "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"img120\":\"\"}}}");
            gateway.answers.put("/v1/user/change_name", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{}}}");
            // Set before the activity is built, so the finishing step finds a room to hand on.
            LiveBaseApplication.sNeedOpenRoom = "lf://room/123";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterInfoEditActivity_v2.class)
                    .putExtra("nickName", "newcomer").putExtra("faceUrl", "");
            RegisterInfoEditActivity_v2 activity = Robolectric.buildActivity(RegisterInfoEditActivity_v2.class, intent).setup().get();
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v1/user/up_head_photo"));
            // The upload is a multipart body whose part is named up, so the check looks for that
            // header fragment.
            assertTrue(gateway.requests.get("/v1/user/up_head_photo").contains("name=\"up\""));

            // The test taps the edit view before typing into the name field.
            activity.findViewById(R.id.edit_user_name_view).performClick();
            ((EditText) activity.findViewById(R.id.user_name_edit)).setText("lfnick");
            activity.findViewById(R.id.confirm_btn).performClick();
            LocalGateway.waitUntil(activity::isFinishing);
            assertTrue(gateway.requests.get("/v1/user/change_name").contains("nickName=lfnick"));
            assertTrue(activity.isFinishing());
            // Once the link is handed on, the static field is reset.
            assertEquals("", LiveBaseApplication.sNeedOpenRoom);
            // Robolectric records started intents instead of launching them, so the shadow yields
            // the home screen's component.
            assertEquals(HomeActivityV3.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
