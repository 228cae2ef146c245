/*
 * Takes another user's page through follow, unfollow and black-listing against a LocalGateway
 * signed in as user 10001. Each request must carry the viewed user's id 20002, and the button text
 * and toasts must follow the gateway's answers. A fresh gateway is opened before each test and
 * closed after it, so the signed-in user and the gateway setting do not leak between tests.
 */
package com.youku.laifeng.personalpage.personalpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.mtop.MtopAPI;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Another user's page: follow and unfollow go through the gateway and the button shows each answer; the user is black-listed from the page's menu. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageActivityTest {

    private LocalGateway gateway;

    @Before
    public void signedInWithTheGateway() throws Exception {
        gateway = new LocalGateway(10001, "me");
    }

    @After
    public void closeTheGateway() {
        gateway.close();
    }

    @Test
    public void aFollowedUserIsUnfollowedAfterTheConfirmationAndCanBeBlackListed() throws Exception {
        // These APIs answer success with empty data; any API not put here gets the gateway's
        // failure answer.
        gateway.answers.put(MtopAPI.DO_ATTENTION, "{}");
        gateway.answers.put(MtopAPI.CANCEL_ATTENTION, "{}");
        gateway.answers.put(MtopAPI.ADD_BLACK, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class)
                .putExtra("intent.user_id_personalpage", "20002");
        PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, intent).setup().get();
        TextView followText = page.findViewById(R.id.lf_personal_page_follow_txt);

        page.findViewById(R.id.lf_personal_page_follow_layout).performClick();
        // The gateway answers on its own thread, so the text is polled with the main looper idled
        // between tries rather than asserted right after the click.
        LocalGateway.waitUntil(() -> "已关注".contentEquals(followText.getText()));
        assertEquals("已关注", followText.getText().toString());
        assertTrue(gateway.requests.get(MtopAPI.DO_ATTENTION).contains("20002"));

        // a followed user is unfollowed after the confirmation
        page.findViewById(R.id.lf_personal_page_follow_layout).performClick();
        // On a followed user the click only opens a confirmation dialog; the request goes out
        // after its 取消关注 button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        LocalGateway.withText(confirm.getWindow().getDecorView(), "取消关注").performClick();
        LocalGateway.waitUntil(() -> "关注".contentEquals(followText.getText()));
        assertEquals("关注", followText.getText().toString());
        assertTrue(gateway.requests.get(MtopAPI.CANCEL_ATTENTION).contains("20002"));

        // black-listed from the menu, after its confirmation; the same entry then takes the user off the list
        page.reportDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_blacklist).performClick();
        LocalGateway.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拉黑").performClick();
        LocalGateway.waitUntil(() -> gateway.requests.containsKey(MtopAPI.ADD_BLACK));
        assertTrue(gateway.requests.get(MtopAPI.ADD_BLACK).contains("20002"));
        // The test waits for the success toast before reopening the menu, because the same entry
        // must take the user off the list only after the add has succeeded.
        LocalGateway.waitUntil(() -> ShadowToast.getLatestToast() != null
                && LocalGateway.withText(ShadowToast.getLatestToast().getView(), "拉黑成功") != null);
        page.reportDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_blacklist).performClick();
        // CANCEL_BLACK has no answer put, so the gateway replies with its failure; only the sent
        // request and its id are checked.
        LocalGateway.waitUntil(() -> gateway.requests.containsKey(MtopAPI.CANCEL_BLACK));
        assertTrue(gateway.requests.get(MtopAPI.CANCEL_BLACK).contains("20002"));
    }
}
