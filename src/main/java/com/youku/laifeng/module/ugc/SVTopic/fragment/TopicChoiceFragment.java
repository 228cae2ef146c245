/*
 * Lists topics in a pull-to-refresh list, paging by a cursor made of the last received topic's id
 * and createTime. Each method here overrides a hook of BasePullRefreshListViewFragment.
 * requestPage sends the cursor, and parseResponse reads the next-page flag and topic array and
 * moves the cursor to the last topic. startRefreshing sets the cursor back to 0, so the next page
 * request asks for the first page. mActivity, stored in onAttach, is the context passed to the
 * HTTP call.
 */
package com.youku.laifeng.module.ugc.SVTopic.fragment;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BasePullRefreshListViewFragment;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppConstants;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.module.ugc.SVTopic.adapter.TopicChoiceAdapter;
import com.youku.laifeng.module.ugc.SVTopic.model.TopicModel;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicChoiceFragment extends BasePullRefreshListViewFragment<TopicModel> {

    private static transient IpChange $ipChange;

    private long lastId = 0;
    private Activity mActivity;
    private boolean hasNext;
    private long mLastCreateTime;

    @Override
    protected List<TopicModel> parseResponse(LFHttpClient.OkHttpResponse<String> response) {
        if (AndroidInstantRuntime.support($ipChange, "35009")) {
            return (List<TopicModel>) $ipChange.ipc$dispatch("35009", new Object[]{this, response});
        }
        try {
            JSONObject ymJSONObject = new JSONObject(response.response);
            JSONObject jsonObject = new JSONObject(response.responseData);

            hasNext = ymJSONObject.optBoolean("hasNext");
            if (jsonObject.optJSONArray("topic") == null) {
                return Collections.emptyList();
            }
            List<TopicModel> list = FastJsonTools.deserializeList(jsonObject.optJSONArray("topic").toString(), TopicModel.class);
            // Only a non-empty page moves the cursor; an empty page leaves it where it was.
            if (list.size() > 0) {
                lastId = list.get(list.size() - 1).id;
                mLastCreateTime = list.get(list.size() - 1).createTime;
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    @Override
    protected int getCacheType() {
        if (AndroidInstantRuntime.support($ipChange, "35039")) {
            return (int) $ipChange.ipc$dispatch("35039", new Object[]{this});
        }
        return AppConstants.TOPIC_CACHE_TYPE;
    }

    @Override
    protected BaseListAdapter<TopicModel> createAdapter() {
        if (AndroidInstantRuntime.support($ipChange, "35052")) {
            return (BaseListAdapter<TopicModel>) $ipChange.ipc$dispatch("35052", new Object[]{this});
        }
        return new TopicChoiceAdapter(getActivity());
    }

    @Override
    protected boolean hasMoreData() {
        if (AndroidInstantRuntime.support($ipChange, "35057")) {
            return (boolean) $ipChange.ipc$dispatch("35057", new Object[]{this});
        }
        return hasNext;
    }

    @Override
    protected void requestPage(LFHttpClient.RequestListener<String> listener) {
        if (AndroidInstantRuntime.support($ipChange, "35080")) {
            $ipChange.ipc$dispatch("35080", new Object[]{this, listener});
            return;
        }
        // Example: after a page ending with a topic of id 57 and createTime 1000, this sends
        // id=57, createTime=1000 and pageSize=20; after startRefreshing both cursor values are 0.
        LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
        requestParams.add("id",
                lastId);
        requestParams.add("createTime",
                mLastCreateTime);
        requestParams.add("pageSize",
                20);
        LFHttpClient.getInstance().getAsync(mActivity, UrlConfig.getInstance().topicListUrl, requestParams.build(), listener);
    }

    @Override
    public void onAttach(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "35101")) {
            $ipChange.ipc$dispatch("35101", new Object[]{this, activity});
            return;
        }

        super.onAttach(activity);
        // Kept for requestPage, which passes it as the request context.
        mActivity = activity;
    }

    @Override
    protected void startRefreshing() {
        if (AndroidInstantRuntime.support($ipChange, "35141")) {
            $ipChange.ipc$dispatch("35141", new Object[]{this});
            return;
        }

        super.startRefreshing();
        // Clears the cursor so the next requestPage starts from the first page instead of
        // continuing after the last loaded topic.
        mLastCreateTime = 0;
        lastId = 0;
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "35117")) {
            return (boolean) $ipChange.ipc$dispatch("35117", new Object[]{this});
        }
        return true;
    }

    @Override
    public boolean isFirstLoad() {
        if (AndroidInstantRuntime.support($ipChange, "35126")) {
            return (boolean) $ipChange.ipc$dispatch("35126", new Object[]{this});
        }
        return true;
    }
}
