package com.youku.crazytogether.lobby.components.usercontent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baseutil.widget.MultiStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The black list: it is asked of the gateway, which is not here, and the empty list gives way to the error view. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    @Test
    public void withoutTheGatewayTheBlackListShowsItsErrorView() throws Exception {
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);

        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        MultiStateView state = list.findViewById(R.id.id_multiStateView);
        for (int i = 0; i < 40 && state.getViewState() != MultiStateView.VIEW_STATE_ERROR; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(MultiStateView.VIEW_STATE_ERROR, state.getViewState());
    }
}
