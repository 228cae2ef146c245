/*
 * Pages server data into a ListView inside a SmartRefreshLayout, with pull-to-refresh, a footer
 * row that shows loading, end or failure, and optional loading of the next page while scrolling.
 * requestData sets the page index and calls the subclass's requestPage with one shared listener.
 * On success the listener parses the response into mDataList and posts a what code to the
 * WeakHandler: 1 for data, 2 for a first-page error, 3 for an empty first page, and 4 for the
 * refresh timeout. The handler then replaces or appends adapter rows, shows an empty state, or
 * ends the refresh. initView2 must create the adapter before initFooterView, which sets up the
 * refresh layout and binds that adapter; failures roll mPageIndex back so the same page is
 * requested again.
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.CacheTimeStore;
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

/**
 * 已处理state布局
 * 下拉刷新和上啦加载更多（使用超类的state状态机来显示空页面）
 * 基类Fragment
 *
 * @param <T> 要绑定的数据类型
 */
public abstract class BasePullRefreshListViewFragment<T> extends BaseListStateViewFragment {
    /**
     * Patch hook used across the class: each method first asks AndroidInstantRuntime whether a
     * replacement is registered under its id and, if so, passes the call to ipc$dispatch; methods
     * that return right after the dispatch skip their own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Set in onAttach; getHostActivity prefers it over getActivity for loading resources.
     */
    protected Activity attachedActivity;

    /**
     * When non-null, it gets every scroll callback before this class runs its own paging logic.
     */
    private AbsListView.OnScrollListener externalScrollListener;
    /**
     * 是否请求第一页
     */
    private boolean isRequestFirstPage;
    private AutoScrollHandler autoScrollHandler;
    /**
     * 是否在后台已经执行了刷新
     */
    private boolean mIsRefreshing = false;
    /**
     * Read through isFirstLoad. When true, initView2 requests page 1 without waiting for a
     * visibility hint, and setUserVisibleHint skips its own request.
     */
    private boolean mIsFirstLoad = false;
    /**
     * Turns the what codes posted by the request listener and by startRefreshing into UI changes,
     * so parsing results reach the adapter through this handler's queue.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        private static transient IpChange $ipChange;

        @Override
        public boolean handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "13029")) {
                return (Boolean) change.ipc$dispatch("13029", new Object[]{this, msg});
            }
            // Any handled message, a timeout included, cancels other pending 30-second timeouts
            // queued by startRefreshing, so a late timeout cannot end a refresh whose result
            // already arrived.
            mWeakHandler.removeMessages(4);
            switch (msg.what) {
                case 1:
                    mIsRefreshing = false;
                    // For page 1, a false isTouchAllowed drops the result: mDataList keeps the
                    // parsed page but the adapter, header time and footer are not updated.
                    if (mPageIndex == 1 && !isTouchAllowed()) {
                        LogUtil.d("BaseListFragment", "touch deny AutoHandleResponse");
                    } else {
                        updateAdapterData();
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
                case 4: //无回调超时
                    // mIsRefreshing is false when a result already cleared it, or when no refresh
                    // was started; only a refresh still waiting after 30 s is finished here.
                    if (mIsRefreshing) {
                        mIsRefreshing = false;
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }
                    break;
            }
            // Runs after every code, including a what value that matches no case, so subclasses
            // are told after each handled message.
            onRefreshFinished();
            // Under Handler.Callback, returning false lets the handler's own handleMessage run as
            // well.
            return false;
        }
    });
    /**
     * 当前请求页数
     */
    protected int mPageIndex = 1;
    /**
     * 是否加载数据中
     */
    private boolean isLoadingMore = false;
    /**
     * Zero-based index of the last visible row, taken from onScroll as first + visible - 1; for
     * example, first 10 with 8 visible gives 17.
     */
    protected int lastVisibleItem = 0;
    /**
     * Installed through PauseOnScrollListener in setupRefreshLayout, which forwards the list's
     * scroll events here.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "13907")) {
                change.ipc$dispatch("13907", new Object[]{this, view, scrollState});
                return;
            }
            if (externalScrollListener != null) {
                externalScrollListener.onScrollStateChanged(view, scrollState);
            }

            // Counts the adapter's rows only, so mAdapter must already exist from createAdapter
            // when scrolling starts.
            int mDataCount = mAdapter.getCount();
            int totalItemCount = mDataCount;

            // Auto loading wins over scroll loading: this branch always returns, so the
            // bottom-of-list check below never runs when it is on.
            if (isAutoLoadEnabled()) {
                //如果是自动加载,可以在翻到一半时预加载了
                //当前不是加载中，并且是可触发加载的滚动状态，并且已滚过一半，则开始自动加载
                if (!isLoadingMore && isIdleScrollState(scrollState) && lastVisibleItem >= mDataCount / 2) {
                    //并且没有更多数据,则不触发拦截操作
                    if (hasMoreData()) {
                        // Preloads once the last visible index reaches half the rows: with 20
                        // rows, index 10 while idle or touch-scrolling starts the next page.
                        // isLoadingMore blocks repeats until the listener clears it.
                        loadMoreData(scrollState);
                    }
                }

                onScrollStateUpdate(scrollState);

                return;
            }

            // 如果不是滚动到底部加载更多方式，则直接返回,不再触发以下操作
            if (!isScrollLoadEnabled()) {
                // With both loading modes off, onScrollStateUpdate is not called either.
                return;
            }

            //当前不在加载中，滚动停止且已到底部，并且还有更多数据时加载下一页
            if (!isLoadingMore
                    && scrollState == SCROLL_STATE_IDLE
                    && lastVisibleItem >= totalItemCount && hasMoreData()) {
                // Compares a zero-based index with a row count: with 20 adapter rows this fires
                // only when lastVisibleItem is 20 or more and the list is idle.
                showFooterLoading();
                isLoadingMore = true;
                requestData(false);
            }

            onScrollStateUpdate(scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "13923")) {
                change.ipc$dispatch("13923", new Object[]{this, view, firstVisibleItem, visibleItemCount, totalItemCount});
                return;
            }

            if (externalScrollListener != null) {
                externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
            // Updated on every scroll so onScrollStateChanged can compare the latest position with
            // the row count.
            lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        }
    };

    /**
     * 子类需要使用的数据缓存集合
     */
    protected List<T> mDataList;
    /**
     * 绑定数据适配器
     */
    private BaseListAdapter<T> mAdapter;
    private boolean userVisibleLoadDone;
    /**
     * Last visibility hint received. initView2 reads it so a hint that arrived before the view
     * existed still triggers the first load.
     */
    private boolean isUserVisible;
    /**
     * 默认加载更多有一个footerview
     */
    protected View footerView;
    protected ProgressBar footerProgressBar;
    protected TextView footerText;

    /**
     * Used only to label log lines; defaults to the runtime class's simple name.
     */
    protected String tag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13113")) {
            return (String) change.ipc$dispatch("13113", new Object[]{this});
        }

        return this.getClass().getSimpleName();
    }

    /**
     * The subclass sends the request for mPageIndex and reports to the given listener; requestData
     * always passes mRequestListener.
     */
    protected abstract void requestPage(LFHttpClient.RequestListener<String> listener);

    /**
     * Hook called by the handler after each message it handles; empty by default.
     */
    protected void onRefreshFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13103")) {
            change.ipc$dispatch("13103", new Object[]{this});
            return;
        }

    }


    /**
     * 是否滚动到底部加载更多
     *
     * @return true 表示启用，false 表示不启用
     */
    protected boolean isScrollLoadEnabled() {
        // Off by default. When on and isAutoLoadEnabled is off, the next page loads only once the
        // list stops with lastVisibleItem at or past the row count.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13137")) {
            return (Boolean) change.ipc$dispatch("13137", new Object[]{this});
        }

        return false;
    }

    /**
     * 是否自动加载更多
     *
     * @return true 表示启用，false 表示不启用
     */
    protected boolean isAutoLoadEnabled() {
        // Off by default. When on, onScrollStateChanged uses the half-way preload and ignores
        // isScrollLoadEnabled.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13160")) {
            return (Boolean) change.ipc$dispatch("13160", new Object[]{this});
        }

        return false;
    }

    /**
     * 返回 false 时不处理第一页的请求结果
     */
    protected boolean isTouchAllowed() {
        // Default true, so page-1 results are applied; the handler checks this only when
        // mPageIndex is 1.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13193")) {
            return (Boolean) change.ipc$dispatch("13193", new Object[]{this});
        }

        return true;
    }

    /**
     * hook to get cache type
     */
    protected abstract int getCacheType();

    /**
     * hook to generate adapter
     */
    protected abstract BaseListAdapter<T> createAdapter();


    /**
     * 没有更多数据了，就不要请求啦！
     */
    protected abstract boolean hasMoreData();

    /**
     * before data replace callback hook to use...
     */
    protected void onDataReplaced() {
        // Called by updateAdapterData just before a first-page result replaces the adapter's rows.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13268")) {
            change.ipc$dispatch("13268", new Object[]{this});
        }
    }

    protected void onFirstPageRequest() {
        // Called by requestData each time page 1 is requested, after mPageIndex is reset to 1 and
        // before requestPage.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13558")) {
            change.ipc$dispatch("13558", new Object[]{this});
        }
    }

    /**
     * parse server data
     */
    protected abstract List<T> parseResponse(LFHttpClient.OkHttpResponse<String> response);

    /**
     * 初始化UI
     */
    protected void initView(View root) {
        // Called from initView2 after createAdapter and before initFooterView, so the adapter
        // exists but the list is not yet bound to it.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13382")) {
            change.ipc$dispatch("13382", new Object[]{this, root});
        }
    }

    /**
     * 关注滚动状态改变
     *
     * @param state 当前滚动状态
     */
    protected void onScrollStateUpdate(int state) {
        // Called at the end of onScrollStateChanged when either loading mode is on.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13480")) {
            change.ipc$dispatch("13480", new Object[]{this, state});
        }
    }


    /**
     * 是否是可触发自动加载的滚动状态
     *
     * @return true 表示是空闲或触摸滚动状态
     */
    protected boolean isIdleScrollState(int scrollState) {
        // Touch scrolling counts too, so auto loading can start while the finger drags, but not
        // during a fling.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13498")) {
            return (Boolean) change.ipc$dispatch("13498", new Object[]{this, scrollState});
        }

        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
    }

    /**
     * ui 刷新
     */
    protected void updateAdapterData() {
        // Handles what code 1. isRequestFirstPage from the latest requestData chooses replace or
        // append, and mDataList holds only the page just parsed, not the whole list.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13118")) {
            change.ipc$dispatch("13118", new Object[]{this});
            return;
        }

        // Without a refresh layout the result is dropped entirely, including the adapter update.
        if (mSmartRefreshLayout == null) {
            return;
        }

        // Ends the refresh before the rows change, for both a refresh and a next page.
        finishRefresh();

        // 判断是刷新还是加载更多
        if (isRequestFirstPage) {// 刷新
            onDataReplaced();
            if (mAdapter != null) {
                mAdapter.replace(mDataList);
            }
            LogUtil.d("zc", "replace(mDataList) complete time =  " + System.currentTimeMillis());
            // Only a first-page result stamps the cache time for getCacheType, and the header
            // shows that same stored time.
            CacheTimeStore.getInstance().markUpdated(getCacheType());
            if (mHeader != null) {
                mHeader.setLastUpdateTime(new java.util.Date(CacheTimeStore.getInstance().getLastUpdated(getCacheType())));
            }
        } else {// 加载更多
            if (mAdapter != null) {
                mAdapter.addAll(mDataList);
            }
        }

        // hasMoreData is asked after the adapter update, so the footer reflects the page just
        // added.
        if (footerView != null) {
            if (!hasMoreData()) {
                showFooterFinal();
            } else {
                showFooterLoading();
            }
        }
    }

    /**
     * Default lets the user pull down to refresh only; setupRefreshLayout maps the mode to the
     * layout's switches.
     */
    protected Mode getPullMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13177")) {
            return (Mode) change.ipc$dispatch("13177", new Object[]{this});
        }

        return Mode.PULL_FROM_START;
    }

    /**
     * Retrying from the empty or error layout always reloads from page 1.
     */
    protected void handleRetryEvent(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13201")) {
            change.ipc$dispatch("13201", new Object[]{this, v});
            return;
        }

        requestData(true);
    }

    /**
     * 显示底部视图加载中
     */
    private void showFooterLoading() {
        // Text and color change only when UIUtil.setGone returns true for the progress bar.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13222")) {
            change.ipc$dispatch("13222", new Object[]{this});
            return;
        }

        if (UIUtil.setGone(footerProgressBar, false)) {
            // Resources come through getHostActivity, so this needs the fragment to have a host
            // activity.
            footerText.setText(getHostActivity().getResources().getString(R.string.lf_found_footer_progress));
            footerText.setTextColor(getHostActivity().getResources().getColor(R.color.lf_TextColorBlack));
        }
    }

    /**
     * Same pattern as the loading state, with the progress bar flag set to true and the
     * end-of-list text.
     */
    private void showFooterFinal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13247")) {
            change.ipc$dispatch("13247", new Object[]{this});
            return;
        }

        // 设置底部视图
        if (UIUtil.setGone(footerProgressBar, true)) {
            footerText.setText(getHostActivity().getResources().getString(R.string.lf_found_footer_final));
            footerText.setTextColor(getHostActivity().getResources().getColor(R.color.lf_color_c6c6c6));
        }
    }

    /**
     * Sets the failure text, which is the exact string the footer click listener compares against
     * before retrying.
     */
    private void showFooterFailed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13249")) {
            change.ipc$dispatch("13249", new Object[]{this});
            return;
        }

        // 设置底部视图
        if (UIUtil.setGone(footerProgressBar, true)) {
            footerText.setText(getHostActivity().getResources().getString(R.string.lf_found_footer_faile));
            footerText.setTextColor(getHostActivity().getResources().getColor(R.color.lf_color_c6c6c6));
        }
    }

    /**
     * Returns mIsFirstLoad; initView2 and setUserVisibleHint use it to decide the first request.
     */
    public boolean isFirstLoad() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13274")) {
            return (Boolean) change.ipc$dispatch("13274", new Object[]{this});
        }

        return mIsFirstLoad;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13298")) {
            change.ipc$dispatch("13298", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        LogUtil.d("BaseListFragment", "touch onCreate = " + tag());
    }

    @Override
    public void onAttach(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13311")) {
            change.ipc$dispatch("13311", new Object[]{this, context});
            return;
        }

        super.onAttach(context);

        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        attachedActivity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13319")) {
            change.ipc$dispatch("13319", new Object[]{this, savedInstanceState});
            return;
        }

        super.onActivityCreated(savedInstanceState);
        LogUtil.d("BaseListFragment", "touch onActivityCreated = " + tag() + ":" + isFirstLoad());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13323")) {
            change.ipc$dispatch("13323", new Object[]{this, isVisibleToUser});
            return;
        }

        // Logs every hint with the tag, before the superclass is told.
        LogUtil.d("zc", "setUserVisibleHint and tag =  " + tag() + ",isVisibleToUser =" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so initView2 can still load when the hint came before the view existed.
        isUserVisible = isVisibleToUser;
        if (isUserVisible) {
            // Requests page 1 at most once per view: userVisibleLoadDone blocks later hints until
            // onDestroyView resets it.
            if (!isFirstLoad() && !userVisibleLoadDone) {
                requestData(true);
                userVisibleLoadDone = true;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13345")) {
            change.ipc$dispatch("13345", new Object[]{this, view, savedInstanceState});
            return;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView2(View view, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13370")) {
            change.ipc$dispatch("13370", new Object[]{this, view, savedInstanceState});
            return;
        }

        super.initView2(view, savedInstanceState);

        // Must run before initView and initFooterView, because setupRefreshLayout binds this
        // adapter to the list.
        mAdapter = createAdapter();

        initView(view);
        initFooterView();
        LogUtil.d("BaseListFragment", "touch initView2 = " + tag() + ":" + mIsFirstLoad + ",mIsUserVisibleHint = " + isUserVisible);
        // Starts the first load when this fragment loads eagerly or is already visible; otherwise
        // setUserVisibleHint starts it later.
        if (isFirstLoad() || isUserVisible) {
            requestData(true);
        }
    }

    @Override
    public void onDestroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13387")) {
            change.ipc$dispatch("13387", new Object[]{this});
            return;
        }

        // Reset so a visibility hint after the view is recreated loads page 1 again.
        userVisibleLoadDone = false;
        // Drops the last parsed page; a later response assigns a fresh list.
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
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13397")) {
            change.ipc$dispatch("13397", new Object[]{this});
            return;
        }

        super.onDestroy();

        if (mWeakHandler != null) {
            // Clears queued messages and posted runnables, including the refresh timeout; later
            // listener calls check for null before sending.
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
    }

    @Override
    public void onDetach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13426")) {
            change.ipc$dispatch("13426", new Object[]{this});
            return;
        }

        super.onDetach();
    }


    /**
     * 初始化底部View
     */
    private void initFooterView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13432")) {
            change.ipc$dispatch("13432", new Object[]{this});
            return;
        }

        // Without an inflater it returns before setupRefreshLayout, so neither the refresh
        // listener nor the adapter gets bound.
        AbsListView.LayoutParams layoutParams = null;
        if (mInflater == null) {
            return;
        }
        footerView = mInflater.inflate(R.layout.lf_found_listview_footer, null);

        // Full width and 52 dp tall, converted to pixels by Utils.DpToPx.
        layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.DpToPx(52f));

        footerView.setLayoutParams(layoutParams);

        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.found_listview_footer_progressBar);
        footerText = (TextView) footerView.findViewById(R.id.found_listview_footer_text);
        footerText.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "13989")) {
                    change.ipc$dispatch("13989", new Object[]{this, v});
                    return;
                }

                // Retries only when the footer shows the failure text. requestData(false) adds one
                // to the page that was rolled back, so a failed page 2 goes back to 1 and the
                // click asks for 2 again.
                if (getHostActivity().getResources().getString(R.string.lf_found_footer_faile).equals(footerText.getText().toString())) {
                    //刷新加载数据
                    requestData(false);
                }
            }
        });
        // Runs only once the footer views exist, since the footer helpers later read
        // footerProgressBar and footerText.
        setupRefreshLayout();
    }

    /**
     * 初始化刷新和加载更多控件，包括listview adapter滚动监听器等
     */
    private void setupRefreshLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13454")) {
            change.ipc$dispatch("13454", new Object[]{this});
            return;
        }

        // Each mode sets refresh, load-more and over-scroll drag together; a mode matching none of
        // the four leaves the layout's defaults.
        Mode mode = getPullMode();

        if (mSmartRefreshLayout != null) {
            if (Mode.DISABLED.equals(mode)) {
                //如果不能下拉刷新和上拉加载更多，则捕获的事件失效
                mSmartRefreshLayout.setEnableRefresh(false);
                mSmartRefreshLayout.setEnableLoadMore(false);
                mSmartRefreshLayout.setEnableOverScrollDrag(false);
            } else if (Mode.PULL_FROM_START.equals(mode)) {
                //下拉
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

        // Shows the stored update time for this cache type before any new data arrives.
        if (mHeader != null) {
            mHeader.setLastUpdateTime(new java.util.Date(CacheTimeStore.getInstance().getLastUpdated(getCacheType())));
        }

        if (!isScrollLoadEnabled()) {
            isAutoLoadEnabled();
        }

        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshListener((OnRefreshListener) new OnRefreshLoadMoreListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "14099")) {
                        change.ipc$dispatch("14099", new Object[]{this, refreshLayout});
                        return;
                    }

                    // Without a network connection no request is sent and startRefreshing is not
                    // called, so no timeout is queued. finishRefresh is called on the layout after 1000 ms
                    // instead.
                    if (!NetWorkUtil.isNetworkConnected(attachedActivity)) {
                        // Uses the layout field, not the refreshLayout argument, to post the
                        // delayed finish.
                        ToastUtil.showHeaderToast(UIUtil.getContext(), "\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                        mSmartRefreshLayout.postDelayed(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "14259")) {
                                    change.ipc$dispatch("14259", new Object[]{this});
                                    return;
                                }

                                refreshLayout.finishRefresh();
                            }
                        }, 1000L);

                        return;
                    }

                    // The timeout is queued before the request, so a response that comes right
                    // away still finds it and cancels it in the handler.
                    startRefreshing();
                    LogUtil.d("zc", "request time = " + System.currentTimeMillis());
                    // A pull always reloads from page 1, replacing the adapter rows on success.
                    requestData(true);
                }

                @Override
                public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "14085")) {
                        change.ipc$dispatch("14085", new Object[]{this, refreshLayout});
                        return;
                    }

                }
            });
        }


        if (mListView != null) {
            // Both pause flags are false, so image loading keeps going during scroll and fling
            // while events pass through to mOnScrollListener.
            mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, mOnScrollListener));
        }

        if (mListView != null) {
            mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }
        // Subclass hook runs after listeners are set and before the adapter is attached.
        bindListView(mSmartRefreshLayout, mListView);
        if (mListView != null) {
            mListView.setAdapter(mAdapter);
        }
    }

    protected void bindListView(SmartRefreshLayout mSmartRefreshLayout, ListView mListView) {
        // Empty by default apart from the dispatch.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13168")) {
            change.ipc$dispatch("13168", new Object[]{this, mSmartRefreshLayout, mListView});
        }
    }


    /**
     * 刷新数据
     */
    protected void startRefreshing() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13462")) {
            change.ipc$dispatch("13462", new Object[]{this});
            return;
        }

        // 30秒不回调，超时后结束刷新
        mWeakHandler.sendEmptyMessageDelayed(4, 30000L);
        mIsRefreshing = true;
    }


    /**
     * 执行加载更多任务
     *
     * @param state 当前滚动状态
     */
    protected void loadMoreData(int state) {
        // Shows the footer spinner and sets isLoadingMore before the request, so scroll events do
        // not start a second load until the listener clears it.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13516")) {
            change.ipc$dispatch("13516", new Object[]{this, state});
            return;
        }

        showFooterLoading();
        isLoadingMore = true;
        requestData(false);
    }

    /**
     * 请求数据，isFirstPage 为 true 时从第一页重新请求，否则请求下一页
     */
    protected void requestData(boolean isFirstPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13539")) {
            change.ipc$dispatch("13539", new Object[]{this, isFirstPage});
            return;
        }

        // Kept for updateAdapterData to read when the result arrives; if another requestData runs
        // first, the later call's value is the one used.
        this.isRequestFirstPage = isFirstPage;
        // if refresh operation occurs, pageIndex will be reset
        if (isRequestFirstPage) {
            mPageIndex = 1;
            onFirstPageRequest();
        } else {
            // Next page: for example, 1 becomes 2; failures and empty pages undo this through
            // rollbackPageIndex.
            mPageIndex++;
        }

        LogUtil.d("BaseListFragment", "touch requsetData = " + tag() + ",isRequsetFirstPage = " + isFirstPage + ",mPageIndex = " + mPageIndex);

        // The page number itself is not passed; requestPage reads mPageIndex.
        requestPage(mRequestListener);
    }

    /**
     * 请求数据监听
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        private static transient IpChange $ipChange;

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "13873")) {
                change.ipc$dispatch("13873", new Object[]{this, response});
                return;
            }

            // Cleared first, on both success and failure, so scrolling can trigger the next load
            // again.
            isLoadingMore = false;

            LogUtil.d("BaseListFragment", "response = " + response.responseBody.toString());
            // 创建消息
            final Message message = new Message();
            if (response.isSuccess()) {
                // mDataList becomes just this page; updateAdapterData appends or replaces with it.
                mDataList = parseResponse(response);

                LogUtil.d("zc", "parse json complete time = " + System.currentTimeMillis());

                // 加载数据成功
                if ((mDataList != null && mDataList.size() > 0)) {
                    message.what = 1;
                } else {
                    // mPageIndex is 1 for a first-page request, giving code 3. An empty later
                    // page, for example page 3, rolls back to 2 and shows the end footer.
                    if (mPageIndex <= 1) {
                        message.what = 3;
                    } else {
                        // 加载更多时数据不返回，说明已经是最后一页，撤销pageIndex加1
                        rollbackPageIndex();
                        showNoMoreDataLater();
                    }
                }

                LogUtil.d("BaseListFragment", "touch onCompleted tag = " + tag() + ",message.what = " + message.what);
                if (mWeakHandler != null) {
                    mWeakHandler.sendMessage(message);
                }
            } else {// 后台响应请求失败,处理错误

                // A non-success response has no object attached; the first-page error message then
                // carries null.
                handleRequestFailure(null);
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "13883")) {
                change.ipc$dispatch("13883", new Object[]{this, response});
                return;
            }

            isLoadingMore = false;

            LogUtil.d("BaseListFragment", "result Failed src:" + response.url);
            LogUtil.d("BaseListFragment", "result Failed errCode:" + response.code);
            LogUtil.d("BaseListFragment", "result Failed body:" + response.responseBody);

            // Handles the UI first, then gives subclasses the raw response.
            handleRequestFailure(response);
            onRequestFailed(response);
        }

    };

    /**
     * 请求失败
     *
     * @param okHttpResponse 响应错误
     */
    private void handleRequestFailure(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13565")) {
            change.ipc$dispatch("13565", new Object[]{this, okHttpResponse});
            return;
        }

        //如果是加载第一页有错误
        if (mPageIndex == 1) {
            final Message message = new Message();
            message.what = 2;
            message.obj = okHttpResponse;
            if (mWeakHandler != null) {
                mWeakHandler.sendMessage(message);
            }
        } else {
            // 如果失败则要显示错误
            showLoadFailedToast();
        }

        // Runs in both branches: page 1 stays 1 through the clamp, and a failed page 3 goes back
        // to 2.
        rollbackPageIndex();
    }

    /**
     * 显示加载数据的错误信息
     */
    private void showLoadFailedToast() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13598")) {
            change.ipc$dispatch("13598", new Object[]{this});
            return;
        }

        if (mWeakHandler != null) {
            // Posted through the handler so the footer and toast change from its queue rather than
            // from the listener's call.
            mWeakHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "13856")) {
                        change.ipc$dispatch("13856", new Object[]{this});
                        return;
                    }

                    showFooterFailed();
                    ToastUtil.showToast(AppContext.getContext(), "\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
                }
            });
        }
    }

    /**
     * 显示没有更多数据了
     */
    private void showNoMoreDataLater() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13633")) {
            change.ipc$dispatch("13633", new Object[]{this});
            return;
        }

        if (mWeakHandler != null) {
            // Posted like the failure toast; it only switches the footer to its end state.
            mWeakHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "14017")) {
                        change.ipc$dispatch("14017", new Object[]{this});
                        return;
                    }

                    showFooterFinal();
                }
            });
        }
    }

    /**
     * 由于加载失败等原因，回滚页码，下次重新请求这一页
     */
    private void rollbackPageIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13640")) {
            change.ipc$dispatch("13640", new Object[]{this});
            return;
        }

        // Never goes below 1: page 1 drops to 0 and is clamped back to 1.
        mPageIndex--;
        if (mPageIndex <= 0) {
            mPageIndex = 1;
        }
    }

    /**
     * 网络请求异常时的回调
     *
     * @param response 错误响应
     */
    protected void onRequestFailed(LFHttpClient.OkHttpResponse<String> response) {
        // Called only from onException, not when onCompleted gets a non-success response; empty by
        // default.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13173")) {
            change.ipc$dispatch("13173", new Object[]{this, response});
        }
    }

    /**
     * 优先返回 attach 时的 Activity
     */
    protected Activity getHostActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13662")) {
            return (Activity) change.ipc$dispatch("13662", new Object[]{this});
        }

        // Falls back to getActivity before onAttach or when the attached context was not stored.
        if (attachedActivity == null) {
            return getActivity();
        }
        return attachedActivity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13704")) {
            change.ipc$dispatch("13704", new Object[]{this, hidden});
            return;
        }

        super.onHiddenChanged(hidden);
        LogUtil.d("BaseListFragment", "--onHiddenChanged--");
    }

    @Override
    protected void setViewVisible(View root, boolean isError) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13782")) {
            change.ipc$dispatch("13782", new Object[]{this, root, isError});
            return;
        }

        // After the superclass sets visibility, this fills in texts; both the error and empty
        // layouts use the same retry, which reloads page 1.
        super.setViewVisible(root, isError);
        // 设置错误布局或者数据为空的布局信息
        TextView emptyTitle = (TextView) root.findViewById(R.id.textLoadEmpty);
        TextView emptySummary = (TextView) root.findViewById(R.id.textLoadEmptySummary);
        Button emptyButton = (Button) root.findViewById(R.id.buttonLoadEmpty);
        if (isError) {
            emptyTitle.setText(R.string.lf_text_net_exception);
            emptySummary.setText(R.string.lf_text_retry_summary);
            emptyButton.setText(R.string.lf_text_retry);
            emptyButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "14037")) {
                        change.ipc$dispatch("14037", new Object[]{this, v});
                        return;
                    }

                    handleRetryEvent(v);
                }
            });

        } else {
            emptyTitle.setText(R.string.lf_text_no_content_title);
            emptySummary.setText(R.string.lf_text_no_content_summary);
            // Only the empty case makes the button visible here; the error case keeps whatever
            // visibility the superclass set.
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setText(R.string.lf_text_retry);
            emptyButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "14160")) {
                        change.ipc$dispatch("14160", new Object[]{this, v});
                        return;
                    }

                    handleRetryEvent(v);
                }
            });
        }
        // Added after either branch, so both button variants get the effect.
        UIUtil.addClickEffect(emptyButton);
    }

    /**
     * 收到网络状态改变消息
     *
     * @param event 网络状态改变事件
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13798")) {
            change.ipc$dispatch("13798", new Object[]{this, event});
            return;
        }

        // Reloads page 1 on a change to mobile or Wi-Fi, and only while mViewState equals 1.
        if (isMobileOrWifi(event)) {
            if (mViewState == 1) {
                requestData(true);
            }
        }
    }

    private boolean isMobileOrWifi(NetworkChangeEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13802")) {
            return (Boolean) change.ipc$dispatch("13802", new Object[]{this, event});
        }

        // Any connectivity type other than these two, including none, gives false.
        NetworkState.ConnectivityType type = event.getConnectivityType();
        return type == NetworkState.ConnectivityType.MOBILE
                || type == NetworkState.ConnectivityType.WIFI;
    }
}
