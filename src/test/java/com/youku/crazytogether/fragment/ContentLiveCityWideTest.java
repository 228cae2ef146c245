package com.youku.crazytogether.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.SelectCityActivity;
import com.youku.util.DanmuSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The oldest shell's city-wide page opens the lobby's city picker over the stored city.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentLiveCityWideTest {

    @Test
    public void selectCityOpensThePickerOverTheStoredCity() {
        int cityId = DanmuSettings.getInstance().getCityId();
        String cityName = DanmuSettings.getInstance().getCityName();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            DanmuSettings.getInstance().setCityId(310000);
            DanmuSettings.getInstance().setCityName("上海");
            ContentLiveCityWide page = new ContentLiveCityWide();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

            page.getView().findViewById(R.id.select_city_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Intent opened = shadowOf(host.get()).getNextStartedActivity();
            assertEquals(SelectCityActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(310000, opened.getIntExtra("cityCode", 0));
            assertEquals("上海", opened.getStringExtra("cityName"));
        } finally {
            host.destroy();
            DanmuSettings.getInstance().setCityId(cityId);
            DanmuSettings.getInstance().setCityName(cityName);
        }
    }
}
