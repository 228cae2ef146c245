/*
 * Loads one list from the live-follow URL and turns the answer into LiveFollowData rows for the
 * base list fragment. The base calls requestHttp, then passes the HttpResult to showNetworkError,
 * which parses the envelope and hands the array to parseFollowList for filtering. A load runs when
 * the view is ready and again on each ChatMessageEvent, which arrives through EventBus between
 * onCreate and onDestroy. There is no paging, so one request fills the whole list.
 */
package com.youku.crazytogether.home.recommend.fragment;

import android.os.Bundle;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.model.LiveFollowData;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.crazytogether.home.recommend.adapter.LiveFollowFragmentAdapter;
import com.youku.crazytogether.home.recommend.fragment.base.RecommendBaseFragment;
import com.youku.laifeng.liblivehouse.event.ChatMessageEvent;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.HttpResult;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFollowFragment extends RecommendBaseFragment<LiveFollowData> {

    @Override
    protected List<LiveFollowData> showNetworkError(HttpResult<String> httpResult) {
        // The returned list is never null. It stays empty when the URL differs, the status is not
        // "SUCCESS", or the text fails to parse as JSON.
        List<LiveFollowData> list = new ArrayList<>();

        // Only answers for liveFollowUrl are parsed. An answer for any other URL yields an empty
        // list.
        if (httpResult.url.equals(UrlConfig.getInstance().liveFollowUrl)) {
            Logger.debug("LiveFollowFragment", "result Success" + httpResult.responseText);
            if (httpResult != null && httpResult.status.equals("SUCCESS")) {
                JSONObject jo;
                JSONObject data;
                JSONArray dataArray;

                try {
                    jo = new JSONObject(httpResult.responseText);
                    com.orhanobut.logger.Logger.t("LiveFollowFragment").json(jo.toString());

                    if (jo != null) {
                        // The expected shape is {"response":{"data":[...]}}. The opt calls return
                        // null instead of throwing, so a missing "response" or "data" gives an
                        // empty list.
                        data = jo.optJSONObject("response");

                        dataArray = data != null ? data.optJSONArray("data") : null;

                        if (dataArray != null) {
                            list.addAll(parseFollowList(dataArray));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    protected void onRequestResult(HttpResult<String> result) {

        super.onRequestResult(result);

    }

    @Override
    protected int getUpdateTimeKey() {
        return DateUtils.TYPE_FOLLOW;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("LiveFollowFragment", "onCreate[]>>>>");
        // Registration here is paired with unregister in onDestroy, so ChatMessageEvents reach
        // this fragment for its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new LiveFollowFragmentAdapter(getActivityContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public int getContainerId() {
        return super.getContainerId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("LiveFollowFragment", "onDestroy[]>>>>");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean hasMoreData() {
        // No paging: the single request returns the whole list.
        return false;
    }

    @Override
    protected void requestHttp(HttpCallback<String> callback) {
        // The request sends no query parameters. The callback comes from the base and leads back
        // to showNetworkError.
        LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().liveFollowUrl,null,callback);
    }

    // keeps only items of type 2 or 3
    private List<LiveFollowData> parseFollowList(JSONArray array) {
        int i;
        List<LiveFollowData> list = new ArrayList<>();

        for (i = 0; i < array.length(); i++) {

            JSONObject item;
            try {
                // A bad element is caught per index, so parsing goes on with the rest. For
                // example, an array holding an object of type 2, a number and an object of type 3
                // gives two rows.
                item = array.getJSONObject(i);

                if (item != null) {
                    LiveFollowData listData = new LiveFollowData(item);
                    if (listData.dataT == 2 || listData.dataT == 3)
                        list.add(listData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    @Override
    public String getTitle() {
        return getStringOrApp(R.string.tab_recommend_focus_title);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ChatMessageEvent chatMessageEvent) {
        // Each chat message event reloads the list the same way onViewReady does. Any exception is
        // caught so the event dispatch on the main thread goes on.
        try {
            showLoading();
            requestData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        showLoading();
        requestData(true);
    }
}
