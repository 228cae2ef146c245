/*
 * Runs a BaseListFragment subclass against a LocalGateway that serves three list pages, with every
 * answer registered before the fragment is attached. The subclass builds each page's address from
 * pageIndex and parses the items array inside content. It also always claims more data, so paging
 * is limited only by a failing request. The test waits for the footer's failure text, then checks
 * the page number, the combined items and that the failed page is not requested again.
 */
package com.youku.crazytogether;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.HttpResult;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The oldest list page base over the older client: the first page fills the list; with the list's end in sight the
 * next page is asked by itself and added after it; a next page that fails steps the page number back, says so in the
 * footer and is not asked again by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderBaseListFragmentTest {

    public static class Page extends BaseListFragment<String> {
        @Override
        protected void requestHttp(HttpCallback<String> callback) {
            // The page number is the last path segment, so pageIndex 1, 2 and 3 request
            // /v1/list/1, /v1/list/2 and /v1/list/3 on the gateway.
            LFHttpClient.getInstance().getAsync(null, RestAPI.PROTOCOL_HEAD + RestAPI.BASE + "/v1/list/" + pageIndex, null, callback);
        }

        @Override
        protected List<String> parseData(HttpResult<String> result) {
            List<String> items = new ArrayList<>();
            try {
                // Any parse error is rethrown as an AssertionError, so a malformed answer that
                // reaches parsing fails the test.
                JSONArray array = new JSONObject(result.responseBody).getJSONObject("content").getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.getString(i));
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return items;
        }

        @Override
        protected int getUpdateTimeKey() {
            return 77;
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

        @Override
        protected boolean isFooterEnabled() {
            return true;
        }

        @Override
        protected boolean hasMoreData() {
            // This is always true, so here paging is limited only by the failed third page.
            return true;
        }
    }

    @Test
    public void pagesFillTheListAndAFailedNextPageStepsBack() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/list/1", "{\"status\":0,\"content\":{\"items\":[\"a\",\"b\"]}}");
            gateway.answers.put("/v1/list/2", "{\"status\":0,\"content\":{\"items\":[\"c\"]}}");
            gateway.answers.put("/v1/list/3", "{\"response\":{\"code\":\"FAILED\",\"message\":\"busy\"}}");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Page page = new Page();
            // Setting need-load before the fragment is attached makes it fetch its first page as
            // soon as it is added.
            page.setNeedLoad(true);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            TextView footer = page.getView().getRootView().findViewById(R.id.found_listview_footer_text);
            // Page 1 gives a and b, page 2 adds c, and page 3 answers FAILED. The footer then
            // shows the failure text and pageIndex steps back from 3 to 2.
            LocalGateway.waitUntil(() -> activity.getString(R.string.found_footer_faile).contentEquals(footer.getText()));
            assertEquals(activity.getString(R.string.found_footer_faile), footer.getText().toString());
            assertEquals(2, page.pageIndex);
            assertEquals("[a, b, c]", page.adapter.getList().toString());
            // Removing the recorded request for page 3 means the next check can see only a fresh
            // request for that page.
            gateway.requests.remove("/v1/list/3");
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v1/list/3"));
            assertEquals(false, gateway.requests.containsKey("/v1/list/3"));
        } finally {
            // Clearing the saved token and restoring the back-end stop the shared client from
            // carrying this gateway into other tests.
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.restoreBackEnd();
        }
    }
}
