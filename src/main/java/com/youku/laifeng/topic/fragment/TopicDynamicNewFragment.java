/*
 * Shows the newest feed items of one topic, fetched page by page with an offset cursor.
 * newInstance puts the topic id in the arguments, and loadData reads it on the first request, then
 * calls TopicDataLoader with the id and the current offset. Answers are posted to the UI thread
 * through the host activity and dropped if the fragment is detached. handleListData passes topic
 * details to TopicInfoCallback on the first page, then either shows the empty view or lets
 * renderList set or append feeds and store hasNext and the next offset. isLoadingMore stops scroll
 * and footer triggers from starting overlapping requests.
 */
package com.youku.laifeng.topic.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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

/**
 * 话题详情-最新
 */
public class TopicDynamicNewFragment extends BaseFragment implements DycLoadStateListener,
        DycRecyclerView.RecyclerScrollEventListener {

    private DycRecyclerView recyclerView;
    private DynamicFeedAdapter adapter;
    private ViewGroup mRootView;

    private String mTopicId;
    /**
     * Starts true so the first bottom event can load. Each rendered response overwrites it.
     */
    public boolean hasNext = true;
    /**
     * Offset sent with the next request as a string. 0 asks for the start of the feed.
     */
    private int mOffset = 0;

    private TopicDataLoader topicLoader;

    private ViewGroup errorLayout;
    private TextView errorText;
    private Button retryButton;

    public boolean isLoadingMore = false;

    /**
     * Optional. Every use is null-checked, so the fragment still loads and renders without a
     * listener.
     */
    private TopicInfoCallback topicInfoListener;

    /**
     * The id travels in the arguments, where loadData reads it on the first request.
     */
    public static TopicDynamicNewFragment newInstance(String topicId) {
        TopicDynamicNewFragment fragment = new TopicDynamicNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setTopicInfoListener(TopicInfoCallback listener) {
        topicInfoListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lf_topic_dynamic_new_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Loading starts only after initView has bound the adapter and error views that loadData
        // and its callbacks use.
        loadData();
    }

    private void initView(View rootView) {
        mRootView = (ViewGroup) rootView;
        errorLayout = (ViewGroup) rootView.findViewById(R.id.errorLayout);
        errorText = (TextView) rootView.findViewById(R.id.errorTv);
        retryButton = (Button) rootView.findViewById(R.id.errorBtn);

        recyclerView = (DycRecyclerView) rootView.findViewById(R.id.lf_topic_dynamic_new_rcl);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.lf_dyc_divider);
        itemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(itemDecoration);

        // The cast relies on the default item animator being a SimpleItemAnimator. Items changed
        // in place are then not animated.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DynamicFeedAdapter(getContext(), this, "topic_new_page");
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRecyclerScrollEventListener(this);

        // Retry reloads with the current offset. The error layout is hidden again only when a
        // response reaches showContentView.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void loadData() {
        // With nothing shown, the full-page network error appears; otherwise a toast appears. In
        // both cases isLoadingMore is released so a later scroll can try again.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            if (adapter.getItemCount() <= 0) {
                showNetworkErrorView();
            } else {
                ToastUtil.showCenterToast(getContext(), "网络连接失败，请稍后重试");
            }
            isLoadingMore = false;
            return;
        }

        if (topicLoader == null) {
            // The topic id is read once, together with creating the loader, and kept for all later
            // pages.
            mTopicId = getArguments().getString("topicId");
            topicLoader = new TopicDataLoader();
        }
        // The host Activity is used so the callbacks can post back to the UI thread.
        topicLoader.load(mTopicId, String.valueOf(mOffset), new TopicDataLoader.DataCallback() {
            @Override
            public void onSuccess(final DycItemListData data) {
                // getActivity() is null once the fragment is detached, and the response is then
                // ignored.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleListData(data);
                    }
                });
            }

            @Override
            public void onFailure(final String code, final String errDesc) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isLoadingMore = false;
                        // A missing topic is handed to the listener with errDesc, and the rest is
                        // skipped. Without a listener, this case falls through to the generic
                        // handling below.
                        if ("FAIL_BIZ_TOPIC_NOT_EXIST".equals(code) && (topicInfoListener != null)) {
                            topicInfoListener.onLoadError(errDesc);
                            return;
                        }

                        // Only an empty list gets the retry view, and showTopicInfo(null) tells
                        // the listener no topic data came. Loaded feeds stay, and the footer is
                        // set to state 19.
                        if (adapter.getItemCount() <= 0) {
                            showRetryView();
                            if (topicInfoListener != null) {
                                topicInfoListener.showTopicInfo(null);
                            }
                        }
                        adapter.setFooterState(19);
                    }
                });
            }
        });
    }

    private void handleListData(DycItemListData data) {
        // Topic details are forwarded only while the adapter is empty, that is, for the first
        // rendered response.
        if (data != null && adapter.getItemCount() <= 0) {
            if (topicInfoListener != null) {
                topicInfoListener.showTopicInfo(data.topic);
            }
        }

        // An empty response shows the empty view only when no feeds are shown. With feeds shown,
        // it goes on to renderList.
        if (isDataEmpty(data) && adapter.getItemCount() <= 0) {
            showEmptyView();
        } else {
            renderList(data);
        }
    }

    private void renderList(DycItemListData data) {
        showContentView();

        if (adapter.getItemCount() <= 0) {
            adapter.setData(data);
        } else {
            // appendData receives the offset used for this request, so mOffset is updated only
            // afterwards.
            adapter.appendData(data, mOffset);
        }

        hasNext = data.hasNext;
        // Example: the first request sends offset 0 and the response returns offset 20 with
        // hasNext true. Footer state 17 is set, and the next loadData sends "20".
        mOffset = data.offset;

        if (hasNext) {
            adapter.setFooterState(17);
        } else {
            adapter.setFooterState(18);
        }

        if (isLoadingMore) {
            isLoadingMore = false;
        }
    }

    /**
     * True for null data, null feeds or zero feeds.
     */
    public boolean isDataEmpty(DycItemListData data) {
        if (data == null) {
            return true;
        }

        if (data.feeds != null && data.feeds.size() > 0) {
            return false;
        }

        return true;
    }

    @Override
    public void updateFooterView(View footerView) {
        // Footer state 17 is set even if a load is already running. Only a call made while idle
        // disables the footer view and starts loadData.
        adapter.setFooterState(17);
        if (!isLoadingMore) {
            isLoadingMore = true;
            footerView.setEnabled(false);
            loadData();
        }
    }

    private void showContentView() {
        errorLayout.setVisibility(View.GONE);
        // The retry button is made visible again because showEmptyView hides it.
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

    private void showEmptyView() {
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        errorText.setText("还没有动态，请先添加关注");
    }

    /**
     * Of the scroll callbacks, only onReachBottom does work; the others are empty.
     */
    @Override
    public void onReachTop() {

    }

    @Override
    public void onReachBottom() {
        if (!isLoadingMore) {
            // isLoadingMore is set before hasNext is checked. Once the last page is reached, the
            // flag stays true, and later bottom and footer events start no load.
            isLoadingMore = true;
            if (hasNext) {
                loadData();
            }
        }
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onScrollPastHalf() {

    }

    @Override
    public void onRecyclerScrollState(int newState) {

    }

    @Override
    public String getTitle() {
        // Fixed title "最新" returned for this page.
        return "最新";
    }
}
