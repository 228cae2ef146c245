/*
 * Runs links of the app's protocol through the code that receives them and checks which activity
 * each link starts or which tab the home screen shows. Push links go through tap, which feeds a
 * message body to TaobaoIntentService, takes the posted notification's content intent and passes
 * it to throughTheSplash. Links from outside the app start JumpINActivity directly, and the room
 * card link calls AppProtocolManager. The Before method stores a signed-in user and the privacy
 * consent flag, and the After method signs out and forgets the last link, so each test starts from
 * the same state.
 */
package com.youku.crazytogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.splash.activity.JumpINActivity;
import com.youku.crazytogether.app.modules.splash.activity.SplashscreenActivity;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.core.R;
import com.youku.laifeng.module.webview.WebViewActivity;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * Links of the app's protocol: a tapped notification opens its link's page, a tab link from outside the app the home
 * on that tab, and the room's user card link opens the card.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationLinkTest {

    @Before
    public void signedInWithConsent() {
        AppStateHolder.getInstance().putBoolean("isAgreePrivacyPolicy", true);
        // User 10001 of the user login type is written to the login database so the app starts
        // signed in.
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        me.mUserName = "me";
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
    }

    @After
    public void restore() {
        AppTestState.signOut();
        AppTestState.forgetLastLink();
    }

    /** Posts a push with the link as the app in the background does, taps its notification and follows the splash to the home screen. */
    private static HomeActivityV3 tap(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // An empty running-process list sets up the background case named in the method's comment.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        // The link is pasted into the JSON unescaped, so it must not contain a double quote or
        // backslash.
        String body = "{\"pushType\":\"nm\",\"title\":\"Hello\",\"link\":\"" + link + "\",\"actiontype\":1}";
        // create then handleIntent runs the service's work synchronously on the test thread.
        Robolectric.buildIntentService(TaobaoIntentService.class, new Intent().putExtra("id", "m1").putExtra("body", body))
                .create().handleIntent();
        // Runs anything the service posted to the main looper, so the notification exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification and the intent saved in its PendingIntent, the one a
        // tap would send.
        Intent click = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        return throughTheSplash(click);
    }

    /** Follows the splash, started by this intent, to the home screen. */
    private static HomeActivityV3 throughTheSplash(Intent click) {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class, click).setup().get();
        // Advances the main looper one second so any delayed start from the splash fires before
        // the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivityV3.class.getName(), next.getComponent().getClassName());
        // The home is built from the very intent the splash started, so whatever that intent
        // carries reaches it.
        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class, next).setup().get();
        // The second idle lets the home act on its intent before it is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    @Test
    public void aWebPageNotificationOpensTheWebPageWithItsUrl() {
        // The params value is JSON, encoded so its quotes and braces survive inside the link's
        // query.
        String params = Uri.encode("{\"active_url\":\"http://127.0.0.1/act.html\"}");
        HomeActivityV3 home = tap("lf://webview?params=" + params);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The extras text doubles as the failure message, so a miss shows what was passed.
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("http://127.0.0.1/act.html"));
    }

    @Test
    public void aMessageNotificationOpensTheMessageCentre() {
        HomeActivityV3 home = tap("lf://messagecenter");
        assertTrue(((RadioButton) home.findViewById(R.id.id_rb_msg)).isChecked());
    }

    @Test
    public void aLobbyTabNotificationOpensTheHomeScreenOnThatTab() {
        // Tab 4 is expected to check the mine button, as in the outside-link test.
        HomeActivityV3 home = tap("garbeto://tabbarnew/4");
        assertTrue(((RadioButton) home.findViewById(R.id.id_rb_mine)).isChecked());
    }

    @Test
    public void aTabLinkOpenedFromOutsideTheAppOpensTheHomeScreenOnThatTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://tabbarnew/4"));
        // Resolving through the package manager checks the manifest routes this VIEW link to
        // JumpINActivity before it is started by hand.
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(JumpINActivity.class.getName(), entry.activityInfo.name);
        JumpINActivity jump = Robolectric.buildActivity(JumpINActivity.class, link).setup().get();
        // The intent JumpINActivity starts goes through the same splash path as a tapped
        // notification.
        HomeActivityV3 home = throughTheSplash(shadowOf(jump).getNextStartedActivity());
        assertTrue(((RadioButton) home.findViewById(R.id.id_rb_mine)).isChecked());
    }

    @Test
    public void aUserPageLinkWithoutANumericIdClosesTheLinkScreen() {
        // me is not a number, so the link screen must finish.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(LinkConstants.LINK_WITH_ID + "/me"));
        JumpINActivity jump = Robolectric.buildActivity(JumpINActivity.class, link).setup().get();
        assertTrue(jump.isFinishing());
    }

    @Test
    public void aWebPageLinkFromOutsideOpensOnlyAPageOfTheTrustedHosts() {
        // The same link with two url hosts: the first starts nothing, and only the second opens
        // WebViewActivity.
        String link = LinkConstants.LINK_WEB_VIEW + "?type=dazuoye&url=";
        JumpINActivity jump = Robolectric.buildActivity(JumpINActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link + Uri.encode("https://www.example.org/a.html")))).setup().get();
        assertNull(shadowOf(jump).getNextStartedActivity());
        jump = Robolectric.buildActivity(JumpINActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link + Uri.encode("https://www.laifeng.com/a.html")))).setup().get();
        assertEquals(WebViewActivity.class.getName(), shadowOf(jump).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWebPageLinkFromOutsideWithParamsOpensOnlyAPageOfTheTrustedHosts() {
        // The same check with the url inside a JSON params value instead of a url parameter.
        String link = LinkConstants.LINK_WEB_VIEW + "?params=";
        JumpINActivity jump = Robolectric.buildActivity(JumpINActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(link + Uri.encode("{\"url\":\"https://www.example.org/a.html\"}")))).setup().get();
        assertNull(shadowOf(jump).getNextStartedActivity());
        jump = Robolectric.buildActivity(JumpINActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(link + Uri.encode("{\"url\":\"https://www.laifeng.com/a.html\"}")))).setup().get();
        assertEquals(WebViewActivity.class.getName(), shadowOf(jump).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRoomUserCardLinkOpensTheCardOfThatUser() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // the router takes one jump a second, counted from the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // targetid 7 must come out as the long extra target_user_id; the default of 0 would show
        // it missing.
        AppProtocolManager.jumpActivityByProtocol(room, "garbeto://roomusercard?roomid=1001&operatorid=42&targetid=7");
        Intent card = shadowOf(room).getNextStartedActivity();
        assertNotNull(card);
        assertEquals(NewUserCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(7L, card.getLongExtra("target_user_id", 0));
    }
}
