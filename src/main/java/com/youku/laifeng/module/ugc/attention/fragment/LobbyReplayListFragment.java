/*
 * Replay list page of the lobby, built on LobbyAttentionFragment. The fragment requests pages from
 * LF_REPLAY_LIST and turns each response into UserAttentionData items. Paging state comes from
 * three sources: the base class's mPageIndex, the timestamp and hasNext values from the last
 * response, and the feed id of the last item already in the adapter.
 */
package com.youku.laifeng.module.ugc.attention.fragment;

import android.view.View;

import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.PushRefreshRecode;
import com.youku.laifeng.module.ugc.attention.adapter.LobbyAttentionAdapter;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.UserAttentionData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大厅-回放Fragment
 */

public class LobbyReplayListFragment extends LobbyAttentionFragment {

    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Zero before the first response, then the server's last "timestamp", which is sent back on
     * the next request.
     */
    private long mTimeStamp;
    /**
     * True until a response is parsed. A response without "hasNext" sets it to false through
     * optBoolean.
     */
    private boolean mHasHasNextPage = true;

    @Override
    protected List<UserAttentionData> handleSuccessResponse(LFHttpClient.OkHttpResponse<String> response) {
        List<UserAttentionData> list = new ArrayList<UserAttentionData>();
        try {
            // hasNext and timestamp are read from the raw response root, and items from
            // responseData. Malformed JSON is caught below, and the list is then returned with
            // whatever items were added before the failure.
            JSONObject jsonRootObject = new JSONObject(response.response);
            JSONObject responseDataJSONObject = new JSONObject(response.responseData);
            if (responseDataJSONObject != null) {
                mHasHasNextPage = jsonRootObject.optBoolean("hasNext");
                mTimeStamp = jsonRootObject.optLong("timestamp");
                //获取List数组
                JSONArray jsonArray = responseDataJSONObject.optJSONArray("items");
                // A missing "items" array gives length 0, so an empty list is returned.
                int jsonArrayLength = jsonArray != null ? jsonArray.length() : 0;
                //解析成data容器
                for (int j = 0; j < jsonArrayLength; j++) {
                    UserAttentionData userAttentionData = new UserAttentionData();
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    // Every item is tagged with data type 16 and wraps its JSON object in a
                    // FansWallGraphicObject.
                    userAttentionData.mDataType = 16;
                    userAttentionData.mFansWallGraphicObject = new FansWallGraphicObject(jsonObject);
                    list.add(userAttentionData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected int getPushRefreshRecode() {
        return PushRefreshRecode.CONTENT_LOBBY_REPLAY_LSIT;
    }

    @Override
    protected boolean getHasNextPage() {
        return mHasHasNextPage;
    }

    @Override
    protected void requsetUrl(LFHttpClient.RequestListener requestListener) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("pageSize", DEFAULT_PAGE_SIZE);
        // pageNo comes from the base class's mPageIndex, and fid marks where the list loaded so
        // far ends.
        builder.add("pageNo", this.mPageIndex);
        builder.add("fid", getLastFeedId());
        builder.add("anchorIds", "");
        builder.add("timestamp", mTimeStamp);
        LFHttpClient.getInstance().getAsync(
                getActivity(),
                RestAPI.getInstance().LF_REPLAY_LIST,
                builder.build(), requestListener);
    }

    /**
     * Returns "-1" when the adapter list is null or empty. Otherwise it returns the feed id of the
     * last item; for example, with 3 items it uses index 2.
     */
    private String getLastFeedId() {
        String fid = "-1";
        List<UserAttentionData> list = mAdapter.getList();
        if(list != null && list.size() > 0){
            fid = list.get(list.size()-1).mFansWallGraphicObject.getFeedId();
        }
        return fid;
    }

    @Override
    protected BaseListAdapter<UserAttentionData> createAdapter() {
        // The adapter is stored in mAdapter, which getLastFeedId reads.
        mAdapter = new LobbyAttentionAdapter(getActivity(), mLayoutDymaicAttentationFrame, 1);
        return mAdapter;
    }

    /**
     * Empty: this page adds no title bar of its own.
     */
    @Override
    protected void initTitleBar(View rootView) {
    }

    @Override
    public boolean isFirstLoad() {
        return true;
    }
}
