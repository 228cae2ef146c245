/*
 * Loads the recommend tab as a one-column list. Each response can hold an ad block, "rec" items
 * and "arc" items, and each item becomes its own row. "rec" items are converted into
 * DiscoveryAnchorData through toAnchorData and marked type 1; "arc" items are marked type 0.
 * Paging uses two cursors, veOffset and signOffset. Both are stored by parseResponse, sent by
 * requestPage, and reset by scheduleTimeout and by requestData when isUp is true. Rows are
 * deduplicated by link against seenLinks, which lasts until onBeforeFirstPage.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.os.Bundle;
import android.view.View;

import com.adhoc.adhocsdk.AdhocTracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.crazytogether.app.base.fragment.BasePullRefreshListViewFragment;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryADData;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryADData2;
import com.youku.laifeng.module.roomwidgets.common.model.DiscoveryAnchorData;
import com.youku.crazytogether.app.modules.lobby.model.LobbyDiscoveryBaseData;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.crazytogether.app.modules.lobby.recommend.adapter.DiscoveryRecommandAdapter;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.LFHttpClient.OkHttpResponse;
import com.youku.laifeng.libcuteroom.http.LFHttpClient.ParamsBuilder;
import com.youku.laifeng.libcuteroom.http.LFHttpClient.ResponseCallback;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryRecommendFragment extends
        BasePullRefreshListViewFragment<LobbyDiscoveryBaseData> {

    /**
     * Both cursors come from the last response and go back out with the next request. They start
     * at 0.
     */
    private int veOffset;
    private int signOffset;
    /**
     * Starts true, so hasMorePages allows a request before any response has been parsed.
     */
    private boolean hasNextPage = true;

    /**
     * Row order is the ad block, then "rec" items, then "arc" items, and deduplication runs only
     * once all three are added. If a JSONException is thrown, the rows built so far are returned
     * without deduplication.
     */
    @Override
    protected List<LobbyDiscoveryBaseData> parseResponse(
            OkHttpResponse<String> response) {
        List<LobbyDiscoveryBaseData> totalDataList = new ArrayList<LobbyDiscoveryBaseData>();

        try {
            JSONObject jsonObject = new JSONObject(response.responseData);
            // Logs the whole response body through a second logging library before any field is
            // read.
            com.orhanobut.logger.Logger.t("DiscoveryRecommendFragment").d(jsonObject.toString());
            if (jsonObject != null) {
                // A missing "hasNext" throws, so nothing is parsed and the cursors keep their
                // previous values.
                hasNextPage = jsonObject.getBoolean("hasNext");
                // optInt gives 0 for a missing key, so a response without veOffset or signOffset
                // resets that cursor for the next request.
                veOffset = jsonObject.optInt("veOffset");
                signOffset = jsonObject.optInt("signOffset");
                JSONArray recommandJsonArray = jsonObject.optJSONArray("ads");
                if (recommandJsonArray != null
                        && recommandJsonArray.length() > 0) {
                    List<DiscoveryADData> discoverDataList = JsonParser.parseList(
                            recommandJsonArray.toString(),
                            DiscoveryADData.class);
                    LobbyDiscoveryBaseData recommandData = new LobbyDiscoveryBaseData();
                    recommandData.mDataType = 0;
                    recommandData.mDiscoveryADDataList = discoverDataList;
                    totalDataList.add(recommandData);
                }

                JSONArray recJsonArray = jsonObject.optJSONArray("rec");
                if (recJsonArray != null && recJsonArray.length() > 0) {
                    List<DiscoveryADData2> discoverDataList2 = JsonParser.parseList(
                            recJsonArray.toString(),
                            DiscoveryADData2.class);
                    for (DiscoveryADData2 item : discoverDataList2) {
                        LobbyDiscoveryBaseData recommandData2 = new LobbyDiscoveryBaseData();

                        // 将DiscoveryADData2 转换成DiscoveryAnchorData
                        DiscoveryAnchorData recDiscoveryAnchorData = toAnchorData(item);
                        // Type 1 marks an item from "rec"; "arc" items below get type 0.
                        recDiscoveryAnchorData.type = 1;
                        recommandData2.mDataType = 1;
                        recommandData2.mDiscoveryAnchorData = recDiscoveryAnchorData;
                        totalDataList.add(recommandData2);
                    }
                }

                JSONArray arcJsonArray = jsonObject.optJSONArray("arc");
                if (arcJsonArray != null && arcJsonArray.length() > 0) {
                    List<DiscoveryAnchorData> discoverDataList3 = JsonParser.parseList(
                            arcJsonArray.toString(),
                            DiscoveryAnchorData.class);
                    for (DiscoveryAnchorData item : discoverDataList3) {
                        LobbyDiscoveryBaseData recommandData3 = new LobbyDiscoveryBaseData();
                        item.type = 0;
                        recommandData3.mDataType = 1;
                        recommandData3.mDiscoveryAnchorData = item;
                        totalDataList.add(recommandData3);
                    }
                }

                /**
                 * 去除重复item
                 */
                removeDuplicateItems(totalDataList);
		}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return totalDataList;
    }

    /**
     * 判断是否重复并移除
     */
    private void removeDuplicateItems(List<LobbyDiscoveryBaseData> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        List<LobbyDiscoveryBaseData> repeatDataList = new ArrayList<LobbyDiscoveryBaseData>();
        for (LobbyDiscoveryBaseData data : dataList) {
            DiscoveryAnchorData mDiscoveryAnchorData = data.mDiscoveryAnchorData;
            if (mDiscoveryAnchorData != null) {
                if (seenLinks.containsKey(mDiscoveryAnchorData.link))
                    repeatDataList.add(data);
                else
                    seenLinks.put(mDiscoveryAnchorData.link, mDiscoveryAnchorData);
            }
        }
        if (repeatDataList.size() > 0) {
            Logger.debug("DiscoveryRecommendFragment",
                    "Remove repeat data number: " + repeatDataList.size());
            dataList.removeAll(repeatDataList);
        }
    }

    /**
     * Every link accepted since the first page; cleared only by onBeforeFirstPage.
     */
    private HashMap<String, DiscoveryAnchorData> seenLinks = new HashMap<String, DiscoveryAnchorData>();

    @Override
    protected void onBeforeFirstPage() {
        // Clearing this stops a reloaded first page from being dropped as duplicates.
        seenLinks.clear();
    }

    /**
     * Copies only the listed fields; any other field of the new DiscoveryAnchorData keeps its
     * default.
     */
    private DiscoveryAnchorData toAnchorData(DiscoveryADData2 data) {
        DiscoveryAnchorData da = new DiscoveryAnchorData();
        da.anchorId = data.fkUser;
        da.link = data.adLinkUrl;
        da.nickName = data.nickName;
        da.roomDesc = data.roomDesc;
        da.faceUrlBig = data.faceUrl600;
        da.onlineUsers = data.userCount;
        da.location = data.location;
        da.url_list = data.url_list;
        da.definition = data.definition;
        da.faceUrlSmall = data.faceUrlSmall;
        return da;
    }

    @Override
    protected int getRefreshKey() {
        return RefreshTimeUtil.KEY_DISCOVERY_RECOMMEND;
    }

    @Override
    protected BaseListAdapter<LobbyDiscoveryBaseData> createAdapter() {
        return new DiscoveryRecommandAdapter(getActivity());
    }

    @Override
    protected boolean hasMorePages() {
        return hasNextPage;
    }

    @Override
    protected void requestPage(ResponseCallback<String> responseCallback) {
        // 统计请求页码 > 1 推荐界面上滑次数
        if (pageIndex > 1) {
            LFStatistics.onEvent("home_tab_first_recommend_page_load");
        }
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // scale comes from GlobalInfo's ratio, and limit asks for 10 items per page.
        paramsBuilder.put("scale", GlobalInfo.getInstance().ratio);
        paramsBuilder.put("veOffset", veOffset);
        paramsBuilder.put("signOffset", signOffset);
        paramsBuilder.put("limit", 10);
        // getArguments() must be non-null when a page is requested; a missing key sends 0.
        paramsBuilder.put("strategy_commend", this.getArguments().getInt("strategy_commend", 0));

        // Passes null as the first argument, where the other discovery tabs pass getActivity().
        LFHttpClient.getInstance().getAsync(null, ApiUrls.getInstance().discoveryRecommendListUrl,
				paramsBuilder.build(), responseCallback);
        Logger.debug("DiscoveryRecommendFragment", "touch recommand requsetUrl");
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
    }

    @Override
    protected boolean isPullEnabled() {
        return true;
    }

    @Override
    public String getTitle() {
        return getStringSafe(R.string.text_discovery_recommand_title);
    }

    @Override
    protected boolean isFooterEnabled() {
        return true;
    }

    @Override
    protected void onListViewReady(PullToRefreshListView lv) {
        super.onListViewReady(lv);
        int padding = DensityUtils.dip2px(10f);
        // Equal top and bottom padding of 10dp, converted to pixels.
        lv.setPadding(0, padding, 0, padding);
    }

    @Override
    protected void scheduleTimeout() {
        super.scheduleTimeout();
        // Both cursors go back to 0, so the request after a timeout starts from the beginning
        // unless a response arrives first.
        signOffset = 0;
        veOffset = 0;
    }

    @Override
    protected void requestData(boolean isUp) {
        // When isUp is true, the cursors are zeroed before the base requests data, so that request
        // starts over.
        if (isUp) {
            veOffset = 0;
            signOffset = 0;
        }
        super.requestData(isUp);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // adhoc 统计 推荐界面访问次数
        Logger.info("adhoc_sdk", "访问推荐页pv ---> commendlist_pv --");
        // Counts each refresh under commendlist_pv after the base refresh.
        AdhocTracker.incrementStat(getContext(), "commendlist_pv", 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("home_tab_first_tab_recommend_view");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("home_tab_first_tab_recommend_view");
    }
}
