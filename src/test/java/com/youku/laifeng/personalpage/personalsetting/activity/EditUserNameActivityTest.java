package com.youku.laifeng.personalpage.personalsetting.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Editing the own name: the typed name is sent to the gateway, and the screen closes when the gateway takes it
 * (status 200); a request the gateway does not take keeps the typed name open.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUserNameActivityTest {

    private static EditUserNameActivity saveName(String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserNameActivity.class)
                .putExtra("key_old_user_name", "old name");
        EditUserNameActivity screen = Robolectric.buildActivity(EditUserNameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.found_search_edit)).setText(name);
        ViewGroup toolBar = screen.findViewById(R.id.lf_actionbar_eidt_name);
        toolBar.getChildAt(2).performClick();
        return screen;
    }

    @Test
    public void aNameTheGatewayTakesClosesTheScreen() throws Exception {
        // the tree gives the name API no name: the test's gateway serves it under one
        ApiConstants.UPDATE_NICK_NAME = "mtop.test.user.nickname.update";
        try (LocalGateway gateway = new LocalGateway(10001, "old name")) {
            gateway.answers.put(ApiConstants.UPDATE_NICK_NAME, "{\"status\":200,\"data\":\"ok\"}");
            EditUserNameActivity screen = saveName("new name");
            LocalGateway.waitUntil(screen::isFinishing);
            assertTrue(screen.isFinishing());
            assertTrue(gateway.requests.get(ApiConstants.UPDATE_NICK_NAME).contains("new name"));
        } finally {
            ApiConstants.UPDATE_NICK_NAME = "";
        }
    }

    @Test
    public void aNameTheServerDoesNotTakeKeepsTheScreenOpen() throws Exception {
        EditUserNameActivity screen = saveName("new name");
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(screen.isFinishing());
    }
}
