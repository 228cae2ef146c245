/*
 * Hosts LocalFragment in a bare FragmentActivity against a local gateway serving canned token and
 * city-feed answers, then checks what the fragment's adapter holds and which city id its feed
 * requests carry. Both tests save the shared city id and name from DanmuSettings first and put
 * them back in finally, along with the client's token and the back-end address, so a failed
 * assertion leaves no changed state behind. The first test also drives SelectCityActivity, and its
 * pick must reach the already attached fragment as a new request.
 */
package com.youku.crazytogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.home.recommend.fragment.LocalFragment;
import com.youku.crazytogether.app.modules.lobby.activity.SelectCityActivity;
import com.youku.crazytogether.app.modules.lobby.location.model.SortModel;
import com.youku.crazytogether.app.modules.lobby.recommend.model.LocalInfo;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.util.DanmuSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The oldest shell's city feed lists the stored city's rooms two to a row, and a city picked in the lobby's picker
 * makes it ask the back-end for that city.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFragmentTest {

    @Test
    public void listsTheCitysRoomsAndAsksForThePickedCity() throws Exception {
        int cityId = DanmuSettings.getInstance().getCityId();
        String cityName = DanmuSettings.getInstance().getCityName();
        ActivityController<FragmentActivity> host = null;
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // The token path is answered too; finally wipes whatever token the client saved by
            // saving empty strings and -1.
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v4/show/citywide", "{\"response\":{\"code\":\"SUCCESS\",\"data\":[{\"type\":23,\"content\":{\"hasNext\":false,\"items\":["
                    + "{\"id\":5,\"nn\":\"anchor a\",\"cl\":\"\",\"link\":\"lf://room/1\",\"type\":0,\"online\":3},"
                    + "{\"id\":6,\"nn\":\"anchor b\",\"cl\":\"\",\"link\":\"lf://room/2\",\"type\":0},"
                    + "{\"id\":7,\"nn\":\"anchor c\",\"cl\":\"\",\"link\":\"lf://room/3\",\"type\":0}]}}]}}");
            // Set before the fragment exists, so its first feed request carries cityId=110000.
            DanmuSettings.getInstance().setCityId(110000);
            DanmuSettings.getInstance().setCityName("北京");
            host = Robolectric.buildActivity(FragmentActivity.class).setup();
            BaseListFragment<LocalInfo> page = new LocalFragment();
            // Set before commitNow attaches the page, so the flag is in place when the fragment is
            // created.
            page.setNeedLoad(true);
            // commitNow attaches the fragment synchronously rather than on a later main-loop pass.
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // Three rooms at two per row make two rows, the first with anchors a and b and the
            // second with only c, so a count of 2 shows the answer was parsed.
            LocalGateway.waitUntil(() -> page.adapter.getCount() == 2);
            assertTrue(gateway.requests.get("/v4/show/citywide").contains("cityId=110000"));

            // three rooms, two to a row
            assertEquals(2, ((LocalInfo) page.adapter.getItem(0)).mCityWideDatas.size());
            ListView list = page.mPullToRefreshListView.getRefreshableView();
            // Builds the second row fresh, with no view to reuse; its first slot must show the
            // third room.
            View row = page.adapter.getView(1, null, list);
            assertEquals("anchor c", ((TextView) row.findViewById(R.id.local_anchorNameId_one)).getText().toString());

            // The picker opens on the current city; its list is then searched for the row with the
            // other name, which is clicked without a view.
            Intent intent = new Intent().putExtra("cityCode", 110000).putExtra("cityName", "北京");
            SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
            ListView cities = (ListView) picker.findViewById(R.id.cityListView);
            for (int i = 0; i < cities.getAdapter().getCount(); i++) {
                if (((SortModel) cities.getAdapter().getItem(i)).getName().equals("上海市")) {
                    cities.performItemClick(null, i, i);
                }
            }
            // The city picked in another activity must reach the attached fragment, which asks
            // again with cityId=310000.
            LocalGateway.waitUntil(() -> gateway.requests.get("/v4/show/citywide").contains("cityId=310000"));
        } finally {
            // Destroying the host detaches the fragment before the shared settings are put back.
            if (host != null) {
                host.destroy();
            }
            DanmuSettings.getInstance().setCityId(cityId);
            DanmuSettings.getInstance().setCityName(cityName);
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.restoreBackEnd();
        }
    }

    /** An answer whose data is not a list leaves the feed empty, and the app goes on. */
    @Test
    public void anAnswerThatIsNoListLeavesTheFeedEmpty() throws Exception {
        int cityId = DanmuSettings.getInstance().getCityId();
        String cityName = DanmuSettings.getInstance().getCityName();
        ActivityController<FragmentActivity> host = null;
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // data is an object here instead of the list the first test sends.
            gateway.answers.put("/v4/show/citywide", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            DanmuSettings.getInstance().setCityId(110000);
            DanmuSettings.getInstance().setCityName("北京");
            host = Robolectric.buildActivity(FragmentActivity.class).setup();
            BaseListFragment<LocalInfo> page = new LocalFragment();
            page.setNeedLoad(true);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v4/show/citywide"));
            // the answer reaches the page on the main thread a moment later
            for (int i = 0; i < 30; i++) {
                // Thirty rounds of 50 ms give about 1.5 seconds; each idle runs whatever has been
                // posted to the main looper by then, which a single idle could miss.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(gateway.requests.containsKey("/v4/show/citywide"));
            // Zero rows, with no exception thrown, show the non-list answer was dropped.
            assertEquals(0, page.adapter.getCount());
        } finally {
            if (host != null) {
                host.destroy();
            }
            DanmuSettings.getInstance().setCityId(cityId);
            DanmuSettings.getInstance().setCityName(cityName);
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.restoreBackEnd();
        }
    }
}
