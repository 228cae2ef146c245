/*
 * Follows the hometown edit from the own page, through the profile settings, to the city list and
 * back. The page opened with sample data starts PersonalSettingActivity, whose hometown row starts
 * EditUserCityActivity for a result. Choosing 杭州市 must finish that activity with cityCode 330100.
 * Feeding the result back to the settings must post an update request holding hometownCode and
 * 330100 to the gateway.
 */
package com.youku.laifeng.personalpage.personalsetting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.personalpage.PersonalPageActivity;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.model.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Editing the own home town: the city chosen from the list comes back with its full code, which is saved through the gateway. */
@RunWith(RobolectricTestRunner.class)
public class EditUserCityActivityTest {

    @Test
    public void aChosenCityIsSavedWithItsCode() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            gateway.answers.put(ApiConstants.UPDATE_USER_SETTING, "{}");
            // the own page (the page's sample data) opens the profile settings
            Intent pageIntent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class)
                    .setData(Uri.parse("lf://personalpage?useFakeData=1"));
            PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, pageIntent).setup().get();
            // the app opens the settings once in 500 ms, and the earlier test's opening may be nearer: tapped until it opens them
            LocalGateway.waitUntil(() -> page.findViewById(R.id.lf_personal_page_setting_wrapper).performClick()
                    && shadowOf(page).peekNextStartedActivity() != null);
            Intent settingIntent = shadowOf(page).getNextStartedActivity();
            PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class, settingIntent).setup().get();
            RecyclerView rows = settings.findViewById(R.id.setting_content_rv);
            // Scrolling to position 18 brings the hometown row among the RecyclerView's attached
            // children, since withText searches only attached views.
            rows.scrollToPosition(18);
            LocalGateway.waitUntil(() -> LocalGateway.withText(rows, "家乡") != null);
            View hometown = LocalGateway.withText(rows, "家乡");
            // The match is the label TextView; climbing to the list's direct child reaches the row
            // that handles the click.
            while (hometown.getParent() != rows) {
                hometown = (View) hometown.getParent();
            }
            hometown.performClick();
            ShadowActivity.IntentForResult opened = shadowOf(settings).getNextStartedActivityForResult();
            assertEquals(EditUserCityActivity.class.getName(), opened.intent.getComponent().getClassName());

            EditUserCityActivity cities = Robolectric.buildActivity(EditUserCityActivity.class, opened.intent).setup().get();
            ListView list = cities.findViewById(R.id.cityListView);
            // hangzhou stays -1 if the name is absent, and the last match wins if it occurs twice.
            int hangzhou = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if ("杭州市".equals(((SortModel) list.getAdapter().getItem(i)).getName())) {
                    hangzhou = i;
                }
            }
            // The view argument is null, so the item handler has to work from the position alone.
            list.performItemClick(null, hangzhou, hangzhou);
            assertTrue(cities.isFinishing());
            Intent chosen = shadowOf(cities).getResultIntent();
            assertEquals("330100", chosen.getStringExtra("cityCode"));

            // receiveResult hands the chosen intent to the settings as the result of the request
            // that opened the editor.
            shadowOf(settings).receiveResult(opened.intent, Activity.RESULT_OK, chosen);
            LocalGateway.waitUntil(() -> gateway.requests.containsKey(ApiConstants.UPDATE_USER_SETTING));
            String sent = gateway.requests.get(ApiConstants.UPDATE_USER_SETTING);
            // The sent body is the assertion's message, so a failure shows what was posted.
            assertTrue(sent, sent.contains("hometownCode") && sent.contains("330100"));
        }
    }
}
