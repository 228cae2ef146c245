/*
 * Loads the variety-show list on the simpler BaseListFragment base, which uses parseList,
 * sendRequest and hasNextPage. Each item in the response's "zys" array becomes one row; there is
 * no pairing, no ad block and no deduplication. A single offset goes from parseList to sendRequest
 * and is reset to 0 in onRequestFinished.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.os.Bundle;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.fragment.BaseListFragment;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryVarietyShowData;
import com.youku.crazytogether.app.modules.lobby.model.LobbyDiscoveryBaseData;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.crazytogether.app.modules.lobby.recommend.adapter.DiscoveryVarietyShowAdapter;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.LFHttpClient.OkHttpResponse;
import com.youku.laifeng.libcuteroom.http.LFHttpClient.ParamsBuilder;
import com.youku.laifeng.libcuteroom.http.LFHttpClient.ResponseCallback;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryVarietyShowFragment extends
        BaseListFragment<LobbyDiscoveryBaseData> {

    private int offset;

    /**
     * Starts true, so the base may request before any response has been parsed.
     */
    private boolean hasNextPage = true;

    /**
     * Missing "offset" or "hasNext" throws, so an empty list is returned and the stored values are
     * unchanged. Rows leave mDataType at its default and carry only mDiscoveryVarietyShowData.
     */
    @Override
    protected List<LobbyDiscoveryBaseData> parseList(OkHttpResponse<String> response) {
        List<LobbyDiscoveryBaseData> totalDataList = new ArrayList<LobbyDiscoveryBaseData>();

        try {
            JSONObject jsonObject = new JSONObject(response.responseData);
            if (jsonObject != null) {
                offset = jsonObject.getInt("offset");
                hasNextPage = jsonObject.getBoolean("hasNext");
                JSONArray zysJsonArray = jsonObject.optJSONArray("zys");

                if (zysJsonArray != null && zysJsonArray.length() > 0) {
                    // Uses JsonParser.parseArray, while the other discovery fragments use
                    // parseList.
                    List<DiscoveryVarietyShowData> discoverDataList = JsonParser.parseArray(
                            zysJsonArray.toString(),
                            DiscoveryVarietyShowData.class);
                    for (DiscoveryVarietyShowData item : discoverDataList) {
                        LobbyDiscoveryBaseData varietyShowData = new LobbyDiscoveryBaseData();
                        varietyShowData.mDiscoveryVarietyShowData = item;
                        totalDataList.add(varietyShowData);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged even after a JSONException, showing how many rows are returned.
        Logger.debug("DiscoveryVarietyShowFragment",
                "list size = " + totalDataList.size());
        return totalDataList;
    }

    @Override
    protected int getRefreshKey() {
        return RefreshTimeUtil.KEY_DISCOVERY_VARIETY_SHOW;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        super.initViews(savedInstanceState, view);
    }

    @Override
    protected BaseListAdapter<LobbyDiscoveryBaseData> createAdapter() {
        return new DiscoveryVarietyShowAdapter(getActivity());
    }

    @Override
    protected boolean hasNextPage() {
        return hasNextPage;
    }

    @Override
    protected void sendRequest(ResponseCallback<String> responseCallback) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // Sends only the offset; no strategy argument is read for this list.
        paramsBuilder.put("offset", offset);

        LFHttpClient.getInstance().getAsync(getActivity(), ApiUrls.getInstance().discoveryVarietyShowListUrl,
                paramsBuilder.build(), responseCallback);
    }

    @Override
    protected boolean isFooterEnabled() {
        return true;
    }

    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
        // Puts offset back to 0 whenever the base reports a request finished. The next sendRequest
        // sends 0 unless parseList has stored a new offset in between.
        this.offset = 0;
    }

    @Override
    public String getTitle() {
        return getStringSafe(R.string.text_discovery_variety_show_title);
    }
}
