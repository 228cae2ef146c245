package com.youku.crazytogether.lobby.components.usercontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab of the home screen, for a signed-in user; without the server it shows the name kept from the login. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void theMineTabShowsTheSignedInUser() {
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        me.mUserName = "tester";
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);

        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.id_rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment mine = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.content + ":" + R.id.id_rb_mine);
        assertTrue(String.valueOf(mine), mine instanceof LobbyUserContentFragment && mine.isVisible());
        assertEquals("tester", ((TextView) mine.getView().findViewById(R.id.nameTv)).getText().toString());
    }
}
