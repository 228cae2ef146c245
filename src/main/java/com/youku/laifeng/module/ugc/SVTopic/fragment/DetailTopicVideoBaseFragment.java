/*
 * Shows a topic's videos in a two-column staggered grid with pull-to-refresh and paging, and
 * leaves the request URL and parameters to subclasses. Loading starts in onViewCreated:
 * configContentView wires the views, then afterCreate calls requestData. Refresh and the scroll
 * listener also end in requestData, which builds parameters from pageMode and sends an async GET.
 * The reply returns through responseListener, is moved to the UI thread and goes to
 * handleResponse, which parses it, calls onModelParsed and updateView, then clears the
 * isRefreshing, isLoadingMore and isRequesting flags that keep requests from overlapping. The
 * fragment also answers the adapter's Callback queries for layout, spacing and footer retries.
 */
package com.youku.laifeng.module.ugc.SVTopic.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.ugc.SVTopic.R;
import com.youku.laifeng.module.ugc.SVTopic.adapter.TopicVideoAdapter;
import com.youku.laifeng.module.ugc.SVTopic.decoration.TopicItemDecoration;
import com.youku.laifeng.module.ugc.SVTopic.listener.PreparePullListener;
import com.youku.laifeng.module.ugc.SVTopic.listener.TopicContentListener;
import com.youku.laifeng.module.ugc.SVTopic.model.TopicVideoModel;
import com.youku.laifeng.module.ugc.SVTopic.widget.TopicPull2RefreshEmptyView;
import com.youku.laifeng.module.ugc.SVTopic.widget.TopicPull2RefreshRecyclerView;

import java.util.HashMap;
import java.util.Map;

public abstract class DetailTopicVideoBaseFragment extends Fragment implements TopicVideoAdapter.Callback {
    protected static String TAG = "DetailTopicVideoBaseFra";
    protected TopicVideoAdapter adapter;
    /**
     * Read from the "topicId" argument in onCreate, and stays 0 when the argument is absent.
     */
    protected long topicId;
    /**
     * Never assigned here, so getListType returns 0 unless a subclass sets it.
     */
    protected int mType;
    // 1: 加载更多, 2: 首次加载/刷新
    private int pageMode = 2;
    /**
     * Set by refresh and cleared in handleResponse. While it is true, updateView replaces the list
     * instead of appending to it, and the pull indicator is stopped after the reply.
     */
    boolean isRefreshing = false;
    /**
     * Taken from the last parsed model's hasNext, so a failed or unparsable reply keeps the
     * previous value.
     */
    private boolean hasNext = true;
    boolean isLoadingMore = false;
    /**
     * Stops requestData from sending a second request while one is in flight. It is cleared only
     * when a reply is handled or the activity is gone.
     */
    boolean isRequesting = false;
    private TopicPull2RefreshRecyclerView refreshRecyclerView;
    private TopicPull2RefreshEmptyView refreshEmptyView;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private View loadingView;
    private View emptyView;
    private Drawable backgroundDrawable;
    private PreparePullListener preparePullListener;
    private TopicContentListener refreshListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        topicId = getArguments().getLong("topicId", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lf_fragment_detail_topic_video_base, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configContentView(view);
        afterCreate(savedInstanceState, view);
    }

    protected void afterCreate(Bundle savedInstanceState, View view) {
        //子类可扩展
        requestData();
    }

    protected void configContentView(View view) {
        // Both pull containers are found by tag rather than by id, and the casts require the
        // tagged views to be these widget types.
        refreshRecyclerView = (TopicPull2RefreshRecyclerView) view.findViewWithTag("id_sv_innerscrollview");
        mRecyclerView = refreshRecyclerView.getRefreshableView();

        //loading部分
        loadingView = view.findViewById(R.id.lf_topic_detail_loading);
        // Uses the same tag as refreshEmptyView below, so emptyView and refreshEmptyView are the
        // same view, and showing the empty view shows that pull container.
        emptyView = view.findViewWithTag("lf_sv_topic_detail_empty");


        ((SimpleItemAnimator) (mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        // Two vertical columns, and getSpanCount reports this 2 to the adapter's callbacks.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new TopicVideoAdapter(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new TopicItemDecoration(this));
        mRecyclerView.addOnScrollListener(scrollListener);

        // preparePullListener is read only here, so setPreparePullListener must be called before
        // the view is created for the listener to reach either container.
        refreshRecyclerView.setPreparePullListener(preparePullListener);
        refreshRecyclerView.setEnableRefresh(true);
        // Pulling either the list or the empty view runs the same refresh.
        refreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refresh();
            }
        });

        refreshEmptyView = (TopicPull2RefreshEmptyView) view.findViewWithTag("lf_sv_topic_detail_empty");
        refreshEmptyView.setEnableRefresh(true);
        refreshEmptyView.setPreparePullListener(preparePullListener);
        refreshEmptyView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refresh();
            }
        });
    }

    public void setPreparePullListener(PreparePullListener preparePullListener) {
        this.preparePullListener = preparePullListener;
    }

    public void setRefreshListener(TopicContentListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    protected void updateView(TopicVideoModel model, boolean isFail) {
        LogUtil.d(TAG, "update View");
        // An empty or missing page changes the screen only when nothing is shown yet. If items are
        // already listed, it returns without touching the footer.
        if (model == null || model.content == null || model.content.size() == 0) {
            if (adapter.getItemCount() == 0) {
                refreshRecyclerView.setVisibility(View.GONE);
                showEmptyView();
            }
            return;
        }

        refreshRecyclerView.setVisibility(View.VISIBLE);
        hideEmptyView();
        // A refresh reply replaces the list through setData, and a load-more reply is appended
        // through addData. The footer then shows 17 while hasNext holds and 18 once the last page
        // is reached.
        if (isFail == false) {
            if (isRefreshing) {
                adapter.setData(model);
            } else {
                adapter.addData(model);
            }
            if (isLoadingMore) {
                isLoadingMore = false;
            }
            if (hasNext) {
                adapter.setFooterState(17);
            } else {
                adapter.setFooterState(18);
            }
        } else {
            // handleResponse always passes false here, and on its own failures it sets footer 19
            // itself.
            adapter.setFooterState(19);
        }
        LogUtil.d(TAG, "update View finish");

    }

    protected void hideLoading() {
        // INVISIBLE keeps the loading view's layout space, unlike the GONE used for the empty
        // view.
        loadingView.setVisibility(View.INVISIBLE);
    }

    protected void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    public void refresh() {
        LogUtil.d(TAG, "refresh Data");
        // Scrolls first so the replaced list starts at the top. If a request is already running,
        // requestData returns without sending, and that running request's reply is then handled as
        // the refresh: it replaces the list and stops the pull indicator.
        scrollToTop();
        pageMode = 2;
        isRefreshing = true;
        if (refreshListener != null) {
            refreshListener.retryRequest();
        }
        requestData();
    }


    public void requestData() {
        LogUtil.d(TAG, "prepare to request");
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // pageMode is passed as it stands: 2 for the first load and for refreshes, and 1 after
        // loadMore until the next refresh.
        LFHttpClient.ParamsBuilder builder = createParamsBuilder(pageMode);
        String url = getRequestUrl();
        doRequest(url, builder);
    }

    protected abstract String getRequestUrl();

    protected abstract LFHttpClient.ParamsBuilder createParamsBuilder(int pageMode);

    private void doRequest(String url, LFHttpClient.ParamsBuilder builder) {
        // A null URL from the subclass means no request is sent.
        if (url == null) {
            return;
        }
        // A subclass may return a null builder, in which case the GET is sent with no parameters.
        Map params = builder == null ? new HashMap<String, String>() : builder.build();
        LogUtil.d(TAG, "request data");
        LFHttpClient.getInstance().getAsync(getActivity(), url, params, responseListener);
    }

    private LFHttpClient.RequestListener<TopicVideoModel> responseListener = new LFHttpClient.RequestListener<TopicVideoModel>() {
        @Override
        public void onCompleted(final LFHttpClient.OkHttpResponse<TopicVideoModel> response) {
            // With the fragment detached there is no activity to post to, so the reply is dropped
            // and only isRequesting is reset.
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                isRequesting = false;
                return;
            }
            // Views and the adapter are touched only inside runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleResponse(response, false);
                }
            });
        }

        @Override
        public void onException(final LFHttpClient.OkHttpResponse<TopicVideoModel> response) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                isRequesting = false;
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleResponse(response, true);
                }
            });
        }
    };


    private void handleResponse(LFHttpClient.OkHttpResponse<TopicVideoModel> response, boolean isError) {
        LogUtil.d(TAG, "after request,isFail:" + isError);
        hideLoading();
        // A missing body or a transport error shows the empty view only when the list holds
        // nothing, and sets footer 19 only for a load-more. A failed refresh therefore keeps the
        // old items.
        if (response == null || response.responseData == null || isError) {
            if (adapter.getList() == null || adapter.getList().size() == 0) {
                showEmptyView();
            }
            if (isLoadingMore) {
                adapter.setFooterState(19);
            }
        } else {
            TopicVideoModel model = FastJsonTools.deserialize(response.responseData, TopicVideoModel.class);
            if (model != null) {
                // hasNext is updated before updateView so that the footer state it picks matches
                // this page.
                hasNext = model.hasNext;
            }
            // Subclass hook that runs before the adapter changes, and the parsed model may be
            // null.
            onModelParsed(model, isError);
            updateView(model, isError);
        }

        // The flags are cleared only after updateView, because updateView reads isRefreshing to
        // choose setData over addData.
        if (isRefreshing) {
            isRefreshing = false;
            stopPullRefresh(true);
        }

        isLoadingMore = false;
        isRequesting = false;

    }

    /**
     * model解析完毕
     */
    protected void onModelParsed(TopicVideoModel model, boolean isError) {

    }


    protected void stopPullRefresh(boolean isRequestOk) {
        // Only visible containers are finished. When the list is hidden for an empty result, the
        // empty view's pull indicator is the one that is stopped.
        if (refreshRecyclerView != null && refreshRecyclerView.getVisibility() == View.VISIBLE) {
            refreshRecyclerView.finishRefresh();
            recordRefreshTime(isRequestOk);
        }
        if (refreshEmptyView != null && refreshEmptyView.getVisibility() == View.VISIBLE) {
            refreshEmptyView.finishRefresh();
            recordRefreshTime(isRequestOk);
        }
    }

    private void recordRefreshTime(boolean isRequestOk) {
        if (isRequestOk) {
            System.currentTimeMillis();
        }
    }

    private long lastTime = 0;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            // 0 and 1 are RecyclerView's SCROLL_STATE_IDLE and SCROLL_STATE_DRAGGING, so the
            // paging checks run when the list stops or the user starts dragging, not while it is
            // settling.
            if (newState == 0 || newState == 1) {
                if (isReachMiddle(recyclerView)) {
                    loadMore();
                }
                if (isSlideToBottom(recyclerView)) {
                    onReachBottom();
                }
            }

            // Image loading is paused during dragging and settling, and resumed once the list is
            // idle.
            if (newState == 0) {
                ImageLoader.getInstance().resume();
            } else {
                ImageLoader.getInstance().pause();
            }
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // The bottom is reached when the visible height plus the scroll offset covers the whole
        // content height.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            LogUtil.e("DDD", "----isReachBottom---");
            return true;
        }
        return false;
    }

    /**
     * 滑到底部到达中部
     */
    public boolean isReachMiddle(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // Example: with range 2000, extent 800 and offset 300, 1100 >= 1000 holds. The next page
        // is therefore requested once the viewport's bottom passes halfway through the content,
        // well before the end.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() / 2) {
            LogUtil.e("DDD", "----isReachMiddle---");
            return true;
        }
        return false;
    }

    /**
     * 滑到底部
     */
    protected void onReachBottom() {
        LogUtil.d(TAG, "reach Bottom");
    }

    /**
     * 加载更多
     */
    protected void loadMore() {
        // When there are no more pages, each qualifying scroll only sets the footer to 18 again.
        if (hasNext) {
            // isLoadingMore stops repeated scroll events from queuing more pages. It is cleared
            // once the response has been handled.
            if (isLoadingMore == false) {
                isLoadingMore = true;
                // pageMode stays 1 after this, and only refresh sets it back to 2.
                pageMode = 1;
                requestData();
            }
        } else {
            adapter.setFooterState(18);
        }
    }

    /**
     * 滚动到顶部
     */
    protected void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }

    }

    @Override
    public int getScreenWidth() {
        // Returns the full display width in pixels from the default display, not the fragment's
        // own width.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public int getSpanCount() {
        // Returns 0 until configContentView has created the layout manager.
        if (layoutManager != null) {
            return layoutManager.getSpanCount();
        }
        return 0;
    }

    @Override
    public int getListType() {
        return mType;
    }

    @Override
    public long getTopicId() {
        return topicId;
    }

    @Override
    public void updateFooterView(View view) {
        adapter.setFooterState(17);
        isLoadingMore = true;
        view.setEnabled(false);
        requestData();

    }

    @Override
    public int getItemSpacing(int position) {
        // The same 12dp spacing for every position.
        return UIUtil.dip2px(12);
    }

    @Override
    public Drawable getBackgroundDrawable() {
        // Created on first use and reused on every later call.
        if (backgroundDrawable == null) {
            backgroundDrawable = new ColorDrawable(getResources().getColor(R.color.lf_TextColorWhite));
        }
        return backgroundDrawable;
    }
}
