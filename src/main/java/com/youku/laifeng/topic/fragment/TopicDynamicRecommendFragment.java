/*
 * Shows a topic's hot feed as a paged vertical list, fetching pages through TopicDataLoader and
 * feeding them to DynamicFeedAdapter. Loading starts once the view is created and is triggered
 * again by the retry button, the list footer and reaching the list bottom, all through loadData.
 * The adapter's item count decides whether a result fills the list or is appended, and whether a
 * problem shows a full-screen error view or only a toast or footer state. mOffset and hasNext
 * carry paging state between requests, and loadingMore keeps scroll and footer triggers from
 * starting overlapping requests.
 */
package com.youku.laifeng.topic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.dynamicpage.R;
import com.youku.laifeng.dynamicpage.listener.DycLoadStateListener;
import com.youku.laifeng.dynamicpage.fragment.BaseFragment;
import com.youku.laifeng.dynamicpage.model.DycItemListData;
import com.youku.laifeng.dynamicpage.widget.DycRecyclerView;
import com.youku.laifeng.dynamicpage.adapter.DynamicFeedAdapter;
import com.youku.laifeng.topic.loader.TopicDataLoader;
import com.youku.laifeng.topic.callback.TopicInfoCallback;

public class TopicDynamicRecommendFragment extends BaseFragment implements DycLoadStateListener, DycRecyclerView.RecyclerScrollEventListener {
    /**
     * Set from each successful page; onReachBottom requests another page only while it is true.
     */
    public boolean hasNext = true;
    /**
     * 接口用
     */
    private int mOffset = 0;
    /**
     * 本地用
     */
    public boolean loadingMore = false; //是否正在连接到网络加载数据
    /**
     * 话题ID
     */
    private String mTopicId;

    private DycRecyclerView recyclerView;
    private DynamicFeedAdapter adapter;

    private ViewGroup errorLayout;
    private TextView errorText;
    private Button retryButton;
    private TopicDataLoader dataLoader;
    private ViewGroup mRootView;

    /**
     * Receives topic header info from the first page, or null when the first load fails; may be
     * unset, so every use checks for null.
     */
    private TopicInfoCallback topicCallback;

    /**
     * The id is stored under "topicId", which loadData reads back on its first request.
     */
    public static TopicDynamicRecommendFragment newInstance(String topicId) {
        TopicDynamicRecommendFragment fragment = new TopicDynamicRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setTopicCallback(TopicInfoCallback callback) {
        this.topicCallback = callback;
    }

    @Override
    public String getTitle(){
     return "热门";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lf_topic_dynamic_recommend_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initView must run first because loadData reads the adapter.
        loadData();
    }

    private void initView(View view) {
        mRootView = (ViewGroup) view;
        errorLayout = (ViewGroup) view.findViewById(R.id.errorLayout);
        errorText = (TextView) view.findViewById(R.id.errorTv);
        retryButton = (Button) view.findViewById(R.id.errorBtn);

        recyclerView = (DycRecyclerView) view.findViewById(R.id.lf_topic_dynamic_recommend_rcl);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lf_dyc_divider));
        recyclerView.addItemDecoration(itemDecoration);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DynamicFeedAdapter(getContext(), this, "topic_recommend_page");
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRecyclerScrollEventListener(this);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void loadData() {
        // Offline with an empty list shows the full-screen error view, otherwise only a toast;
        // loadingMore is reset so a later trigger can try again.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            if (adapter.getItemCount() <= 0) {
                showNetworkErrorView();
            } else {
                ToastUtil.showCenterToast(getContext(), "网络连接失败，请稍后重试");
            }
            loadingMore = false;
            return;
        }
        //加载内容
        if (dataLoader == null) {
            mTopicId = getArguments().getString("topicId");
            dataLoader = new TopicDataLoader();
        }
        dataLoader.requestFeeds(mTopicId, String.valueOf(mOffset), new TopicDataLoader.DataCallback() {
            @Override
            public void onSuccess(final DycItemListData data) {
                // A null activity means the fragment is detached, so the result is dropped;
                // otherwise handleData runs on the UI thread because it touches views.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleData(data);
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only a failed first page shows the retry view and clears the topic header; the
                // footer goes to state 19 in every failure.
                if (adapter.getItemCount() <= 0) {
                    showRetryView();
                    if (topicCallback != null) {
                        topicCallback.showTopicInfo(null);
                    }
                }
                // footer state: retry
                adapter.setFooterState(19);
                loadingMore = false;
            }
        });
    }

    private void handleData(final DycItemListData data) {
        // Topic header info is forwarded only while the list is still empty, i.e. for the first
        // page.
        if (data != null && adapter.getItemCount() <= 0 && topicCallback != null) {
            topicCallback.showTopicInfo(data.topic);
        }
        // The empty view appears only when nothing is loaded; an empty later page still goes to
        // showData, e.g. 10 feeds loaded, next page empty with hasNext false gives footer state
        // 18.
        if (!isDataEmpty(data) || adapter.getItemCount() > 0) {
            showData(data);
        } else {
            showEmptyView();
        }
    }

    private void showData(DycItemListData data) {
        showContentView();

        if (adapter.getItemCount() <= 0) {
            adapter.setData(data);
        } else {
            // mOffset still holds the previous page's offset here, since it is updated afterwards.
            adapter.appendData(data, mOffset);
        }
        hasNext = data.hasNext;
        mOffset = data.offset;

        // footer state: 17 more data, 18 no more data
        if (hasNext) {
            adapter.setFooterState(17);
        } else {
            adapter.setFooterState(18);
        }
        if (loadingMore) {
            loadingMore = false;
        }
    }

    /**
     * Null data, null feeds or zero feeds all count as empty.
     */
    public boolean isDataEmpty(DycItemListData data) {
         if (data == null || data.feeds == null || data.feeds.size() <= 0) {
            return true;
         }
        return false;
    }

    @Override
    public void updateFooterView(View v) {
        // Resets the footer to state 17 and disables the tapped view, then loads unless a request
        // is already running.
        adapter.setFooterState(17);
        if (!loadingMore) {
            loadingMore = true;
            v.setEnabled(false);
            loadData();
        }
    }

    /**
     * Hides the error overlay so the list is visible.
     */
    private void showContentView() {
        errorLayout.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    private void showRetryView() {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText("数据异常，尝试刷新一下吧");
        retryButton.setVisibility(View.VISIBLE);
    }

    private void showNetworkErrorView() {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText("网络异常，尝试刷新一下吧");
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the two error views, the empty state has no retry button.
     */
    private void showEmptyView() {
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        errorText.setText("还没有动态，请先添加关注");
    }

    @Override
    public void onReachBottom() {
        // Requests the next page only when no load is running and the last page reported more.
        if (!loadingMore) {
            loadingMore = true;
            if (hasNext) {
                loadData();
            }
        }
    }

    /**
     * This and the remaining scroll callbacks are required by RecyclerScrollEventListener and do
     * nothing here.
     */
    @Override
    public void onScrollUp() {

    }

    @Override
    public void onRecyclerScrollState(int state) {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onReachTop() {
    }

    @Override
    public void onScrollPastHalf() {

    }
}
