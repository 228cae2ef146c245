/*
 * Types the same four-digit password into both fields of TeenagerPswActivity, opened with
 * startType 0, and checks that the page sends it to the setModel API on a LocalGateway and turns
 * teenager mode on. The gateway answers setModel with an empty object and keeps each request under
 * its API name.
 */
package com.youku.laifeng.baselib.teenager;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.teenager.activity.TeenagerPswActivity;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The teenager password typed twice on its page (the guide's use key opens it) is sent and turns the mode on. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerPasswordTest {

    @Test
    public void aPasswordTypedTwiceTurnsTheModeOn() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            gateway.answers.put("mtop.youku.laifeng.younger.setModel", "{}");
            TeenagerPswActivity page = Robolectric.buildActivity(TeenagerPswActivity.class,
                    new Intent().putExtra("startType", 0)).setup().get();
            ((EditText) page.findViewById(R.id.pswInput).findViewById(R.id.lf_teenager_psw)).setText("1234");
            ((EditText) page.findViewById(R.id.pswConfirm).findViewById(R.id.lf_teenager_psw)).setText("1234");

            // The test itself sends nothing: filling the confirm field is expected to send the
            // request, so the test waits until the mode flag turns on.
            LocalGateway.waitUntil(TeenagerMode::isEnabled);
            // The body recorded for setModel is expected to contain the typed password.
            assertTrue(gateway.requests.get("mtop.youku.laifeng.younger.setModel").contains("1234"));
            assertTrue(TeenagerMode.isEnabled());
        }
    }
}
