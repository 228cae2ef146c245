/*
 * Stores a signed-in user, opens the settings screen, taps logout and confirms the dialog. It then
 * checks that the login manager no longer reports a login and that the screen is finishing. The
 * @After clears the account store, which the whole run shares, so later tests start signed out.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.module.login.manager.LFLoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logging out from the settings screen: after the confirmation the stored account is gone. */
@RunWith(RobolectricTestRunner.class)
public class UserSetupActivityTest {

    @After
    public void signOut() {
        AppTestState.signOut();
    }

    @Test
    public void aConfirmedLogoutForgetsTheAccount() {
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        // This is a precondition: without the stored user the logout assertion below would prove
        // nothing.
        assertTrue(LFLoginManager.getInstance().isLogin());

        UserSetupActivity setup = Robolectric.buildActivity(UserSetupActivity.class).setup().get();
        View logout = setup.findViewById(R.id.logout_layout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // The latest dialog is the confirmation opened by the logout click just before.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that confirming posted to the main looper, before the sign-out is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LFLoginManager.getInstance().isLogin());
        assertTrue(setup.isFinishing());
    }
}
