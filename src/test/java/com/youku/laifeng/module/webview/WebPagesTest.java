/*
 * Drives two web-page entry points under Robolectric. A click on the phone login page's right-hand
 * entry must start WebViewActivity, and that activity's WebView must load exactly the URL extra it
 * was started with. A windvane deep link given straight to WindVaneActivity must leave the screen
 * open, with the decoded url parameter loaded in the first child of the fragment frame.
 */
package com.youku.laifeng.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.fragment.GarbetoUserMoblieLoginFragment;
import com.youku.laifeng.module.windvane.WindVaneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web pages: an lf://webview link opens the web page screen, a windvane link the WindVane screen, each loading its address. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Runs after each test so the link that AppTestState remembers does not carry over into the
     * next test.
     */
    @After
    public void forgetLastLink() {
        AppTestState.forgetLastLink();
    }

    @Test
    public void anInAppLinkOpensTheWebPage() {
        // The login activity is started with the phone login fragment named in PARAM_FRAGMENT,
        // which is the fragment whose tv_Right entry is clicked below.
        Intent host = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)
                .putExtra(UserLoginActivity.PARAM_FRAGMENT, GarbetoUserMoblieLoginFragment.class.getName());
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, host).setup().get();
        // the phone login page's feedback entry is an lf://webview link with its address
        login.findViewById(R.id.tv_Right).performClick();
        // Idling the main looper runs whatever the click queued, so the started activity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call would
        // not see it again.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.lf_webview);
        // The first check ties the loaded page to the URL extra, and the second pins that extra to
        // the expected address, so a wrong address in either the link or the page fails.
        assertEquals(next.getStringExtra(WebViewActivity.EXTRA_URL), shadowOf(web).getLastLoadedUrl());
        assertEquals("https://csc.youku.com/feedback-web/alicare?style=1068", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aWindVaneLinkLoadsItsAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WindVaneActivity.class)
                .setData(Uri.parse("lf://windvane?url=https%3A%2F%2Fh5.example%2Fpage&naviBarTitle=Help"));
        WindVaneActivity page = Robolectric.buildActivity(WindVaneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The activity must not have finished itself, which shows it accepted the link.
        assertFalse(page.isFinishing());
        android.view.ViewGroup frame = page.findViewById(R.id.windvane_fragment_layout);
        // Only the first child of the fragment frame is read, so the loaded WebView has to be that
        // child.
        assertEquals("https://h5.example/page", shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl());
    }
}
