package com.youku.crazytogether.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.youku.laifeng.baselib.support.http.LFHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The older third-party logins on the sign-in stand-ins: with no Weibo, QQ or WeChat sign-in here, each login tells
 * the user it failed (WeChat: that the app is not installed) and posts nothing to the login address.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    private boolean posted;

    private final LFHttpClient.RequestListener<String> callback = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            posted = true;
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            posted = true;
        }
    };

    @Test
    public void eachLoginEndsInItsMessageWithoutASignIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new SinaWeiboLogin().reDoLogin(activity, callback);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        new QQLogin().reDoLogin(activity, callback);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        new WXLogin().reDoLogin(activity, callback);
        assertEquals("您尚未安装微信app", ShadowToast.getTextOfLatestToast());
        assertFalse(posted);
    }
}
