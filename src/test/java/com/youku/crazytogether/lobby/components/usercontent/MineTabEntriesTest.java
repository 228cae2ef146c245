/*
 * Opens the home screen's mine tab against a LocalGateway signed in as user 10001 and checks where
 * its entries lead. mineTab() puts the profile answer, switches to the tab, waits for the profile
 * request and idles the looper, so each test starts from a loaded profile. The tests then find the
 * MyHomePageFragment among the tab's child fragments, click an entry, and read the next started
 * intent from the home activity's shadow. After each test the last link kept in AppTestState is
 * cleared so it is not seen by the next test.
 */
package com.youku.crazytogether.lobby.components.usercontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.crazytogether.lobby.components.usercontent.activity.MyFansActivity;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.module.webview.WebViewActivity;
import com.youku.laifeng.personalpage.personalsetting.activity.PersonalSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The mine tab's entries, for a signed-in user with a loaded profile: each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTabEntriesTest {

    @After
    public void forgetLastLink() {
        AppTestState.forgetLastLink();
    }

    /**
     * The answer is put before the tab is switched to, so the tab's profile request gets it. The
     * fragment is found by the tag FragmentPagerAdapter gives it.
     */
    private static Fragment mineTab(HomeActivityV3 home, LocalGateway gateway) throws Exception {
        gateway.answers.put(ApiConstants.PERSON_INFO_URL, "{\"info\":{\"name\":\"loaded\",\"signature\":\"sign\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.id_rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.content + ":" + R.id.id_rb_mine);
        // Waits until the request has reached the gateway, then idles again so its answer is
        // applied to the views on the main thread.
        LocalGateway.waitUntil(() -> gateway.requests.containsKey(ApiConstants.PERSON_INFO_URL));
        shadowOf(Looper.getMainLooper()).idle();
        return mine;
    }

    @Test
    public void theEditButtonOpensThePersonalSettings() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "tester")) {
            HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
            Fragment mine = mineTab(home, gateway);
            mine.getView().findViewById(R.id.editBtn).performClick();
            Intent edit = shadowOf(home).getNextStartedActivity();
            assertNotNull(edit);
            // Resolving through the package manager checks that the intent reaches a real screen,
            // whether or not it names its component; the assertion message prints the intent when
            // nothing resolves.
            ResolveInfo screen = home.getPackageManager().resolveActivity(edit, 0);
            assertNotNull(String.valueOf(edit), screen);
            assertEquals(PersonalSettingActivity.class.getName(), screen.activityInfo.name);
        }
    }

    @Test
    public void theRechargeCellOpensTheRechargePage() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "tester")) {
            HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
            Fragment mine = mineTab(home, gateway);
            Fragment funcs = null;
            // Keeps the last child that is a MyHomePageFragment; it stays null if there is none,
            // and the next assertion then prints the fragment list.
            for (Fragment child : mine.getChildFragmentManager().getFragments()) {
                funcs = child instanceof MyHomePageFragment ? child : funcs;
            }
            assertNotNull(String.valueOf(mine.getChildFragmentManager().getFragments()), funcs);
            // The grid is a private field read by reflection; its first item must be the recharge
            // cell, checked by name before it is clicked.
            GridView cells = ReflectionHelpers.getField(funcs, "mGridView");
            assertEquals("我要充值", String.valueOf(((FuncsModel)
                    cells.getAdapter().getItem(0)).name));
            // Moves the main looper's clock on by two seconds so work posted with a delay runs
            // before the click.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            cells.performItemClick(cells.getChildAt(0), 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(home).getNextStartedActivity();
            assertNotNull(page);
            // the recharge page is the web page at the address the recharge link names
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The web activity is built from the captured intent so the address it loads can be
            // read from the WebView's shadow.
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            assertEquals("http://m.live.example/weex/recharge",
                    shadowOf((WebView) web.findViewById(R.id.lf_webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void theFansEntryOpensTheUsersFans() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "tester")) {
            HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
            Fragment mine = mineTab(home, gateway);
            Fragment funcs = null;
            for (Fragment child : mine.getChildFragmentManager().getFragments()) {
                funcs = child instanceof MyHomePageFragment ? child : funcs;
            }
            // the entry as the tab shows it, after its followed-room strip has laid out its rows
            funcs.getView().findViewById(R.id.fsBtn).performClick();
            Intent fans = shadowOf(home).getNextStartedActivity();
            assertNotNull(fans);
            assertEquals(MyFansActivity.class.getName(), fans.getComponent().getClassName());
            // The intent carries the signed-in user's id as a long, the 10001 the gateway was
            // opened with; 0 is the default if the extra is missing.
            assertEquals(10001L, fans.getLongExtra("UserID", 0));
        }
    }

    @Test
    public void theMakeMoneyEntryShowsItsTextWhenASegmentHasNoColor() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "tester")) {
            // The answer's only text segment has no colour field; the entry must still show its
            // text.
            gateway.answers.put(ApiConstants.MAKE_MONEY_INFO, "{\"visible\":true,\"text\":[{\"text\":\"赚钱\"}]}");
            HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
            Fragment mine = mineTab(home, gateway);
            Fragment funcs = null;
            for (Fragment child : mine.getChildFragmentManager().getFragments()) {
                funcs = child instanceof MyHomePageFragment ? child : funcs;
            }
            TextView text = funcs.getView().findViewById(R.id.makeMoneyTv);
            // The text is set once the answer has been handled, so the test waits for it rather
            // than asserting at once.
            LocalGateway.waitUntil(() -> "赚钱".equals(text.getText().toString()));
            assertEquals("赚钱", text.getText().toString());
        }
    }
}
