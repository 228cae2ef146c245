/*
 * Robolectric tests drive the profile activity against a LocalGateway on a local port. Each test
 * registers a canned JSON reply for one path and points the back-end at that port. It then builds
 * the activity and acts on it. Before asserting, it waits on either the gateway's recorded
 * requests or the state of a view. The @After method puts back the back-end and the signed-in
 * state, so each test starts from the defaults.
 */
package com.youku.crazytogether.app.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.core.R;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older profile page: a new nickname is posted, and on the server's SUCCESS it is kept and shown; a cropped avatar is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UserDataActivityTest {

    @After
    public void restoreBackEnd() {
        // This runs after every test, including failed ones, so the port set by useLocalServer
        // does not carry into the next test.
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void aNewNicknameIsSavedAndShown() throws Exception {
        // Try-with-resources closes the gateway even when an assertion fails; the "me" passed here
        // is the nickname the first assertion expects to see.
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // The answer is registered before any tap, so the change request finds it.
            gateway.answers.put("/v1/user/change_name", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            UserDataActivity page = Robolectric.buildActivity(UserDataActivity.class).setup().get();
            TextView nickname = page.findViewById(R.id.user_nickname);
            assertEquals("me", nickname.getText().toString());

            page.findViewById(R.id.nickname_layout).performClick();
            // The dialog is taken as the latest AlertDialog Robolectric recorded, so no other
            // alert may open between the click and this line.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.edit_id)).setText("new name");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The change is answered off the main thread, so the test polls until the text view
            // holds the new name instead of asserting at once.
            LocalGateway.waitUntil(() -> "new name".contentEquals(nickname.getText()));
            assertTrue(gateway.requests.containsKey("/v1/user/change_name"));
            assertEquals("new name", nickname.getText().toString());
            assertEquals("new name", UserInfo.getInstance().getUserInfo().getNickName());
        }
    }

    @Test
    public void aGenderTheServerRejectsIsNotKept() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/user/set_gender", "{\"response\":{\"code\":\"FAILED\",\"message\":\"\",\"data\":{}}}");
            UserDataActivity page = Robolectric.buildActivity(UserDataActivity.class).setup().get();
            // The stored gender is read first so it can be compared once the FAILED answer has
            // been handled.
            String before = UserInfo.getInstance().getUserInfo().getGender();
            String shown = ((TextView) page.findViewById(R.id.user_gender)).getText().toString();

            page.findViewById(R.id.gender_layout).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((RadioButton) dialog.findViewById("男".equals(shown) ? R.id.female : R.id.male)).setChecked(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The test waits for both the request and the progress dialog to close, so the failure
            // has been processed before the gender is checked.
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v1/user/set_gender")
                    && !WaitingProgressDialog.isShowingDialog());
            assertTrue(gateway.requests.containsKey("/v1/user/set_gender"));
            assertEquals(before, UserInfo.getInstance().getUserInfo().getGender());
        }
    }

    @Test
    public void aCroppedAvatarIsUploaded() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/user/up_head_photo", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            UserDataActivity page = Robolectric.buildActivity(UserDataActivity.class).setup().get();

            // The result handler is called directly with request code 4 and a 120x120 bitmap under
            // the "data" extra; no crop screen is started.
            page.onActivityResult(4, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v1/user/up_head_photo"));
            // The upload must be a multipart body that carries the image in a part named
            // sourceImg.
            assertTrue(gateway.requests.get("/v1/user/up_head_photo").contains("name=\"sourceImg\""));
        }
    }
}
