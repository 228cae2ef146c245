/*
 * Shows the all-topics list in a pull-to-refresh list view, paging by a cursor made of the last
 * topic's id and creation time. requestPage sends that cursor with a page size of 20.
 * parseResponse reads the page's topics, moves the cursor to the last one and stores the hasNext
 * flag, which hasMoreData hands back to the base fragment. startRefreshing zeroes the cursor so
 * paging restarts from the beginning.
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
import com.youku.laifeng.module.ugc.SVTopic.adapter.AllTopicAdapter;
import com.youku.laifeng.module.ugc.SVTopic.model.TopicModel;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：全部话题列表
 */
public class AllTopicFragment extends BasePullRefreshListViewFragment<TopicModel> {
    /**
     * Checked first in every method: when AndroidInstantRuntime.support accepts it for that
     * method's key, the call goes to ipc$dispatch with the same arguments and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Null until onAttach runs; createAdapter and requestPage both pass it on, so they rely on the
     * fragment being attached.
     */
    private Activity mActivity;

    //最后一个话题的创建时间和id
    private long mLastCreateTime, lastTopicId;

    /**
     * Stays false until a response has been parsed, so hasMoreData reports no more pages before
     * the first load.
     */
    private boolean hasNext;

    @Override
    protected List<TopicModel> parseResponse(LFHttpClient.OkHttpResponse<String> response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35023")) {
            return (List) ipChange.ipc$dispatch("35023", new Object[]{this, response});
        }
        //1.得到返回数据的字符串
        String resultStr = response.response;

        //2.手动解析数据
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            JSONObject dataObj = new JSONObject(response.responseData);
            hasNext = jsonObject.optBoolean("hasNext");
            JSONArray topicArray = dataObj.optJSONArray("topic");
            // hasNext is already updated at this point, but the cursor keeps its old values when
            // no topic array is present.
            if (topicArray == null) {
                return Collections.emptyList();
            }
            List<TopicModel> topicModels = FastJsonTools.deserializeList(topicArray.toString(), TopicModel.class);
            int index = topicModels.size();
            // An empty page leaves the cursor where it was instead of indexing at -1.
            if (topicModels.size() > 0) {
                lastTopicId = topicModels.get(index - 1).id;
                mLastCreateTime = topicModels.get(index - 1).createTime;
            }
            return topicModels;
        } catch (JSONException e) {
            // Malformed JSON is treated as an empty page; hasNext keeps its previous value if
            // parsing fails before the flag is read.
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    @Override
    protected int getCacheType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35060")) {
            return (int) ipChange.ipc$dispatch("35060", new Object[]{this});
        }
        return AppConstants.CACHE_TYPE_ALL_TOPIC;
    }

    @Override
    protected BaseListAdapter<TopicModel> createAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35070")) {
            return (BaseListAdapter) ipChange.ipc$dispatch("35070", new Object[]{this});
        }
        return new AllTopicAdapter(mActivity);
    }

    @Override
    protected boolean hasMoreData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35089")) {
            return (boolean) ipChange.ipc$dispatch("35089", new Object[]{this});
        }
        return hasNext;
    }

    @Override
    protected void requestPage(LFHttpClient.RequestListener<String> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35094")) {
            ipChange.ipc$dispatch("35094", new Object[]{this, listener});
            return;
        }
        //请求分页数据
        //参数
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("id", lastTopicId);
        paramsBuilder.add("createTime", mLastCreateTime);
        paramsBuilder.add("pageSize", 20);

        //请求数据
        LFHttpClient.getInstance().getAsync(mActivity, UrlConfig.getInstance().allTopicListUrl, paramsBuilder.build(), listener);
    }

    @Override
    public void onAttach(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35099")) {
            ipChange.ipc$dispatch("35099", new Object[]{this, activity});
            return;
        }
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    protected void startRefreshing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35130")) {
            ipChange.ipc$dispatch("35130", new Object[]{this});
            return;
        }
        // The cursor is cleared after the base refresh logic, so a following requestPage asks for
        // the first page again.
        super.startRefreshing();
        mLastCreateTime = 0;
        lastTopicId = 0;
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35109")) {
            return (boolean) ipChange.ipc$dispatch("35109", new Object[]{this});
        }
        return true;
    }

    @Override
    public boolean isFirstLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35125")) {
            return (boolean) ipChange.ipc$dispatch("35125", new Object[]{this});
        }
        return true;
    }
}
