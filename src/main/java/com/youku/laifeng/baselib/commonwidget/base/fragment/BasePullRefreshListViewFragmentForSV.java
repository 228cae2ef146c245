/*
 * Base fragment for a paged pull-to-refresh list. Subclasses supply the request, the parser, the
 * adapter and the more-pages rule. loadData sets pageIndex and calls requestData with the shared
 * mtopRequestListner, which parses each successful response into mDataList and posts a coded
 * message to mWeakHandler. The handler then replaces or appends the adapter data, shows an empty
 * or error state, or ends a refresh that ran too long. The scroll listener asks for later pages
 * near the end of the list. First pages are requested on visibility, in initView2, on
 * pull-to-refresh, on retry and on network reconnect.
 */
package com.youku.laifeng.baselib.commonwidget.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.storagedata.CacheTimeStore;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.AutoScrollHandler;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.pulltorefresh.Mode;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BasePullRefreshListViewFragmentForSV<T> extends BaseListStateViewFragment {

    /**
     * Stops setUserVisibleHint from loading more than once per view; onDestroyView resets it so a
     * recreated view can load again.
     */
    private boolean hasLoadedOnVisible;

    /**
     * Last value passed to setUserVisibleHint; initView2 reads it to decide whether to load at
     * once.
     */
    private boolean isUserVisible;

    /**
     * True from startRefreshTimeout until the handler handles its next message; the timeout
     * message ends the refresh only while this is still set.
     */
    private boolean mIsRefreshing = false;

    /**
     * When true, initView2 loads immediately and setUserVisibleHint skips its own first load.
     */
    private boolean mIsFirstLoad = false;

    protected View footerView;

    /**
     * Holds only the most recently parsed page, not the whole list; updateListUi hands it to the
     * adapter to replace or append.
     */
    protected List<T> mDataList;

    private BaseListAdapter<T> mAdapter;

    protected ProgressBar footerProgressBar;

    protected TextView footerText;

    /**
     * Message codes: 1 means a page is ready, 2 a first-page error, 3 an empty first page, 4 a
     * refresh timeout.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any message cancels a pending timeout, so a result that arrives before 30 s keeps
            // message 4 from firing later.
            mWeakHandler.removeMessages(4);
            switch (msg.what) {
                case 1:
                    mIsRefreshing = false;
                    // When a subclass declines auto handling, a first page stays unapplied in
                    // mDataList, and updateListUi, with its finishRefresh, is skipped.
                    if(pageIndex == 1&& !shouldAutoHandleResponse()){
                        LogUtil.d("BaseListFragment","touch deny AutoHandleResponse");
                    }
                    else {
                        updateListUi();
                    }
                    break;
                case 2:
                    mIsRefreshing = false;
                    showEmptyState(true);
                    break;
                case 3:
                    mIsRefreshing = false;
                    showEmptyState(false);
                    break;
                case 4:
                    //刷新超时，直接结束刷新
                    if(mIsRefreshing){
                        mIsRefreshing = false;
                        if(mSmartRefreshLayout!= null){
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }

                    break;
            }
            // Runs after every message, the timeout and codes without a case included, so
            // subclasses get one hook per finished attempt.
            onRequestComplete();
            return false;
        }
    });

    /**
     * One-based page counter. It resets to 1 for a first page, is incremented before each later
     * page, and is stepped back after an error or an empty page, never going below 1.
     */
    protected int pageIndex = 1;

    /**
     * Set before a next-page request and cleared by every listener callback, so scrolling cannot
     * start a second page load while one is pending.
     */
    private boolean isLoadingMore = false;

    protected Activity activity;

    /**
     * Records the kind of the last loadData call; updateListUi uses it to choose replace or
     * append.
     */
    private boolean isFirstPageRequest;

    private AutoScrollHandler autoScrollHandler;

    /**
     * Position of the last visible row, refreshed in onScroll and compared against the adapter
     * count to trigger paging.
     */
    protected int lastVisiblePosition = 0;

    /**
     * pageIndex is already updated when this runs; the implementation must report its outcome to
     * the given callback for the list to advance.
     */
    protected abstract void requestData(LFMtopRequestListner callback);

    protected String tag() {
        return this.getClass().getSimpleName();
    }

    protected void onRequestComplete() {

    }

    /**
     * Consulted only when isAutoLoadEnabled returns false.
     */
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * 是否支持自动加载下一页
     */
    protected boolean isAutoLoadEnabled() {
        return false;
    }

    /**
     * 是否处理应答结果（子类有特殊需求可以重载：比如showEmptyState()方法）
     */
    protected boolean shouldAutoHandleResponse() {
        return true;
    }

    /**
     * 列表类型
     */
    protected abstract int getListType();

    /**
     * 创建Adapter
     */
    protected abstract BaseListAdapter<T> createAdapter();

    //parseResponse: just parse json from mtop response

    /**
     * 是否有更多数据
     */
    protected abstract boolean hasMorePages();

    /**
     * replace(mDataList) 之前
     */
    protected void onBeforeReplaceData() {

    }

    protected void onPrepareRequest() {

    }

    /**
     * Called only for responses whose ret code is SUCCESS. A null or empty result counts as no
     * data: the empty state on page 1, the end footer on later pages.
     */
    protected abstract List<T> parseResponse(MtopResponse response);

    /**
     * 刷新UI，已经完成数据加载
     */
    protected void updateListUi() {
        // Without the refresh layout nothing is applied, not even to the adapter.
        if (mSmartRefreshLayout == null) {
            return;
        }

        finishRefresh();

        // Chooses between replacing and appending: a first-page request replaces the adapter
        // contents and marks this list type refreshed in CacheTimeStore. Later pages append,
        // because mDataList holds only the newest page.
        if (isFirstPageRequest) {
            onBeforeReplaceData();
            if (mAdapter != null) {
                mAdapter.replace(mDataList);
            }
            LogUtil.d("zc", "replace(mDataList) complete time =  " + System.currentTimeMillis());
            CacheTimeStore.getInstance().markUpdated(getListType());
            if (mHeader != null) {
                mHeader.setLastUpdateTime(new java.util.Date(CacheTimeStore.getInstance().getLastUpdated(getListType())));
            }
        } else {
            if (mAdapter != null) {
                mAdapter.append(mDataList);
            }
        }

        // footerView stays null when initFooterView found no inflater; the footer states are then
        // skipped.
        if(footerView == null){
            return ;
        }

        // Asked after the page is applied, so the footer reflects the data just shown.
        if (hasMorePages() == false) {
            showFooterFinal();
        } else {
            showFooterLoading();
        }
    }

    protected Mode getRefreshMode() {
        return Mode.PULL_FROM_START;
    }

    /**
     * handle empty state click button action
     */
    protected void handleRetryEvent(View v) {
        // Retry always restarts from page 1.
        loadData(true);
    }

    protected void initView(View view) {
    }


    private AbsListView.OnScrollListener externalScrollListener;

    /**
     * Forwards each event to externalScrollListener first, then applies this class's paging rules.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (externalScrollListener != null) {
                externalScrollListener.onScrollStateChanged(view, scrollState);
            }
            // Auto-load fires at half the item count on idle or touch scroll. With 20 items it
            // fires once lastVisiblePosition reaches 10. Load-more needs the idle state and
            // lastVisiblePosition of 20 or more, past the last item's own index of 19.
            int itemCount = mAdapter.getCount();
            if (isAutoLoadEnabled()) {
                if (!isLoadingMore && isScrollEndingState(scrollState)
                        && lastVisiblePosition >= itemCount / 2 && hasMorePages()) {
                    loadNextPageOnScroll(scrollState);
                }
                onScrollStateSettled(scrollState);
            } else if (isLoadMoreEnabled()) {
                if (!isLoadingMore
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisiblePosition >= itemCount && hasMorePages()) {
                    showFooterLoading();
                    isLoadingMore = true;
                    loadData(false);
                }
                onScrollStateSettled(scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if(externalScrollListener!=null){
                externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // For example, firstVisibleItem 5 with 8 visible rows gives 12.
            lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
        }
    };

    protected void onScrollStateSettled(int scrollState) {
    }

    /**
     * Idle and touch scroll count as ending states; fling does not.
     */
    protected boolean isScrollEndingState(int scrollState) {
        return (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    /**
     * The text and colour change only when UIUtil.setGone reports true.
     */
    private void showFooterLoading() {
        if (UIUtil.setGone(footerProgressBar, false)) {
            footerText.setText(getActivitySafely().getResources().getString(R.string.lf_found_footer_progress));
            footerText.setTextColor(getActivitySafely().getResources().getColor(R.color.lf_TextColorBlack));
        }
    }

    private void showFooterFinal() {
        if (UIUtil.setGone(footerProgressBar, true)) {
            footerText.setText(getActivitySafely().getResources().getString(R.string.lf_found_footer_final));
            footerText.setTextColor(getActivitySafely().getResources().getColor(R.color.lf_color_c6c6c6));
        }
    }

    private void showFooterFailed() {
        if (UIUtil.setGone(footerProgressBar, true)) {
            footerText.setText(getActivitySafely().getResources().getString(R.string.lf_found_footer_faile));
            footerText.setTextColor(getActivitySafely().getResources().getColor(R.color.lf_color_c6c6c6));
        }
    }

    public boolean isFirstLoad() {
        return mIsFirstLoad;
    }

    public void setIsFirstLoad(boolean isFirstLoad) {
        this.mIsFirstLoad = isFirstLoad;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("BaseListFragment","touch onCreate = "+tag());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d("BaseListFragment","touch onActivityCreated = "+tag()+":"+isFirstLoad());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.d("zc", "setUserVisibleHint and tag =  " + tag() + ",isVisibleToUser =" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

        isUserVisible = isVisibleToUser;

        // 首次对用户可见时加载第一页
        if (isUserVisible && !isFirstLoad() && !hasLoadedOnVisible) {
            loadData(true);
            hasLoadedOnVisible = true;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 视图创建之后：创建Adapter、初始化Footer，需要时请求第一页
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    protected void initView2(View view, final Bundle savedInstanceState) {
        // initFooterView ends in setupRefreshAndScroll, which attaches mAdapter to the list, so
        // createAdapter has to run first.
        super.initView2(view, savedInstanceState);
        mAdapter = createAdapter();
        initView(view);
        initFooterView();

        //如果存在子类的情况下，需要修改Adapter的初始化必须比initFooterView早，否则会导致setAdaper异常
        LogUtil.d("BaseListFragment","touch afterCreate = "+tag() +":" + mIsFirstLoad + ",mIsUserVisibleHint = "+isUserVisible);
        // Covers the case where the fragment was already visible or marked as first load before
        // its view existed.
        if (isFirstLoad() || isUserVisible) {
            loadData(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super so this class's state is dropped before the base view teardown.
        hasLoadedOnVisible = false;

        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }

        if (autoScrollHandler != null) {
            autoScrollHandler = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued results and a pending timeout. Nulling the handler makes the listener
        // callbacks skip their sends, since they check for null first.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initFooterView() {
        // With no inflater, the footer, listeners and adapter are never attached, because
        // setupRefreshAndScroll is reached only below.
        if (mInflater == null) {
            return;
        }

        footerView = mInflater.inflate(R.layout.lf_found_listview_footer, null);
        // Fixed footer height of 52 dp across the full width.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(52.0F));
        footerView.setLayoutParams(layoutParams);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.found_listview_footer_progressBar);
        footerText = (TextView) footerView.findViewById(R.id.found_listview_footer_text);
        footerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping retries only while the footer shows the failure text. After a failed
                // page 3, pageIndex is back at 2, and loadData(false) requests page 3 again.
                if (getActivitySafely().getResources().getString(R.string.lf_found_footer_faile).equals(footerText.getText().toString())) {
                    loadData(false);
                }
            }
        });
        setupRefreshAndScroll();
    }

    private void setupRefreshAndScroll() {
        // Maps the mode onto the layout's switches: DISABLED turns off refresh, load-more and
        // overscroll drag; PULL_FROM_START enables refresh only; PULL_FROM_END load-more only;
        // BOTH enables both.
        Mode mode = getRefreshMode();
        if (mSmartRefreshLayout != null) {
            if (Mode.DISABLED.equals(mode)) {
                mSmartRefreshLayout.setEnableRefresh(false);
                mSmartRefreshLayout.setEnableLoadMore(false);
                mSmartRefreshLayout.setEnableOverScrollDrag(false);
            } else if (Mode.PULL_FROM_START.equals(mode)) {
                mSmartRefreshLayout.setEnableRefresh(true);
                mSmartRefreshLayout.setEnableLoadMore(false);
                mSmartRefreshLayout.setEnableOverScrollDrag(true);
            } else if (Mode.PULL_FROM_END.equals(mode)) {
                mSmartRefreshLayout.setEnableRefresh(false);
                mSmartRefreshLayout.setEnableLoadMore(true);
                mSmartRefreshLayout.setEnableOverScrollDrag(true);
            } else if (Mode.BOTH.equals(mode)) {
                mSmartRefreshLayout.setEnableRefresh(true);
                mSmartRefreshLayout.setEnableLoadMore(true);
                mSmartRefreshLayout.setEnableOverScrollDrag(true);
            }
        }

        if (mHeader != null) {
            mHeader.setLastUpdateTime(new java.util.Date(CacheTimeStore.getInstance().getLastUpdated(getListType())));
        }

        if (!isLoadMoreEnabled()) {
            isAutoLoadEnabled();
        }

        if (mSmartRefreshLayout != null) {
            // Only onRefresh does work here. Paging comes from the scroll listener, not from the
            // layout's load-more callback.
            mSmartRefreshLayout.setOnRefreshListener((OnRefreshListener) new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                }

                @Override
                public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                    // Offline, no request is sent: a toast appears and the refresh animation is
                    // closed after 1000 ms.
                    if(!NetWorkUtil.isNetworkConnected(activity)){
                        ToastUtil.showHeaderToast(UIUtil.getContext(), "数据请求失败");
                        mSmartRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishRefresh();
                            }
                        }, 1000);
                        return;
                    }
                    // Arms the 30 s timeout before requesting, so a lost response still ends the
                    // refresh.
                    startRefreshTimeout();
                    LogUtil.d("zc", "request time = " + System.currentTimeMillis());

                    loadData(true);
                }
            });
        }



        if(mListView != null){
            // PauseOnScrollListener with both flags false keeps image loading running during
            // scroll and fling, and still forwards events to mOnScrollListener.
            mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, mOnScrollListener));
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // Runs before setAdapter, so a subclass can configure the list view before the adapter is
        // attached.
        setupListView(mSmartRefreshLayout, mListView);
        if(mListView != null){
            mListView.setAdapter(mAdapter);
        }

    }

    protected void setupListView(SmartRefreshLayout pullToRefreshListView, ListView listView) {

    }

    protected void startRefreshTimeout() {
        // If no result arrives within 30,000 ms, message 4 finishes the refresh.
        mWeakHandler.sendEmptyMessageDelayed(4, 30000L);
        mIsRefreshing = true;
    }

    protected void loadNextPageOnScroll(int scrollState) {
        // Shows the loading footer and blocks further scroll loads before the request starts.
        showFooterLoading();
        isLoadingMore = true;
        loadData(false);
    }

    protected void loadData(boolean isFirstPage) {
        isFirstPageRequest = isFirstPage;

        // onPrepareRequest runs only for first pages. With pages 1 and 2 loaded, pageIndex is 2,
        // and a next-page call makes it 3.
        if (isFirstPageRequest) {
            pageIndex = 1;
            onPrepareRequest();
        } else {
            pageIndex++;
        }

        LogUtil.d("BaseListFragment",
                "touch requsetData = " + tag()
                        +",isRequsetFirstPage = " + isFirstPage +",mPageIndex = "+pageIndex);
        requestData(mtopRequestListner);

    }

    /**
     * Each callback clears isLoadingMore first, so a failure also lets the next scroll trigger a
     * retry.
     */
    private LFMtopRequestListner mtopRequestListner = new LFMtopRequestListner() {
        @Override
        public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
            super.onSystemError(requestType, mtopResponse, objectExt);
            isLoadingMore = false;
            handleRequestError(null);
        }

        @Override
        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
            super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);
            isLoadingMore = false;
            LogUtil.d("BaseListFragment", "response = " + (mtopResponse != null ? mtopResponse.getDataJsonObject() : null));
            Message msg = new Message();

            // Only ret code SUCCESS is parsed; any other code, or a null response, follows the
            // error path.
            if (mtopResponse != null && mtopResponse.getRetCode().equals("SUCCESS")) {
                mDataList = parseResponse(mtopResponse);
                LogUtil.d("zc","parse json complete time = "+System.currentTimeMillis());
                if (mDataList != null && mDataList.size() > 0) {
                    msg.what = 1;
                } else {
                    // An empty later page leaves msg.what at 0. The handler matches no case but
                    // still cancels the timeout and calls onRequestComplete. The page counter is
                    // stepped back and the end footer is posted.
                    if (pageIndex <= 1) {
                        msg.what = 3;
                    } else {
                        decrementPageIndex();
                        showEndFooterLater();
                    }
                }

                LogUtil.d("BaseListFragment","touch onCompleted tag = "+tag()+",message.what = "+msg.what);
                if (mWeakHandler != null) {
                    mWeakHandler.sendMessage(msg);
                }
            } else {
                handleRequestError(null);
            }
        }

        @Override
        public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
            super.onError(requestType, mtopResponse, objectExt);
            isLoadingMore = false;
            handleRequestError(null);
        }
    };

    /**
     * A failed first page sends message 2, which shows the network-style empty state. A later page
     * shows the failure footer and a toast. The decrement then keeps page 1 at 1 and moves page 3
     * back to 2.
     */
    private void handleRequestError(LFHttpClient.OkHttpResponse<String> response) {
        if (pageIndex == 1) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = response;

            if (mWeakHandler != null) {
                mWeakHandler.sendMessage(msg);
            }
        } else {
            showLoadFailToast();
        }

        decrementPageIndex();
    }

    /**
     * Posted through the handler so the footer and toast change in its message queue rather than
     * inside the callback.
     */
    private void showLoadFailToast() {
        if (mWeakHandler != null) {
            mWeakHandler.post(new Runnable() {
                @Override
                public void run() {
                    showFooterFailed();
                    ToastUtil.showToast(AppContext.getContext(), "数据加载失败");
                }
            });
        }
    }

    /**
     * Posted through the handler, like the failure footer, so the end state is set in its message
     * queue rather than inside the callback.
     */
    private void showEndFooterLater() {
        if (mWeakHandler != null) {
            mWeakHandler.post(new Runnable() {
                @Override
                public void run() {
                    showFooterFinal();
                }
            });
        }
    }

    /**
     * Steps back after a failed or empty page. Clamping keeps the counter one-based: 1 stays 1
     * instead of becoming 0.
     */
    private void decrementPageIndex() {
        pageIndex--;
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
    }

    protected Activity getActivitySafely() {
        // Prefers the activity saved in onAttach and falls back to getActivity.
        return activity == null ? getActivity() : activity;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("BaseListFragment", "--onHiddenChanged--");
    }


    //空页面布局样式的设置
    @Override
    protected void setViewVisible(View emptyView, boolean isNetExpection) {
        super.setViewVisible(emptyView, isNetExpection);
        TextView title = (TextView) emptyView.findViewById(R.id.textLoadEmpty);
        TextView summary = (TextView) emptyView.findViewById(R.id.textLoadEmptySummary);
        Button action = (Button) emptyView.findViewById(R.id.buttonLoadEmpty);

        // Both branches label the button as retry and route it to handleRetryEvent. The no-content
        // branch also forces the button visible.
        if (isNetExpection) {
            title.setText(R.string.lf_text_net_exception);
            summary.setText(R.string.lf_text_retry_summary);
            action.setText(R.string.lf_text_retry);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRetryEvent(v);
                }
            });
        } else {
            title.setText(R.string.lf_text_no_content_title);
            summary.setText(R.string.lf_text_no_content_summary);

            action.setVisibility(View.VISIBLE);
            action.setText(R.string.lf_text_retry);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRetryEvent(v);
                }
            });

        }
        UIUtil.addClickEffect(action);
    }

    public void onEventMainThread(NetworkChangeEvent event) {
        // Reloads page 1 when the event reports a mobile or WiFi connection and mViewState equals
        // 1.
        if (isNetworkConnected(event) && mViewState == 1) {
            loadData(true);
        }
    }

    private boolean isNetworkConnected(NetworkChangeEvent event) {
        NetworkState.ConnectivityType connectivityType = event.getConnectivityType();
        // Any other connectivity type is treated as not connected.
        return connectivityType == NetworkState.ConnectivityType.MOBILE
                || connectivityType == NetworkState.ConnectivityType.WIFI;
    }
}
