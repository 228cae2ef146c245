/*
 * Opens the label screen with a user whose nickname is "old" and login JSON carrying uid 10001,
 * against a LocalGateway that answers the user-info update and the change-name path. A first tap
 * on next without a gender must send nothing and keep the screen open. After the woman option is
 * chosen, a second tap sends both requests and finishes the screen. LoginChanges records the uid
 * of the login-change event posted on the default EventBus.
 */
package com.youku.laifeng.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.model.LabelUserInfoBean;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/**
 * The label screen after a login: nothing is sent before a gender is chosen; then the gender goes to the back-end, a
 * changed nickname too, and the login ends with the user of the login data.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUserLabelActivityTest {

    /**
     * An EventBus subscriber whose method is matched by the onEvent name and its parameter type;
     * class and method are public so that the bus can invoke them.
     */
    public static class LoginChanges {
        public String uid;

        public void onEvent(LoginEvent.Login_Change_Event event) {
            uid = event.getUid();
        }
    }

    private final LoginChanges changes = new LoginChanges();

    @After
    public void restore() {
        // Unregistering in teardown keeps this subscriber from outliving the test on the shared
        // default bus.
        EventBus.getDefault().unregister(changes);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theChosenGenderIsSavedAndTheLoginEnds() throws Exception {
        EventBus.getDefault().register(changes);
        try (LocalGateway gateway = new LocalGateway(10001, "old")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("mtop.youku.laifeng.base.user.info.update", "{}");
            gateway.answers.put("/v1/user/change_name", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            LabelUserInfoBean user = new LabelUserInfoBean();
            user.nickName = "old";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginUserLabelActivity.class)
                    .putExtra("user_info", user).putExtra("json_data", "{\"uid\":\"10001\"}");
            LoginUserLabelActivity label = Robolectric.buildActivity(LoginUserLabelActivity.class, intent).setup().get();
            EditText name = label.findViewById(R.id.nameEt);
            assertEquals("old", name.getText().toString());

            // The new name has surrounding spaces, and the later check only looks for "new" inside
            // the request.
            name.setText(" new ");
            label.findViewById(R.id.nextBtn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Without a gender nothing reaches the gateway.
            assertTrue(gateway.requests.isEmpty());
            assertFalse(label.isFinishing());

            label.findViewById(R.id.womanTv).performClick();
            label.findViewById(R.id.nextBtn).performClick();
            // Waits for both the finish and the change-name request, since either one may come
            // last.
            LocalGateway.waitUntil(() -> label.isFinishing() && gateway.requests.containsKey("/v1/user/change_name"));
            // The escaped quote shows that propValue sits in a JSON string nested inside the body,
            // and 1 is the value the woman option sends.
            assertTrue(gateway.requests.get("mtop.youku.laifeng.base.user.info.update").contains("propValue\\\":1"));
            assertTrue(gateway.requests.get("/v1/user/change_name").contains("new"));
            // The uid 10001 comes from the json_data extra.
            assertEquals("10001", changes.uid);
            assertTrue(label.isFinishing());
        }
    }
}
