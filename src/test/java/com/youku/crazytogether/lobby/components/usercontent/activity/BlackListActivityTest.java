/*
 * Checks the black list screen against three gateway states: a two-user list from which removing
 * the first user leaves one, no gateway at all, and an empty list. The tests wait on the
 * MultiStateView's state or on the adapter's count, since the answers arrive asynchronously. The
 * no-gateway test writes a signed-in user straight into the login database and removes all users
 * in finally, so the record does not outlast the test.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.mtop.MtopAPI;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The black list as the gateway gives it; a removed user leaves the list once the gateway takes the removal. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    @Test
    public void aRemovedUserLeavesTheBlackList() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // pageNo and lastPageNo are both 1, so this is the only page; the users are 31 "first"
            // and 32 "second".
            gateway.answers.put(MtopAPI.BLACKLIST, "{\"pageNo\":1,\"lastPageNo\":1,\"dataList\":["
                    + "{\"userId\":31,\"nickName\":\"first\"},{\"userId\":32,\"nickName\":\"second\"}]}");
            // The removal is answered with an empty object.
            gateway.answers.put(MtopAPI.CANCEL_BLACK, "{}");
            BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
            MultiStateView state = screen.findViewById(R.id.id_multiStateView);
            ListView list = screen.findViewById(R.id.blacklist_listview);
            LocalGateway.waitUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
            assertEquals(2, list.getAdapter().getCount());

            // The row is built straight from the adapter with no convertView, so it can be read
            // and clicked without a layout pass.
            View first = list.getAdapter().getView(0, null, list);
            assertEquals("first", ((TextView) first.findViewById(R.id.user_name)).getText().toString());
            // On a black list row this button removes that row's user; the wait ends when the
            // adapter has dropped it.
            first.findViewById(R.id.btnAttention).performClick();
            LocalGateway.waitUntil(() -> list.getAdapter().getCount() == 1);
            // The removal request must carry the first user's id, 31.
            assertTrue(gateway.requests.get(MtopAPI.CANCEL_BLACK).contains("31"));
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("second", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.user_name)).getText().toString());
        }
    }

    @Test
    public void withoutTheGatewayTheBlackListShowsItsErrorView() throws Exception {
        // Without a LocalGateway the test supplies the signed-in user itself: id 10001 of type
        // LOGIN_TYEP_USER.
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        try {
            BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
            MultiStateView state = screen.findViewById(R.id.id_multiStateView);
            // With no gateway the list request gets no answer, so the state must settle on error.
            LocalGateway.waitUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
            assertEquals(MultiStateView.VIEW_STATE_ERROR, state.getViewState());
        } finally {
            LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).removeAllUserInfo();
        }
    }

    @Test
    public void anEmptyBlackListShowsItsEmptyView() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // lastPageNo 0 with an empty dataList must give the empty view.
            gateway.answers.put(MtopAPI.BLACKLIST, "{\"pageNo\":1,\"lastPageNo\":0,\"dataList\":[]}");
            BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
            MultiStateView state = screen.findViewById(R.id.id_multiStateView);
            LocalGateway.waitUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
            assertEquals(MultiStateView.VIEW_STATE_EMPTY, state.getViewState());
        }
    }
}
