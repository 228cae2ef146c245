/*
 * Loads a topic's hot video list with offset paging on top of DetailTopicVideoBaseFragment. Each
 * request carries the topic id, a page size of 20 and the count of videos received so far. A
 * refresh request resets that count to 0, and onModelParsed adds the size of every parsed page to
 * it.
 */
package com.youku.laifeng.module.ugc.SVTopic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.module.ugc.SVTopic.model.TopicVideoModel;

import java.util.List;

public class DetailTopicHotFragment extends DetailTopicVideoBaseFragment {
    private static transient IpChange $ipChange;

    /**
     * Running total of videos received; after pages of 20 and 20 it is 40, which becomes the
     * offset of the third request.
     */
    int offset = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34991")) {
            ipChange.ipc$dispatch("34991", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it overrides whatever the base onCreate leaves in mType;
        // the hot list uses 3 and the new list 4.
        mType = 3;
    }

    /**
     * Puts the topic id in the fragment arguments under the key topicId; the topicId field read in
     * createParamsBuilder is not assigned here.
     */
    public static DetailTopicHotFragment createHotFragment(long topicId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35002")) {
            return (DetailTopicHotFragment) ipChange.ipc$dispatch("35002", new Object[]{topicId});
        }
        DetailTopicHotFragment hotFragment = new DetailTopicHotFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("topicId", topicId);
        hotFragment.setArguments(bundle);
        return hotFragment;
    }

    @Override
    protected LFHttpClient.ParamsBuilder createParamsBuilder(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35021")) {
            return (LFHttpClient.ParamsBuilder) ipChange.ipc$dispatch("35021", new Object[]{this, type});
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("topicId", topicId);
        builder.add("pageSize", 20);

        //设置请求的刷新类型
        if (type == 2) {//刷新
            offset = 0;
        }

        builder.add("offset", offset);
        return builder;
    }

    @Override
    protected String getRequestUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35030")) {
            return (String) ipChange.ipc$dispatch("35030", new Object[]{this});
        }
        return UrlConfig.getInstance().topicHotVideoListUrl;
    }

    @Override
    protected void onModelParsed(TopicVideoModel model, boolean isRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35035")) {
            ipChange.ipc$dispatch("35035", new Object[]{this, model, isRefresh});
            return;
        }
        // A null model or null content leaves the offset as is; isRefresh is not consulted because
        // the reset happens in createParamsBuilder.
        if (model == null) return;
        List<ShortVideoModel.ArcModel> models = model.content;
        if (models != null) {
            offset = offset + models.size();
        }

    }

    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35050")) {
            return (String) ipChange.ipc$dispatch("35050", new Object[]{this});
        }
        return adapter.getPageName();
    }
}
