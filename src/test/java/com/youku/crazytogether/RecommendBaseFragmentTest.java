/*
 * Attaches a RecommendBaseFragment subclass to a support activity, with a LocalGateway answering
 * /v1/recommend with a mixed array. The subclass's showNetworkError keeps only type 1 entries and
 * returns their names as the list items. The assertions show that the type 21 entry, which the
 * subclass skips, still lands in CategoryDatabase, with its sign stored in DanmuSettings. The
 * finally block restores the earlier sign, closes and clears the database singleton and resets the
 * client, so later tests start from the same state.
 */
package com.youku.crazytogether;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.youku.crazytogether.db.CategoryDatabase;
import com.youku.crazytogether.home.recommend.fragment.base.RecommendBaseFragment;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.HttpResult;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.util.DanmuSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The older recommend lists' base: the list's rooms come from the back-end, and its category entry (type 21) is kept in
 * the category database with its sign.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendBaseFragmentTest {

    public static class Rooms extends RecommendBaseFragment<String> {
        @Override
        protected void requestHttp(HttpCallback<String> callback) {
            LFHttpClient.getInstance().getAsync(null, RestAPI.PROTOCOL_HEAD + RestAPI.BASE + "/v1/recommend", null, callback);
        }

        @Override
        protected List<String> showNetworkError(HttpResult<String> result) {
            List<String> rooms = new ArrayList<>();
            // Entries are read in array order, so room a and room b keep their order around the
            // type 21 entry.
            JSONArray array = JSON.parseArray(result.responseBody);
            for (int i = 0; i < array.size(); i++) {
                if (array.getJSONObject(i).getInteger("type") == 1) {
                    rooms.add(array.getJSONObject(i).getJSONObject("content").getString("name"));
                }
            }
            return rooms;
        }

        @Override
        protected BaseListAdapter<String> createAdapter() {
            return new BaseListAdapter<String>() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = new TextView(parent.getContext());
                    view.setText(getItem(position));
                    return view;
                }
            };
        }
    }

    @Test
    public void roomsFillTheListAndTheCategoriesAreKept() throws Exception {
        // The current sign is saved first so the finally block can put it back after the answer
        // overwrites it with s7.
        String sign = DanmuSettings.getInstance().getSign();
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // There are three entries: two rooms of type 1 and one type 21 entry carrying sign s7
            // and two categories, ids 3 and 4.
            gateway.answers.put("/v1/recommend", "[{\"type\":1,\"content\":{\"name\":\"room a\"}},"
                    + "{\"type\":21,\"content\":{\"sign\":\"s7\",\"catagory\":[{\"id\":3,\"name\":\"music\"},{\"id\":4,\"name\":\"dance\"}]}},"
                    + "{\"type\":1,\"content\":{\"name\":\"room b\"}}]");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            BaseListFragment<String> page = new Rooms();
            page.setNeedLoad(true);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The request is made with getAsync, so the test waits until the adapter holds any
            // item before checking it.
            LocalGateway.waitUntil(() -> page.adapter.getCount() > 0);
            assertEquals("[room a, room b]", page.adapter.getList().toString());
            // Category 4 reads back as dance and two categories are stored, so the whole catagory
            // array was saved.
            assertEquals("dance", CategoryDatabase.getInstance().getCategoryById(4).getName());
            assertEquals(2, CategoryDatabase.getInstance().getAllCategories().size());
            assertEquals("s7", DanmuSettings.getInstance().getSign());
        } finally {
            DanmuSettings.getInstance().setCategorySign(sign);
            CategoryDatabase.getInstance().close();
            // Closing alone leaves the static sInstance holding the closed database; setting it to
            // null by reflection drops that instance from the singleton field.
            ReflectionHelpers.setStaticField(CategoryDatabase.class, "sInstance", null);
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.restoreBackEnd();
        }
    }
}
