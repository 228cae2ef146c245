/*
 * Signs in through the login screens and checks that the IM client reaches the chat service and
 * the message tab shows a peer's message. An ImTestEnv built with false answers the rct and
 * user-info calls and queues a message from peer 2002 to the signed-in id. After the login clicks
 * the test waits, asserts the rct request was made, opens the tab and reads the row of type 12.
 * The finally block closes the env, logs out and clears the AccountStore singleton.
 */
package com.youku.crazytogether.lobby.components.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.core.R;
import com.youku.laifeng.im.ImTestEnv;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.module.login.activity.LoginActivity;
import com.youku.laifeng.module.login.manager.LFLoginManager;
import com.youku.usercenter.passport.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A guest on the home screen signs in through the login screen: the IM client connects and the message tab lists the peer. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabAfterSignInTest {
    /**
     * The number typed on the login page; the sign-in maps it to ID.
     */
    private static final String NUMBER = "13800000000";
    /** The account id that the sign-in gives the number. */
    private static final String ID = "915098118";

    @Test
    public void aSignInThroughTheLoginScreenConnectsTheImClient() throws Exception {
        ImTestEnv env = new ImTestEnv(false);
        try {
            // The data field is itself a JSON string, hence the escaped quotes; it carries ID as
            // the rct value.
            env.answers.put("mtop.youku.laifeng.dolphin.im.chat.rct", "{\"data\":\"{\\\"rct\\\":\\\"" + ID + "\\\"}\"}");
            // Maps user 2002 to the nickname Peer, which the tab row shows as its title.
            env.answers.put("mtop.youku.laifeng.dolphin.im.chat.getUserInfoList",
                    "{\"data\":\"{\\\"userInfoList\\\":[{\\\"ytid\\\":\\\"2002\\\",\\\"yid\\\":\\\"2002\\\",\\\"nickname\\\":\\\"Peer\\\",\\\"icon\\\":\\\"\\\"}]}\"}");
            // Queues hi there from 2002 to ID, to be received once the client connects as ID.
            env.peerSends("2002", ID, "hi there");
            NotifyBoxManager.getInstance(RuntimeEnvironment.getApplication()); // as the app's start does
            HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class, new Intent()).setup().get();

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.private_check_frame).performClick();
            login.findViewById(R.id.login_and_register_btn).performClick();
            UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            ((EditText) page.findViewById(R.id.aliuser_login_mobile_et)).setText(NUMBER);
            page.findViewById(R.id.aliuser_login_send_smscode_btn).performClick();
            ((EditText) page.findViewById(R.id.aliuser_register_sms_code_et)).setText("1234");
            page.findViewById(R.id.lf_login_protocol_layout).performClick();
            page.findViewById(R.id.aliuser_login_login_btn).performClick();
            // Waits longer than the tab wait below, for the sign-in to finish and the IM client to
            // connect.
            ImTestEnv.waitFor(4);

            // The rct request must have been made, which shows that the sign-in started the IM
            // connection.
            assertTrue(env.requests.containsKey("mtop.youku.laifeng.dolphin.im.chat.rct"));
            home.findViewById(R.id.id_rb_msg).performClick();
            ImTestEnv.waitFor(2);
            String tag = "android:switcher:" + R.id.content + ":" + R.id.id_rb_msg;
            ListView tab = home.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lf_base_listview);
            UserMessageCategoryBean row = null;
            for (int i = 0; i < tab.getAdapter().getCount(); i++) {
                // Keeps the last row of type 12; if none exists row stays null and the next line
                // throws.
                if (((UserMessageCategoryBean) tab.getAdapter().getItem(i)).getType() == 12) {
                    row = (UserMessageCategoryBean) tab.getAdapter().getItem(i);
                }
            }
            // The title comes from the user info answer and the content from the queued message.
            assertEquals("Peer", row.getTitle());
            assertEquals("hi there", row.getContent());
        } finally {
            env.close();
            LFLoginManager.getInstance().logout();
            // Cleared by reflection so a later test's sign-in creates a fresh account store.
            ReflectionHelpers.setStaticField(AccountStore.class, "sInstance", null);
        }
    }
}
