/*
 * Opens the home screen's friends tab as a signed-in user and checks what it hosts. updateUserInfo
 * signs in user 77, and the tab button is clicked with the main looper idled after each step. The
 * test finds the tab's fragment by the pager's tag, then the friend square page in the tab's child
 * container, and checks that the page shows the text that no Flutter engine is available. The
 * @After method signs out so later tests start signed out.
 */
package com.youku.crazytogether.app.modules.friend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.core.R;
import com.youku.laifeng.flutter.arch.page.FriendFlutterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Making friends: the home screen's friends tab, opened by a signed-in user, hosts the friend
 * square, a Flutter page, which shows that no Flutter engine runs here.
 */
@RunWith(RobolectricTestRunner.class)
public class MakingFriendsTest {

    /**
     * The sign-in is global state, so it is undone after the test.
     */
    @After
    public void signOut() {
        AppTestState.signOut();
    }

    @Test
    public void theFriendsTabHostsTheFriendSquarePage() {
        // The user is signed in through the same response shape the login answer has. The values
        // after it are placeholders.
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The id_rb_dynamic button is the friends tab.
        home.findViewById(R.id.id_rb_dynamic).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment is found by the pager's tag, android:switcher:<container id>:<item id>.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.content + ":" + R.id.id_rb_dynamic);
        assertTrue(tab instanceof LobbyMakingFriendsFragment);
        // The friend square sits in the tab's own child fragment manager, under R.id.container.
        Fragment page = tab.getChildFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof FriendFlutterFragment);
        assertTrue(page.isAdded());
        // The page's view is a single TextView that holds the notice.
        assertTrue(((TextView) page.getView()).getText().toString().contains("Flutter engine is not available here"));
    }
}
