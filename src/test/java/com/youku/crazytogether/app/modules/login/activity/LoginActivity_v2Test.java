/*
 * Drives the older login sheet against a local gateway whose canned bodies answer each back-end
 * call. The helper points the app at the gateway, builds the activity, types a fixed account and
 * password, and taps login. Each test then waits on a visible effect: the activity finishing, the
 * captcha row appearing, or the failure toast. The @Before and @After pair saves the client's
 * token and key and puts them back, because a successful login replaces them, and the star info
 * singleton is cleared along with the sign-out.
 */
package com.youku.crazytogether.app.modules.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.UserStarInfo;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The older login sheet: the account and the password's MD5 go to the login address, the token it answers becomes the
 * client's, the user's data is asked with it, the user is stored as the signed-in one and the sheet closes; a back-end
 * that wants a picture code shows its row.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivity_v2Test {

    private String tokenBefore;
    private String keyBefore;

    @Before
    public void keepTheSession() {
        tokenBefore = LFHttpClient.getInstance().getToken();
        keyBefore = LFHttpClient.getInstance().getSecretKey();
    }

    @After
    public void tearDown() {
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        LFHttpClient.getInstance().setTokenAndKey(tokenBefore, keyBefore);
        UserStarInfo.getInstance().clear();
    }

    /**
     * Called after each test has put its answers in place, so the login request the tap sends
     * finds its reply.
     */
    private LoginActivity_v2 typeAndLogin(LocalGateway gateway) {
        AppTestState.useLocalServer(gateway.port());
        LoginActivity_v2 activity = Robolectric.buildActivity(LoginActivity_v2.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_acc_id)).setText("lfuser");
        ((EditText) activity.findViewById(R.id.editText_pwd_id)).setText("secret1");
        activity.findViewById(R.id.btn_login_id).performClick();
        return activity;
    }

    @Test
    public void anAccountLoginTakesTheTokenAndClosesWithTheUser() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            gateway.answers.put("/v1/login",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"tok9\",\"secretKey\":\"key9\"}}}");
            gateway.answers.put("/v2/user/get",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"mine\":{\"uid\":77,\"nn\":\"lfuser\",\"furl\":\"\"}}}}");
            gateway.answers.put("/v1/pack/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"items\":[]}}}");
            gateway.answers.put("/v1/star/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            LoginActivity_v2 activity = typeAndLogin(gateway);
            // The login runs asynchronously, so polling until the sheet finishes replaces a fixed
            // sleep.
            LocalGateway.waitUntil(activity::isFinishing);
            String login = gateway.requests.get("/v1/login");
            // The expected password is computed with the same MD5 helper, so the check ties the
            // request to the typed password without a literal hash; the request text serves as the
            // failure message.
            assertTrue(login, login.contains("userName=lfuser") && login.contains("password=" + SecurityMD5.ToMD5("secret1")));
            assertEquals("tok9", LFHttpClient.getInstance().getToken());
            // The user data call that follows the login must carry tag=att.
            assertTrue(gateway.requests.get("/v2/user/get").contains("tag=att"));
            assertTrue(activity.isFinishing());
            // Reads the stored signed-in user: uid 77 from the user answer becomes the id, the
            // typed name and the token tok9 are stored, and the user type is pinned at 2.
            LoginDBInfo.UserInfo signedIn = LoginDBInfo.getInstance(activity).isAnyLoginInfo();
            assertEquals(77L, signedIn.mUserID);
            assertEquals(2, signedIn.mUserType);
            assertEquals("lfuser", signedIn.mUserName);
            assertEquals("tok9", signedIn.mToken);
            // Drains work still posted to the main looper before the gateway closes at the end of
            // the try.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aLoginThatNeedsAPictureCodeShowsItsRow() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            gateway.answers.put("/v1/login", "{\"response\":{\"code\":\"CAPTCHA_INNEED\",\"data\":{}}}");
            // The captcha fetch is answered too, so the row's picture request gets a reply.
            gateway.answers.put("/v1/captcha/get", "none");
            LoginActivity_v2 activity = typeAndLogin(gateway);
            View row = activity.findViewById(R.id.layout_captcha);
            LocalGateway.waitUntil(() -> row.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, row.getVisibility());
            // The row being shown is not enough: the picture itself must also have been requested
            // from the gateway.
            assertTrue(gateway.requests.containsKey("/v1/captcha/get"));
            activity.finish();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aLoginTheBackEndRefusesSaysThatItFailed() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            gateway.answers.put("/v1/login", "{\"response\":{\"code\":\"PASSWORD_WRONG\",\"message\":\"wrong\",\"data\":{}}}");
            LoginActivity_v2 activity = typeAndLogin(gateway);
            // The toast shows the app's fixed failure text, not the back-end's message "wrong", so
            // the wait compares against that fixed text.
            LocalGateway.waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
            // A refused login leaves the sheet open, so the test finishes it itself.
            assertFalse(activity.isFinishing());
            activity.finish();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
