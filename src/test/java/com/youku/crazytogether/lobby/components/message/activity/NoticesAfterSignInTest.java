/*
 * Runs one sign-in path end to end against a LocalGateway and checks the gift notices it brings. A
 * guest's notify box is created first and the home screen built, then the login screen is driven
 * by clicks and typed values. The gateway answers the notice cursor and notice list paths. The
 * test opens the message tab, checks the gift row's preview, clicks it and checks the notice
 * screen's items and their order. The finally block signs out, restores the back-end and clears
 * the AccountStore singleton, so later tests start as a guest.
 */
package com.youku.crazytogether.lobby.components.message.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.core.R;
import com.youku.laifeng.im.ImTestEnv;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;
import com.youku.laifeng.module.login.activity.LoginActivity;
import com.youku.laifeng.module.login.manager.LFLoginManager;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.usercenter.passport.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A guest on the home screen signs in through the login screen: the message box asks the back-end for the account's
 * notices, and the message tab's gift row lists them, though the chat list is not answered.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesAfterSignInTest {

    @Test
    public void aSignInThroughTheLoginScreenListsTheAccountsGiftNotices() throws Exception {
        // The gateway is closed by try-with-resources after the finally block has run.
        try (LocalGateway gateway = new LocalGateway(1, "none")) {
            AppTestState.signOut();
            // Points the app's requests at the local gateway's port for this test only;
            // restoreBackEnd undoes it.
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/notify/msg/cursor/get", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"cursor\":1}}}");
            // Two items come back newest first: id 3 at ct 1700000060000, then id 2 at ct
            // 1700000000000.
            gateway.answers.put("/v1/notify/msg/get", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"items\":["
                    + "{\"id\":3,\"template\":1,\"ct\":1700000060000,\"content\":{\"tt\":\"Leo\",\"c\":\"a car for you\"}},"
                    + "{\"id\":2,\"template\":1,\"ct\":1700000000000,\"content\":{\"tt\":\"Ann\",\"c\":\"a rose for you\"}}]}}}");
            // The box is created while signed out, so the test needs it to pick up the account
            // after sign-in.
            NotifyBoxManager.getInstance(RuntimeEnvironment.getApplication()); // as the app's start does, for a guest
            HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class, new Intent()).setup().get();

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The check frame is clicked before the login button, whose click starts the page
            // built next from the started intent.
            login.findViewById(R.id.private_check_frame).performClick();
            login.findViewById(R.id.login_and_register_btn).performClick();
            UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            ((EditText) page.findViewById(R.id.aliuser_login_mobile_et)).setText("13800000000");
            page.findViewById(R.id.aliuser_login_send_smscode_btn).performClick();
            ((EditText) page.findViewById(R.id.aliuser_register_sms_code_et)).setText("1234");
            page.findViewById(R.id.lf_login_protocol_layout).performClick();
            page.findViewById(R.id.aliuser_login_login_btn).performClick();
            // Waits for the sign-in and the notice requests it triggers before the tab is opened.
            ImTestEnv.waitFor(3);

            home.findViewById(R.id.id_rb_msg).performClick();
            ImTestEnv.waitFor(2);
            String tag = "android:switcher:" + R.id.content + ":" + R.id.id_rb_msg;
            ListView rows = home.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lf_base_listview);
            int row = 0;
            // Finds the gift row by type with no bound, as in the other message tests.
            while (((UserMessageCategoryBean) rows.getAdapter().getItem(row)).getType() != UserMessageCategoryBean.TYPE_GIFT) {
                row++;
            }
            // The row preview is the later notice, id 3, with the larger ct.
            assertEquals("a car for you", ((UserMessageCategoryBean) rows.getAdapter().getItem(row)).getContent());
            rows.performItemClick(rows.getChildAt(row), row, row);
            UserMessageCenterContentActivity2 notices = Robolectric.buildActivity(UserMessageCenterContentActivity2.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            ImTestEnv.waitFor(2);

            ListView list = notices.findViewById(R.id.listView_id);
            // The count leaves out header and footer views, so exactly the two notices are listed.
            assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
            // The screen lists oldest first, the reverse of the server's order: the rose at
            // position 0, the car at 1.
            assertEquals("a rose for you", ((UserMsgContentBean) list.getAdapter().getItem(0)).content.c);
            assertEquals("a car for you", ((UserMsgContentBean) list.getAdapter().getItem(1)).content.c);
        } finally {
            LFLoginManager.getInstance().logout();
            AppTestState.restoreBackEnd();
            // Clears the cached account store by reflection so a later test's sign-in builds a new
            // one.
            ReflectionHelpers.setStaticField(AccountStore.class, "sInstance", null);
        }
    }
}
