/*
 * Loads a topic's newest video list, paging by the bid of the last video received rather than by
 * an offset. createParamsBuilder sends the topic id, a page size of 20 and that videoId, using -1
 * on a refresh. onModelParsed then moves videoId to the last video of each parsed page.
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

public class DetailTopicNewFragment extends DetailTopicVideoBaseFragment {
    private static transient IpChange $ipChange;

    /**
     * Starts at 0, so a request made before any refresh or parsed page sends 0 rather than the
     * refresh value -1.
     */
    private long videoId = 0l;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34985")) {
            ipChange.ipc$dispatch("34985", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so this value wins over whatever the base onCreate sets.
        mType = 4;
    }

    public static DetailTopicNewFragment createNewFragment(long topicId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34996")) {
            return (DetailTopicNewFragment) ipChange.ipc$dispatch("34996", new Object[]{topicId});
        }
        DetailTopicNewFragment newFragment = new DetailTopicNewFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("topicId", topicId);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected LFHttpClient.ParamsBuilder createParamsBuilder(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34998")) {
            return (LFHttpClient.ParamsBuilder) ipChange.ipc$dispatch("34998", new Object[]{this, type});
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("topicId", topicId);
        builder.add("pageSize", 20);

        //设置请求的刷新类型
        if (type == 2) {  //刷新
            videoId = -1l;
        }

        builder.add("videoId", videoId);
        return builder;
    }

    @Override
    protected String getRequestUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35018")) {
            return (String) ipChange.ipc$dispatch("35018", new Object[]{this});
        }
        return UrlConfig.getInstance().topicNewVideoListUrl;
    }

    @Override
    protected void onModelParsed(TopicVideoModel model, boolean isRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35025")) {
            ipChange.ipc$dispatch("35025", new Object[]{this, model, isRefresh});
            return;
        }
        if (model != null) {
            List<ShortVideoModel.ArcModel> models = model.content;
            // An empty or null page keeps the cursor. Example: a last video whose bid converts to
            // 8812 makes the next request send videoId 8812.
            if (models != null && models.size() != 0) {
                try {
                    videoId = Long.valueOf(models.get(models.size() - 1).bid);
                } catch (Exception e) {
                    videoId = 0l;
                }
            }
        }


    }
}
