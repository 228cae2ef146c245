/*
 * Runs the passport tests in name order, because only the a_ test sets the passport up and the b_
 * and c_ tests run on that set-up. The a_ test sees the login screen refuse before set-up, then
 * sets up through the bound service. The b_ tests look at where LoginActivity sends the user, and
 * the c_ test asks the service to bind a mobile number. Each service call goes to a freshly built
 * PassportService through its AIDL stub, and results come back through Answer.
 */
package com.youku.usercenter.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.youku.usercenter.passport.activity.LoginActivity;
import com.youku.usercenter.passport.activity.MiscLoginActivity;
import com.youku.usercenter.passport.fragment.PasswordLoginFragment;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.remote.ICallback;
import com.youku.usercenter.passport.remote.IPassportService;
import com.youku.usercenter.passport.remote.PassportConfig;
import com.youku.usercenter.passport.remote.PassportService;
import com.youku.usercenter.passport.result.Result;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The passport's jobs in order (the passport is set up once per process): a login asked for before
 * the set-up, the set-up through the passport service, the login screen's choice of page, and a
 * sign-in request without the sign-in server.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PassportTest {

    private static class Answer extends ICallback.Stub {
        /**
         * Starts at Integer.MIN_VALUE so an unanswered callback cannot be taken for code 0 or any
         * other real result.
         */
        int code = Integer.MIN_VALUE;

        @Override
        public void onResult(int code, String message) {
            this.code = code;
        }
    }

    private static IPassportService bindService() {
        // onBind is called directly on a created service. asInterface wraps the binder within the
        // same process, so there is no remote process.
        IBinder binder = Robolectric.buildService(PassportService.class).create().get().onBind(new Intent());
        return IPassportService.Stub.asInterface(binder);
    }

    @Test
    public void a_aLoginBeforeTheSetUpIsKeptAndOpenedByTheSetUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity early = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", "mine")).setup().get();
        // Before set-up, the login screen finishes at once and shows the not-initialized toast.
        assertTrue(early.isFinishing());
        assertEquals(app.getString(R.string.passport_not_initialized), ShadowToast.getTextOfLatestToast());

        Answer answer = new Answer();
        // A default PassportConfig is enough for the set-up here.
        bindService().initWithCallback(answer, new PassportConfig());
        // The callback and the reopened login are only checked after the main looper is idled.
        ShadowLooper.idleMainLooper();
        // Code 0 marks a successful set-up.
        assertEquals(0, answer.code);
        assertTrue(PassportManager.getInstance().isInitialized());
        // The login asked for before set-up is reopened, with its from extra kept.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("mine", opened.getStringExtra("from"));
    }

    @Test
    public void b_theDefaultLoginOpensTheAccountPageInTheLoginHost() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("login_default", true)).setup();
        // With login_default, the screen starts the login host page; its target extra names the
        // password login fragment to show.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(MiscLoginActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PasswordLoginFragment.class.getCanonicalName(), page.getStringExtra("target"));
    }

    @Test
    public void b_aSimLoginLinkWithoutExtrasOpensTheMaskPageWithTheLinksNumber() {
        Application app = RuntimeEnvironment.getApplication();
        // The sim login link carries its number as a query parameter, and with no extras the
        // started page must take number from the link.
        Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).setData(Uri.parse(
                "youku://passport/login?tokenType=simLogin&token=t1&number=13800000000&protocolName=p&protocolURL=https://p"))).setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        assertEquals("13800000000", page.getStringExtra("number"));
    }

    @Test
    public void c_aSignInRequestWithoutTheServerAnswersUnavailable() throws Exception {
        Answer answer = new Answer();
        bindService().bindMobile("13800000000", "1234", answer);
        // The code is read right after the call, so the unavailable answer must arrive before
        // bindMobile returns.
        assertEquals(Result.SERVICE_UNAVAILABLE, answer.code);
    }
}
