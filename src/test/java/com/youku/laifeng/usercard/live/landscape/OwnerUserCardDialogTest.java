/*
 * Adds user 10001 to LoginDBInfo as a signed-in viewer, then shows OwnerUserCardDialog for a
 * replay. The test taps report before the card's data can load, checks that the dialog is still
 * added, and dismisses it; the teardown signs out.
 */
package com.youku.laifeng.usercard.live.landscape;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.usercard.R;
import com.youku.laifeng.usercard.live.landscape.ui.OwnerUserCardDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room owner's card in a replay, for a signed-in viewer, before its data is in. */
@RunWith(RobolectricTestRunner.class)
public class OwnerUserCardDialogTest {

    /**
     * Signs out the user this test added to the login database.
     */
    @After
    public void signOut() {
        AppTestState.signOut();
    }

    @Test
    public void aReportTapBeforeTheReplayCardLoadsKeepsTheCardOpen() {
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        // Storing the user in the login database is what makes the card see a signed-in viewer.
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OwnerUserCardDialog.showForReplay(activity.getSupportFragmentManager(), "", "1001");
        // Idling commits the show transaction, so the dialog can be found by its tag on the next
        // line.
        shadowOf(Looper.getMainLooper()).idle();
        OwnerUserCardDialog card = (OwnerUserCardDialog) activity.getSupportFragmentManager().findFragmentByTag("OwnerUserCardDialog");

        card.getView().findViewById(R.id.lf_user_card_tv_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded still being true means the early report tap did not close the card.
        assertTrue(card.isAdded());
        // Dismissing and idling removes the dialog before the test ends.
        card.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
