package com.youku.crazytogether.app.modules.friend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.core.R;
import com.youku.laifeng.flutter.arch.page.FriendFlutterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Making friends: the home screen's friends tab hosts the friend square, a Flutter page (no
 * Flutter engine runs here, so the page is empty).
 */
@RunWith(RobolectricTestRunner.class)
public class MakingFriendsTest {

    @Test
    public void theFriendsTabHostsTheFriendSquarePage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LobbyMakingFriendsFragment tab = LobbyMakingFriendsFragment.newInstance(1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = tab.getChildFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof FriendFlutterFragment);
        assertTrue(page.isAdded());
    }
}
