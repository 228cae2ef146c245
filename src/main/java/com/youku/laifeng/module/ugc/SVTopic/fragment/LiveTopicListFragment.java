/*
 * Shows a topic's live entries in a two-column pull-to-refresh grid, loading them page by page
 * from liveTopicListUrl. onViewCreated builds the views and sends the first request. refresh() and
 * loadMore() set loadMode and flags, then requestData() sends an offset-based request. Its
 * listener posts handleResponse to the UI thread, which advances offset and hasNext and then calls
 * updateView. The shared flags requesting, refreshing and loadingMore keep one request in flight
 * and decide whether a page replaces or extends the adapter's data.
 */
package com.youku.laifeng.module.ugc.SVTopic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.ugc.SVTopic.R;
import com.youku.laifeng.module.ugc.SVTopic.adapter.TopicLiveDetailAdapter;
import com.youku.laifeng.module.ugc.SVTopic.decoration.TopicItemDecoration;
import com.youku.laifeng.module.ugc.SVTopic.listener.PreparePullListener;
import com.youku.laifeng.module.ugc.SVTopic.model.LiveTopicListModel;
import com.youku.laifeng.module.ugc.SVTopic.widget.TopicPull2RefreshEmptyView;
import com.youku.laifeng.module.ugc.SVTopic.widget.TopicPull2RefreshRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class LiveTopicListFragment extends Fragment {
    private static transient IpChange $ipChange;

    private RecyclerView mRecyclerView;

    private TopicPull2RefreshRecyclerView refreshRecyclerView;

    protected TopicLiveDetailAdapter adapter;

    private View loadingView;

    /**
     * empty view
     */
    private TopicPull2RefreshEmptyView emptyRefreshView;

    private View emptyHintView;

    private TextView emptySummaryText; //空表提示文字

    protected String outArgs;

    /**
     * Starts at 2 so the first request begins at offset 0; loadMore switches it to 1, and only
     * refresh sets it back to 2.
     */
    private int loadMode = 2; //2 普通下拉刷新 1 加载更多

    /**
     * Set by refresh() and cleared in handleResponse; while true, a successful page replaces the
     * adapter's data instead of appending, and an empty page shows the empty view even if items
     * are already listed.
     */
    boolean refreshing = false;

    /**
     * Copied from each parsed model; it starts true, so loadMore may request a page before any
     * reply has arrived.
     */
    private boolean hasNext = true;

    /**
     * Read from the arguments in onCreate, 0 when absent; sent as the id parameter and handed to
     * the adapter as a string.
     */
    protected int topicId;

    private String topicName;

    /**
     * Once true, updateView shows the empty view for every later response.
     */
    private boolean expired;

    /**
     * Packs the three values under the keys onCreate reads back. onCreate calls getArguments()
     * without a null check, so the fragment must be built through this factory or otherwise given
     * arguments.
     */
    public static LiveTopicListFragment newInstance(int topicId, String topicName,String outArgs) {
        if (AndroidInstantRuntime.support($ipChange,"35488")) {
            return (LiveTopicListFragment)$ipChange.ipc$dispatch("35488", new Object[]{topicId,topicName,outArgs});
        }

        LiveTopicListFragment fragment = new LiveTopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topicId", topicId);
        bundle.putString("outArgs", outArgs);
        bundle.putString("topicName", topicName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the flag and, when it is true, switches straight to the expired message; showExpired
     * touches the views, so this expects configContentView to have run.
     */
    public void setExpired(boolean expired) {
        if (AndroidInstantRuntime.support($ipChange,"35551")) {
            $ipChange.ipc$dispatch("35551", new Object[]{this,expired});
            return;
        }

        this.expired = expired;
        showExpired();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange,"35588")) {
            $ipChange.ipc$dispatch("35588", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        topicId = getArguments().getInt("topicId", 0);
        outArgs = getArguments().getString("outArgs", "");
        topicName = getArguments().getString("topicName", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange,"35621")) {
            return (View) $ipChange.ipc$dispatch("35621", new Object[]{this, inflater, container, savedInstanceState});
        }

        return inflater.inflate(R.layout.lf_fragment_detail_live_topic_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange,"35625")) {
            $ipChange.ipc$dispatch("35625", new Object[]{this, view, savedInstanceState});
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        // Views and adapter must exist before requestData, because the response path reads the
        // adapter and both refresh layouts.
        configContentView(view);

        requestData();
    }

    /**
     * Wires the pull layout's inner RecyclerView to a 2-column grid, the adapter, the item
     * decoration and the scroll listener. Both the list layout and the empty layout get the same
     * pull listener and a refresh callback, so pulling either one reruns refresh().
     */
    protected void configContentView(View contentView) {
        if (AndroidInstantRuntime.support($ipChange,"35731")) {
            $ipChange.ipc$dispatch("35731", new Object[]{this, contentView});
            return;
        }

        refreshRecyclerView = contentView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        mRecyclerView = refreshRecyclerView.getRefreshableView();
        loadingView = contentView.findViewById(R.id.lf_topic_detail_loading);
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        GridSpanSizeLookup spanSizeLookup = new GridSpanSizeLookup();
        mLayoutManager.setSpanSizeLookup(spanSizeLookup);
        adapter = new TopicLiveDetailAdapter();
        adapter.setOutArgs(outArgs);
        adapter.setTopicInfo(String.valueOf(topicId), topicName);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new TopicItemDecoration(getContext(), adapter));
        mRecyclerView.addOnScrollListener(scrollListener);
        // Reads the field as it is at this moment; a listener passed to setPreparePullListener
        // later is not handed to either layout.
        refreshRecyclerView.setPreparePullListener(preparePullListener);
        refreshRecyclerView.setEnableRefresh(true);
        refreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (AndroidInstantRuntime.support($ipChange,"35147")) {
                    $ipChange.ipc$dispatch("35147", new Object[]{this, refreshLayout});
                    return;
                }

                refresh();
            }
        });

        // The empty layout has its own pull-to-refresh, so the user can retry while the list is
        // hidden.
        emptyRefreshView = contentView.findViewById(R.id.lf_topic_detail_empty);
        emptyHintView = emptyRefreshView.findViewById(R.id.textLoadEmpty);
        emptySummaryText = emptyRefreshView.findViewById(R.id.textLoadEmptySummary);
        emptyRefreshView.setEnableRefresh(true);
        emptyRefreshView.setPreparePullListener(preparePullListener);
        emptyRefreshView.setOnRefreshListener(new OnRefreshListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (AndroidInstantRuntime.support($ipChange,"35217")) {
                    $ipChange.ipc$dispatch("35217", new Object[]{this, refreshLayout});
                    return;
                }

                refresh();
            }
        });
    }

    private PreparePullListener preparePullListener;

    /**
     * Only stores the listener; configContentView passes it to both refresh layouts, so it has to
     * be set before onViewCreated.
     */
    public void setPreparePullListener(PreparePullListener preparePullListener) {
        if (AndroidInstantRuntime.support($ipChange,"35813")) {
            $ipChange.ipc$dispatch("35813", new Object[]{this,preparePullListener});
            return;
        }

        this.preparePullListener = preparePullListener;
    }


    /**
     * Shows the empty view for a null model, an expired topic, or an empty content list on a
     * refresh or while nothing is listed. Otherwise it replaces or appends the page and sets the
     * adapter's load-more status: 17 while hasNext is true, 18 once it is false, 19 when isFail is
     * true.
     */
    protected void updateView(LiveTopicListModel model, boolean isFail) {

        if (AndroidInstantRuntime.support($ipChange,"35850")) {
            $ipChange.ipc$dispatch("35850", new Object[]{this, model, isFail});
            return;
        }

        LogUtil.d("LiveTopicListFragment", "update View");
        // Empty view when there is no model or content, the topic is expired, or an empty page
        // arrives while refreshing or while the adapter holds nothing. An empty load-more page
        // with items already listed falls through to the else branch, so the list stays and only
        // the footer changes.
        if (model == null || model.content == null || expired || (model.content.size() == 0
                && (refreshing || adapter.getList() == null || adapter.getList().size() == 0))) {
            refreshRecyclerView.setVisibility(View.GONE);
            showEmptyView();
        } else {
            refreshRecyclerView.setVisibility(View.VISIBLE);
            hideEmptyView();
            if (!isFail) {
                // A refresh reply replaces all rows; a load-more reply is added after them.
                if (refreshing) {
                    adapter.resetData(model);
                } else {
                    adapter.addData(model);
                }
                if (loadingMore) {
                    loadingMore = false;
                }
                // handleResponse copied hasNext from this same model before calling here, so the
                // footer matches the page just applied.
                if (hasNext) {
                    adapter.updateFooterViewState(17);
                } else {
                    adapter.updateFooterViewState(18);
                }

            } else {
                adapter.updateFooterViewState(19);
            }
            LogUtil.d("LiveTopicListFragment", "update View finish");
        }
    }

    private void showExpired() {
        if (AndroidInstantRuntime.support($ipChange,"35891")) {
            $ipChange.ipc$dispatch("35891", new Object[]{this});
            return;
        }

        if (expired) {
            showEmptyView();
            refreshRecyclerView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE hides the usual hint while keeping its space, and the
            // summary line shows the expired message instead.
            emptyHintView.setVisibility(View.INVISIBLE);
            emptySummaryText.setText(R.string.lf_topic_expired);
        }
    }

    /**
     * Returns the adapter's first image URL, or null before configContentView has created the
     * adapter.
     */
    public String getTopicKey() {
        if (AndroidInstantRuntime.support($ipChange,"35928")) {
            return (String) $ipChange.ipc$dispatch("35928", new Object[]{this});
        }

        if (adapter != null) {
            return adapter.getFirstImageUrl();
        } else {
            return null;
        }
    }

    private GridLayoutManager mLayoutManager;

    /**
     * Makes the last adapter position span both columns and every other position take one; with no
     * items it also returns the full span. Example with 5 items: positions 0 to 3 take 1 column
     * each, position 4 takes 2.
     */
    public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private static transient IpChange $ipChange;

        private GridSpanSizeLookup() {}

        @Override
        public int getSpanSize(int position) {
            if (AndroidInstantRuntime.support($ipChange,"35386")) {
                return (Integer) $ipChange.ipc$dispatch("35386", new Object[]{this, new Integer(position)});
            }

            if (adapter.getItemCount() == 0 || position == adapter.getItemCount() - 1) {
                return mLayoutManager.getSpanCount();
            }

            return 1;

        }
    }


    /**
     * Called at the start of every handled response, success or failure; INVISIBLE keeps the
     * loading view's space in the layout.
     */
    protected void hideLoading() {
        if (AndroidInstantRuntime.support($ipChange,"35957")) {
            $ipChange.ipc$dispatch("35957", new Object[]{this});
            return;
        }

        loadingView.setVisibility(View.INVISIBLE);
    }

    protected void showEmptyView() {
        if (AndroidInstantRuntime.support($ipChange,"35981")) {
            $ipChange.ipc$dispatch("35981", new Object[]{this});
            return;
        }

        emptyRefreshView.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyView() {
        if (AndroidInstantRuntime.support($ipChange,"35984")) {
            $ipChange.ipc$dispatch("35984", new Object[]{this});
            return;
        }

        emptyRefreshView.setVisibility(View.GONE);
    }

    /**
     * Restarts paging: loadMode 2 makes requestData reset the offset to 0, the list jumps to the
     * top, and refreshing makes the reply replace the list. If a request is already in flight,
     * requestData returns early but refreshing stays set, so the in-flight reply is applied as the
     * refresh.
     */
    public void refresh() {
        if (AndroidInstantRuntime.support($ipChange,"36013")) {
            $ipChange.ipc$dispatch("36013", new Object[]{this});
            return;
        }

        LogUtil.d("LiveTopicListFragment", "refresh Data");
        loadMode = 2;
        scrollToTop();
        refreshing = true;
        requestData();


    }

    /**
     * Count of items received since the last reset, sent as the offset parameter and advanced in
     * handleResponse by each page's content size. Example: after a 20-item first page, the next
     * load-more asks for offset 20.
     */
    private int offset;
    public void requestData() {
        if (AndroidInstantRuntime.support($ipChange,"36024")) {
            $ipChange.ipc$dispatch("36024", new Object[]{this});
            return;
        }

        LogUtil.d("LiveTopicListFragment", "prepare to request");
        // Allows only one request at a time; the flag is cleared in handleResponse, or in the
        // listener when no activity is attached.
        if (requesting) {
            return;
        }

        requesting = true;
        // Only mode 2 restarts from zero; in mode 1 the offset carried from earlier pages is kept.
        if (loadMode == 2) {
            offset = 0;
        }

        LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
        requestParams.add("id", topicId);
        requestParams.add("offset", offset);
        requestParams.add("pageSize", 20);
        String url = null;
        url = UrlConfig.getInstance().liveTopicListUrl;
        sendRequest(url, requestParams);
    }


    /**
     * Set when requestData sends a request and cleared when the reply has been handled.
     */
    boolean requesting = false;
    private void sendRequest(String url, LFHttpClient.ParamsBuilder paramsBuilder) {
        if (AndroidInstantRuntime.support($ipChange,"36032")) {
            $ipChange.ipc$dispatch("36032", new Object[]{this, url, paramsBuilder});
            return;
        }

        // With no URL configured, nothing is sent.
        if (url == null) {
            return;
        }

        // A null builder yields an empty parameter map.
        Map<String, String> params = paramsBuilder == null ? new HashMap<String, String>() : paramsBuilder.build();

        LogUtil.d("LiveTopicListFragment", "request data");

        LFHttpClient.getInstance().getAsync(getActivity(), url, params,
                requestListener);
    }

    /**
     * Both callbacks post to the UI thread because handleResponse changes views; onCompleted
     * passes isFail false and onException passes true.
     */
    private LFHttpClient.RequestListener<LiveTopicListModel> requestListener = new LFHttpClient.RequestListener<LiveTopicListModel>() {
        private static transient IpChange $ipChange;

        @Override
        public void onCompleted(final LFHttpClient.OkHttpResponse<LiveTopicListModel> response) {
            if (AndroidInstantRuntime.support($ipChange,"35304")) {
                $ipChange.ipc$dispatch("35304", new Object[]{this, response});
                return;
            }

            Activity activity = getActivity();
            // With no activity nothing is drawn, but requesting and loadingMore are cleared so
            // later requests are not blocked; refreshing is left as it was.
            if (activity == null) {
                requesting = false;
                loadingMore = false;
                return;
            }
            activity.runOnUiThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange,"35053")) {
                        $ipChange.ipc$dispatch("35053", new Object[]{this});
                        return;
                    }

                    handleResponse(response, false);
                }
            });
        }

        @Override
        public void onException(final LFHttpClient.OkHttpResponse<LiveTopicListModel> response) {
            if (AndroidInstantRuntime.support($ipChange,"35327")) {
                $ipChange.ipc$dispatch("35327", new Object[]{this, response});
                return;
            }

            Activity activity = getActivity();
            if (activity == null) {
                requesting = false;
                loadingMore = false;
                return;
            }
            activity.runOnUiThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange,"34959")) {
                        $ipChange.ipc$dispatch("34959", new Object[]{this});
                        return;
                    }

                    handleResponse(response, true);
                }
            });
        }
    };

    private long lastTime = 0;

    /**
     * Ends every reply that reaches the UI thread. It hides the loading view, applies or rejects
     * the data, and stops the pull indicator after a refresh. It then releases requesting and
     * loadingMore, which lets the next requestData or loadMore through.
     */
    private void handleResponse(LFHttpClient.OkHttpResponse<LiveTopicListModel> response, boolean isFail) {
        if (AndroidInstantRuntime.support($ipChange,"36122")) {
            $ipChange.ipc$dispatch("36122", new Object[]{this, response, isFail});
            return;
        }

        LogUtil.d("LiveTopicListFragment", "after request,isFail:" + isFail);
        hideLoading();
        // On failure or a missing body, the listed items stay as they are and updateView is not
        // called; the empty view appears only if nothing was listed yet.
        if (response == null || response.responseData == null || isFail) {
            if (adapter.getList() == null || adapter.getList().size() == 0) {
                showEmptyView();
            }
        } else {
            // A null parse result still goes to updateView, which then shows the empty view.
            LiveTopicListModel model = FastJsonTools.deserialize(response.responseData,
                    LiveTopicListModel.class);

            if (model != null) {
                // hasNext and offset are updated before updateView runs, even when the expired
                // flag makes updateView show the empty view.
                hasNext = model.hasNext;
                if (model.content != null) {
                    offset += model.content.size();
                }
            }
            updateView(model, isFail);
        }
        // The refresh ends only after the data has been applied, so the pull indicator stays until
        // the list is updated.
        if (refreshing) {
            refreshing = false;
            finishRefresh(true);
        }
        requesting = false;
        loadingMore = false;
    }

    /**
     * Stops the pull indicator on each layout that is visible at this point, after updateView has
     * set visibility; if both are visible, both are finished.
     */
    protected  void finishRefresh(boolean isSuccess) {
        if (AndroidInstantRuntime.support($ipChange,"36140")) {
            $ipChange.ipc$dispatch("36140", new Object[]{this, isSuccess});
            return;
        }

        if (refreshRecyclerView != null && refreshRecyclerView.getVisibility() == View.VISIBLE) {
            refreshRecyclerView.finishRefresh();
            markRefreshTime(isSuccess);//标记刷新时间
        }
        if (emptyRefreshView != null && emptyRefreshView.getVisibility() == View.VISIBLE) {
            emptyRefreshView.finishRefresh();
            markRefreshTime(isSuccess);//标记刷新时间
        }
    }



    private void markRefreshTime(boolean successful) {
        if (AndroidInstantRuntime.support($ipChange,"36196")) {
            $ipChange.ipc$dispatch("36196", new Object[]{this, new Boolean(successful)});
            return;
        }

        if (successful) {
            long nowTime = System.currentTimeMillis();
        }
    }

    /**
     * 判断列表是否已滑到底部
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (AndroidInstantRuntime.support($ipChange,"36224")) {
            return (Boolean) $ipChange.ipc$dispatch("36224", new Object[]{this, recyclerView});
        }

        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            LogUtil.e("DDD", "----isReachBottom---");
            return true;
        }
        return false;
    }

    /**
     * Same measure against half the content height. Example: range 4000, extent 1800 and offset
     * 300 give 2100 ≥ 2000, so the result is true.
     */
    public boolean isReachMiddle(RecyclerView recyclerView) {
        if (AndroidInstantRuntime.support($ipChange,"36248")) {
            return (Boolean) $ipChange.ipc$dispatch("36248", new Object[]{this, recyclerView});
        }

        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()/2) {
            LogUtil.e("DDD", "----isReachMiddle---");
            return true;
        }
        return false;
    }

    /**
     * Only logs; paging is driven by the middle check calling loadMore.
     */
    protected void onReachBottom() {
        if (AndroidInstantRuntime.support($ipChange,"36318")) {
            $ipChange.ipc$dispatch("36318", new Object[]{this});
            return;
        }

        LogUtil.d("LiveTopicListFragment", "reach Bottom");
    }

    /**
     * Starts the next page unless one is already loading; loadMode 1 keeps the current offset.
     * With no next page it only sets footer state 18. loadingMore is cleared once the reply is
     * handled.
     */
    protected void loadMore() {
        if (AndroidInstantRuntime.support($ipChange,"36380")) {
            $ipChange.ipc$dispatch("36380", new Object[]{this});
            return;
        }

        if (hasNext) {
            if (!loadingMore) {
                loadingMore = true;
                loadMode = 1;
                requestData();
            }
        } else {
            adapter.updateFooterViewState(18);
        }
    }

    protected void scrollToTop() {
        if (AndroidInstantRuntime.support($ipChange,"36431")) {
            $ipChange.ipc$dispatch("36431", new Object[]{this});
            return;
        }

        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Guards loadMore against repeat calls from successive scroll events; cleared in updateView,
     * in handleResponse and in the no-activity branches.
     */
    boolean loadingMore = false;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (AndroidInstantRuntime.support($ipChange,"34979")) {
                $ipChange.ipc$dispatch("34979", new Object[]{this, recyclerView, new Integer(newState)});
                return;
            }
            // Checked when scrolling stops or a drag starts, so the next page is requested once
            // the user passes half of the content, before reaching the end.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (isReachMiddle(recyclerView)) {
                    loadMore();
                }
                if (isSlideToBottom(recyclerView)) {
                    onReachBottom();
                }
            }
            // Image loading is paused while the list is being dragged or settling, and resumed
            // once it is idle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                ImageLoader.getInstance().resume();
            } else {

                ImageLoader.getInstance().pause();
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (AndroidInstantRuntime.support($ipChange, "34992")) {
                $ipChange.ipc$dispatch("34992",new Object[]{this, recyclerView, new Integer(dx), new Integer(dy)});
                return;
            }

            super.onScrolled(recyclerView, dx, dy);
        }
    };


}
