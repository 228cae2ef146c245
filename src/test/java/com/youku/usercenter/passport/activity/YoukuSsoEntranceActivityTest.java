package com.youku.usercenter.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.remote.ICallback;
import com.youku.usercenter.passport.remote.IPassportService;
import com.youku.usercenter.passport.remote.PassportConfig;
import com.youku.usercenter.passport.remote.PassportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Another app's sign-in through this app: once the user is signed in, the authorization page opens. */
@RunWith(RobolectricTestRunner.class)
public class YoukuSsoEntranceActivityTest {

    @Test
    public void afterSignInTheAuthorizationPageOpensOverHttps() throws Exception {
        // PassportManager is a singleton, so it may already be initialised in this JVM; in that
        // case binding and initialising again is skipped.
        if (!PassportManager.getInstance().isInitialized()) {
            IBinder binder = Robolectric.buildService(PassportService.class).create().get().onBind(new Intent());
            // The callback ignores its result, so the test relies on idling the main looper, not
            // on onResult, before it goes on.
            IPassportService.Stub.asInterface(binder).initWithCallback(new ICallback.Stub() {
                @Override
                public void onResult(int code, String message) {
                }
            }, new PassportConfig());
            ShadowLooper.idleMainLooper();
        }
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(YoukuSsoEntranceActivity.class, new Intent(app, YoukuSsoEntranceActivity.class)
                .setData(Uri.parse("youku://sso?appKey=k&ssoVersion=1"))).setup();
        // The activity is set up before this broadcast, so it already exists when sign-in is
        // announced through the passport manager's context.
        LocalBroadcastManager.getInstance(PassportManager.getInstance().getContext()).sendBroadcast(new Intent("passport_user_login"));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Other activities may be started before the authorization page, so started intents are
        // skipped until one has ACTION_VIEW. If none does, opened ends as null and the assertion
        // below throws a NullPointerException.
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("https", opened.getData().getScheme());
    }
}
