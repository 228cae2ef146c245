package com.youku.laifeng.personalpage.personalsetting.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.personalpage.PersonalPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Editing the own name from the profile settings: the typed name is sent to the gateway, and when the gateway takes
 * it (status 200) the screen closes and the settings' name row shows it; a request the gateway does not take keeps the
 * typed name open.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUserNameActivityTest {

    private static EditUserNameActivity saveName(Intent intent, String name) throws Exception {
        EditUserNameActivity screen = Robolectric.buildActivity(EditUserNameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.found_search_edit)).setText(name);
        ViewGroup toolBar = screen.findViewById(R.id.lf_actionbar_eidt_name);
        toolBar.getChildAt(2).performClick();
        return screen;
    }

    /** Whether the list shows the text once the frames due in the next moment are drawn (its rows are laid out on a frame). */
    private static boolean laidOut(RecyclerView rows, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return LocalGateway.withText(rows, text) != null;
    }

    @Test
    public void aNewNameFromTheSettingsReachesTheGatewayAndShowsInItsRow() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            gateway.answers.put(ApiConstants.UPDATE_NICK_NAME, "{\"status\":200,\"data\":\"ok\"}");
            // the own page (the page's sample data) opens the profile settings, whose name row opens the editor
            Intent pageIntent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class)
                    .setData(Uri.parse("lf://personalpage?useFakeData=1"));
            PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, pageIntent).setup().get();
            // the app opens the settings once in 500 ms, and the earlier test's opening may be nearer: tapped until it opens them
            LocalGateway.waitUntil(() -> page.findViewById(R.id.lf_personal_page_setting_wrapper).performClick()
                    && shadowOf(page).peekNextStartedActivity() != null);
            PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            RecyclerView rows = settings.findViewById(R.id.setting_content_rv);
            LocalGateway.waitUntil(() -> laidOut(rows, "昵称"));
            View nameRow = LocalGateway.withText(rows, "昵称");
            while (nameRow.getParent() != rows) {
                nameRow = (View) nameRow.getParent();
            }
            nameRow.performClick();
            ShadowActivity.IntentForResult opened = shadowOf(settings).getNextStartedActivityForResult();

            EditUserNameActivity screen = saveName(opened.intent, "new name");
            LocalGateway.waitUntil(screen::isFinishing);
            assertTrue(screen.isFinishing());
            assertTrue(gateway.requests.get(ApiConstants.UPDATE_NICK_NAME).contains("new name"));

            shadowOf(settings).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            LocalGateway.waitUntil(() -> laidOut(rows, "new name"));
            assertNotNull(LocalGateway.withText(rows, "new name"));
        }
    }

    @Test
    public void aNameTheServerDoesNotTakeKeepsTheScreenOpen() throws Exception {
        EditUserNameActivity screen = saveName(new Intent(RuntimeEnvironment.getApplication(), EditUserNameActivity.class)
                .putExtra("key_old_user_name", "old name"), "new name");
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(screen.isFinishing());
    }
}
