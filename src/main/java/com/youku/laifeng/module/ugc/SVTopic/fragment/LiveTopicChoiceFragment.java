/*
 * Lists live topics in a pull-to-refresh list and pages through them with a cursor made of the
 * last item's id and createTime. parseResponse stores that cursor and the hasNext flag from each
 * reply, requestPage sends them with a page size of 20, and startRefreshing zeroes the cursor so a
 * refresh starts from the first page.
 */
package com.youku.laifeng.module.ugc.SVTopic.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BasePullRefreshListViewFragment;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppConstants;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.module.ugc.SVTopic.R;
import com.youku.laifeng.module.ugc.SVTopic.adapter.LiveTopicChoiceAdapter;
import com.youku.laifeng.module.ugc.SVTopic.model.LiveTopicModel;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTopicChoiceFragment extends BasePullRefreshListViewFragment<LiveTopicModel> {

    private Activity mActivity;

    /**
     * Read from the top-level response, not from the data object.
     */
    private boolean hasNextPage;
    private long lastTopicId;
    private long mLastCreateTime;

    @Override
    protected int getCacheType() {
        return AppConstants.LIVE_TOPIC_CHOICE_TYPE;
    }

    @Override
    protected List<LiveTopicModel> parseResponse(LFHttpClient.OkHttpResponse<String> response) {

        try {
            // response.response holds the whole reply and responseData holds its data part. A
            // JSONException from either returns an empty list and leaves hasNextPage and the
            // cursor unchanged.
            JSONObject jsonObject = new JSONObject(response.response);
            JSONObject objectData = new JSONObject(response.responseData);

            hasNextPage = jsonObject.optBoolean("hasNext");
            // A missing "topic" array returns an empty page, but hasNextPage has already been
            // updated by this point.
            if (objectData.optJSONArray("topic") == null) {
                return Collections.emptyList();
            }
            List<LiveTopicModel> list = FastJsonTools.deserializeList(objectData.optJSONArray("topic").toString(), LiveTopicModel.class);

            int size = list.size();
            // An empty page keeps the previous cursor, so the next request sends the same id and
            // createTime again.
            if (list.size() > 0) {
                lastTopicId = list.get(size - 1).id;
                mLastCreateTime = list.get(size - 1).createTime;
            }
            return list;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Collections.emptyList();
    }

    @Override
    protected BaseListAdapter<LiveTopicModel> createAdapter() {
        return new LiveTopicChoiceAdapter(getActivity());
    }

    @Override
    protected boolean hasMoreData() {
        return hasNextPage;

    }

    @Override
    protected void requestPage(LFHttpClient.RequestListener<String> listener) {

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", lastTopicId);
        builder.add("createTime", mLastCreateTime);
        builder.add("pageSize", 20);
        // mActivity is set in onAttach, so this must run only after the fragment is attached.
        LFHttpClient.getInstance().getAsync(mActivity, UrlConfig.getInstance().liveTopicListUrl, builder.build(), listener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    protected void startRefreshing() {
        super.startRefreshing();
        // With id and createTime both zero, the next requestPage asks for the first page.
        mLastCreateTime =0;
        lastTopicId = 0;
    }

    @Override
    protected void setViewVisible(View targetView, boolean isLoadMore) {
        super.setViewVisible(targetView, isLoadMore);

        // Only the full-screen empty state gets the no-topic text, and its summary line is
        // cleared.
        if (!isLoadMore) {
            TextView textLoadEmpty = (TextView) targetView.findViewById(R.id.textLoadEmpty);
            TextView textLoadEmptySummary = (TextView) targetView.findViewById(R.id.textLoadEmptySummary);
            textLoadEmpty.setText(getResources().getString(R.string.lf_no_topic));
            textLoadEmptySummary.setText("");
        }
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        return true;
    }
    @Override
    public boolean isFirstLoad() {
        return true;
    }
}
