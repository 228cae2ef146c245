/*
 * Builds a list page: it sets up parsers and a config file, fetches data, and shows it in a
 * RecyclerView inside a pull-to-refresh layout. The constructor creates the ConfigManager.
 * onCreate then prepares the RequestBuilder and starts the first request, either at once or, on
 * Android 9 and below, when the fragment is first shown to the user. Responses come back through
 * onResponse, which sets hasInit and ends the refresh animation. Load-more, refresh and no-more
 * states drive the footer through onLoadMore, onRefresh and setNoMore. Scroll and visibility
 * changes are passed to ScrollStateHelper.
 */
package com.youku.arch.page;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.youku.arch.RequestBuilder;
import com.youku.arch.component.R;
import com.youku.arch.state.LoadStateDispatcher;
import com.youku.arch.loading.LoadingViewListener;
import com.youku.arch.io.IResponse;
import com.youku.arch.util.ColorUtils;
import com.youku.arch.util.Logger2;
import com.youku.arch.util.ScrollStateHelper;
import com.youku.arch.v2.adapter.RecyclerViewAdapter;
import com.youku.arch.v2.loader.PageLoader;
import com.youku.arch.v2.core.ConfigManager;
import com.youku.arch.v2.PageContainer;
import com.youku.arch.v2.core.PageContext;
import com.youku.arch.v2.core.parser.DefaultModelParser;
import com.youku.arch.v2.handler.ErrorHandler;
import com.youku.arch.v2.handler.EventHandler;
import com.youku.arch.v2.handler.ParserRegistry;
import com.youku.arch.v2.handler.ResponseHandler;
import com.youku.arch.v2.handler.StatusHandler;
import com.youku.arch.v2.PageContainerBase;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.page.RecycleViewSettings;
import com.youku.arch.v2.parser.component.BasicComponentParser;
import com.youku.arch.v2.parser.item.BasicItemParser;
import com.youku.arch.v2.parser.module.BasicModuleParser;
import com.youku.arch.v2.view.WrappedVirtualLayoutManager;
import com.youku.css.dto.Css;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.widget.YKRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply the config path, page name and RequestBuilder.
 */
public abstract class BaseFragment extends GenericFragment{
    private static final String TAG = "BaseFragment";
    protected ConfigManager mConfigManager;
    protected PageLoader mPageLoader;
    /**
     * Created lazily by getRequestBuilder, so it exists once setupRequestBuilder or any other
     * caller first asks for it.
     */
    protected RequestBuilder mRequestBuilder;
    /**
     * 复用ViewPool
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    /**
     * Becomes true on the first onResponse. On Android 9 and below, doRequest uses it to skip
     * reloading after the first response.
     */
    private boolean hasInit = false;
    /**
     * A response handed in from outside. The next doRequest uses it in place of a network call,
     * then clears it.
     */
    protected IResponse mInitResponse;
    /**
     * initConfigManager runs inside the constructor. The overridden getPageName and getConfigPath
     * therefore run before subclass fields are initialized, so they must not rely on instance
     * state.
     */
    public BaseFragment(){
        initConfigManager();
    }

    /**
     * 获取配置文件名称，需要子类实现
     * @return 配置文件进而模块配置池
     */
    protected abstract String getConfigPath();

    /**
     * 初始化统一设置配置
     */
    protected void initConfigManager(){
        // Registers one default parser at index 0 for each of the levels 0 to 3. Per the inline
        // notes these are page, module, component and item.
        mConfigManager = new ConfigManager();
        // 设置页面级别的配置信息
        mConfigManager.getParserConfig(0).addParser(0,
            new DefaultModelParser());
        // 设置模块级别的配置信息
        mConfigManager.getParserConfig(1).addParser(0,
            new BasicModuleParser());
        // 设置组件级别的配置信息
        mConfigManager.getParserConfig(2).addParser(0,
            new BasicComponentParser());
        // 设置字段级别的配置信息
        mConfigManager.getParserConfig(3).addParser(0,
            new BasicItemParser());
        // 设置页面名称与组件配置文件
        getPageContext().setPageName(getPageName());
        // The config value is the "android.resource" prefix joined directly to the subclass path,
        // with no separator added.
        mConfigManager.setConfig("component_config_file",
            "android.resource"+getConfigPath());
        // The config manager must be attached to the page context so later stages can reach it.
        getPageContext().setConfigManager(mConfigManager);
        // 添加通用服务端指令服务实现
        ParserRegistry.register(12015, new ResponseHandler());
        ParserRegistry.register(12016, new EventHandler());
        ParserRegistry.register(12013, new ErrorHandler());
        ParserRegistry.register(12019, new StatusHandler());
    }

    @Override
    public void setDelegatePathPrefix(String statPrefix) {
        // Passes the page name up to the parent and ignores the given prefix.
        super.setDelegatePathPrefix(getPageName());
    }

    /**
     * 默认页面名称
     * @return 页面名称
     */
    protected abstract String getPageName();

    protected String getServerPageSpmAB(){
        return null;
    }

    /**
     * Lazy getter. generateRequestBuilder is called once, and later calls return the cached
     * instance.
     */
    public RequestBuilder getRequestBuilder() {
        if(mRequestBuilder==null){
            mRequestBuilder=generateRequestBuilder();
        }
        return mRequestBuilder;
    }

    /**
     * 生成RequestBuilder
     */
    protected abstract RequestBuilder generateRequestBuilder();

    /**
     * 初始化PageLoader
     */
    @Override
    public void initPageLoader(){
        // Ties loader, fragment and container together. The fragment gets loader callbacks, and
        // the container holds the loader.
        mPageLoader=new PageLoader(getPageContainer());
        mPageLoader.setCallback(this);
        getPageContainer().setPageLoader(mPageLoader);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initArgument and setupRequestBuilder run before super.onCreate, so the request
        // parameters are in place before the parent's create work.
        initArgument();
        setupRequestBuilder();
        super.onCreate(savedInstanceState);
        //低端机(android 9.0及以下)的fragment在此不主动发送请求，等可见时再请求
        if (!isLowDevice()) {
            doRequest();
        }
    }

    /**
     * 是否是低端机(android 9.0及以下)
     * @return true低端机，false正常
     */
    private boolean isLowDevice() {
        // SDK 28 is Android 9, so true means Android 9 or older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only devices that deferred the request in onCreate start it here. Each later visible
        // hint also calls doRequest, where hasInit stops a reload once data has arrived.
        if (isVisibleToUser && isLowDevice()) {
            doRequest();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateFragmentStyle();
    }

    @Override
    protected void updateFragmentStyle() {
        // The page background comes from the backgroundColor of the "View" CSS entry. If there is
        // no binder, no entry or an empty color, the background is white.
        if (getPageContext().getCssBinder() != null) {
            Css css = getPageContext().getCssBinder().findCss("View");
            if (css != null && !TextUtils.isEmpty(css.backgroundColor)) {
                setFragmentBackGroundColor(ColorUtils.parseColor(css.backgroundColor));
            } else {
                setDefaultBackgroundColor();
            }
        } else {
            setDefaultBackgroundColor();
        }
    }

    protected void setDefaultBackgroundColor() {
        setFragmentBackGroundColor(Color.WHITE);
    }

    /**
     * 配置RequestBuilder参数信息
     */
    protected void setupRequestBuilder(){
        // Wraps the "RequestParams" bundle from the page context under the single key "params". If
        // that bundle is absent, the value stored is null.
        Map<String, Object> params = new HashMap<>(1);
        params.put("params", getPageContext().getBundle().getBundle("RequestParams"));
        getRequestBuilder().setRequestParams(params);

        // The container gets the same lazily built builder instance.
        getPageContainer().setRequestBuilder(getRequestBuilder());
    }

    /**
     * 初始化参数-child
     */
    protected void initArgument() {
    }

    /**
     * 根据滚动状态通知空闲或滚动中
     */
    public class ScrollStateListener extends RecyclerView.OnScrollListener {
        ScrollStateListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only SCROLL_STATE_IDLE counts as idle. Both dragging and settling are reported as
            // scrolling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ScrollStateHelper.onScrollIdle(recyclerView);
            } else {
                ScrollStateHelper.onScrolling(recyclerView);
            }
        }
    }

    /**
     * 设置IResponse给请求
     */
    public void setInitResponse(IResponse response) {
        mInitResponse = response;
    }

    /**
     * 请求数据
     */
    public void doRequest(){
        // Does nothing when mPageLoader is null.
        Logger2.d("OneArch.BaseFragment", "doRequest");
        if(mPageLoader!=null){
            // A preset response is handled once with the argument 1 and then cleared. A second
            // call falls through to a network reload.
            if(null != mInitResponse) {
                mPageLoader.handleResponse(mInitResponse, 1);
                mInitResponse = null;
                return;
            }
            if (isLowDevice()) {
                // android 9.0及以下的旧版本机器
                // 避免fragment不可见依然重复发送请求
                if (!hasInit) {
                    // Before the first response, each visible hint may reload again. After
                    // onResponse sets hasInit, further calls do nothing.
                    mPageLoader.reload();
                    setNoMore(false);
                }
            } else {
                // 非旧版本机器正常初始化
                mPageLoader.reload();
                // A reload also resets the footer to its "more available" state.
                setNoMore(false);
            }
        }
    }

    @Override
    protected PageContainerBase initPageContainer(PageContext pageContext) {
        PageContainerBase pageContainer = new PageContainer<>(pageContext);
        // Sets a refresh threshold of 4 on the container. Its effect lies inside PageContainer.
        pageContainer.setRefreshThreshold(4);
        return pageContainer;
    }

    /**
     * 初始化RecycleViewSettings相关的内容
     */
    @Override
    public void initRecycleViewSettings() {
        RecyclerView recyclerView = getRecyclerView();
        if(recyclerView!=null){
            RecycleViewSettings recycleViewSettings=getRecycleViewSettings();
            // The layout manager must be set first, because the adapter below is built from it.
            recycleViewSettings.setLayoutManager(onCreateLayoutManager(getActivity()));
            recycleViewSettings.setAdapter(new RecyclerViewAdapter(recycleViewSettings.getLayoutManager(), true));
            // Listeners are attached before the settings are applied to the view.
            addDefaultFeature(recyclerView);
            recycleViewSettings.applyTo(recyclerView);
            recyclerView.setItemAnimator(null);
            // A shared pool from setRecycledViewPool replaces the view's own pool. It must be set
            // before the caps below so they apply to the pool actually in use.
            if (mRecycledViewPool != null) {
                recyclerView.setRecycledViewPool(mRecycledViewPool);
            }
            // Per-view-type limits on how many recycled holders the pool keeps.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(14001, 10);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(14002,12);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12009,5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(14900,10);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(14035,18);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12020,5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12013,8);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12021,5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12014,5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12016,5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12015,5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12019,5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12018,2);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12017,5);
        }
    }

    /**
     * 创建VirtualLayoutManager
     * @param context 默认进来的Context
     * @return VirtualLayoutManager实现，默认是WrappedVirtualLayoutManager
     */
    protected VirtualLayoutManager onCreateLayoutManager(@NonNull Context context){
        WrappedVirtualLayoutManager virtualLayoutManager = new WrappedVirtualLayoutManager(context);
        // Prefetches up to 5 items ahead while scrolling.
        virtualLayoutManager.setItemPrefetchEnabled(true);
        virtualLayoutManager.setInitialPrefetchItemCount(5);
        return virtualLayoutManager;
    }

    /**
     * 设置一些默认的Feature
     */
    protected void addDefaultFeature(final RecyclerView recyclerView) {
        // Scroll-state reporting is added only for YKRecyclerView instances. Any other
        // RecyclerView gets no default features.
        if (recyclerView instanceof YKRecyclerView) {
            recyclerView.addOnScrollListener(new ScrollStateListener());
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View child) {
                    // A child attached while the list is dragging or settling is marked as
                    // scrolling. This keeps new children in step with the list's current state.
                    if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        ScrollStateHelper.onScrollIdle(child);
                    } else {
                        ScrollStateHelper.onScrolling(child);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View child) {

                }
            });
        }
    }

    /**
     * 初始化LoadingView的相关管理器
     */
    @Override
    protected void initLoadingViewManager(RefreshLayout refreshLayout) {
        if(refreshLayout!=null){
            refreshLayout.setScrollBoundaryDecider(getInterceptor());
            // Loading-state changes from the loader feed both the refresh layout, through
            // LoadingViewListener, and the page state manager.
            LoadStateDispatcher loadStateDispatcher = getPageLoader().getLoadStateDispatcher();
            LoadingViewListener loadingViewListener = new LoadingViewListener();
            loadingViewListener.setRefreshLayout(refreshLayout);
            loadStateDispatcher.addLoadingViewListener(loadingViewListener);
            loadStateDispatcher.addStateListener(getPageStateManager());
            refreshLayout.setDragRate(0.37f);
            // The header is twice the refreshing-height dimension, converted from pixels to dp.
            // For example, a 60px dimen gives 120px, then that value in dp.
            refreshLayout.setHeaderHeight(com.scwang.smartrefresh.layout.util.DensityUtil.px2dp(getResources().getDimensionPixelOffset(R.dimen.homepage_refreshing_height) * 2));
            refreshLayout.setHeaderMaxDragRate(1.5f);
            refreshLayout.setHeaderTriggerRate(1.0f);
            // A 63 dp footer is the "more available" height. The no-more-data state uses 96 dp,
            // matching setNoMore.
            refreshLayout.setFooterHeight(63f);
            refreshLayout.setFooterTriggerRate(0.5f);
            refreshLayout.setEnableAutoLoadMore(true);
            // A finish duration of 0 makes the classic footer close without a delay.
            if (refreshLayout.getRefreshFooter() instanceof InternalClassics) {
                ((InternalClassics) refreshLayout.getRefreshFooter()).setFinishDuration(0);
            }
        }
    }

    @Override
    public void onLoadMore(Event event) {
        // When offline, both refresh and load-more are ended. Load-more ends as failed after 500
        // ms, and the no-more flag is the inverse of hasNext.
        if (!NetworkStatusHelper.isConnected()) {
            if(getRefreshLayout()!=null) {
                getRefreshLayout().finishRefresh();
                getRefreshLayout().finishLoadMore(500, false, !getPageContainer().hasNext());
            }
        } else {
            // When online with more pages, the container loads the next one. Otherwise the footer
            // switches to the no-more-data state at 96 dp height.
            if(getPageContainer()!=null && getPageContainer().hasNext()) {
                getPageContainer().loadMore();
            } else if(getRefreshLayout()!=null) {
                getRefreshLayout().finishRefresh();
                getRefreshLayout().finishLoadMoreWithNoMoreData();
                getRefreshLayout().setFooterHeight(96f);
            }
        }
    }

    @Subscribe(eventType = "kubus://refresh/notification/on_refresh")
    @Override
    public void onRefresh(Event event) {
        // Logs type, message and data, or "null" when there is no event.
        Logger2.d(TAG,"ArchBaseFragment onRefresh event "+(event!=null ? event.type+" "+ event.message+" "+ event.data: "null"));
        // Listeners are told of the refresh before the reload starts.
        notifyRefresh();
        if(mPageLoader!=null){
            mPageLoader.reload();
        }
        // Called even when there is no loader, so the footer is always reset to allow loading
        // more.
        setNoMore(false);
    }

    @Override
    public void onResponse(IResponse iResponse) {
        super.onResponse(iResponse);
        // Marks the first data as received, which stops later reloads on older devices.
        hasInit = true;
        if(getRefreshLayout()!=null){
            getRefreshLayout().finishRefresh();
        }
    }

    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Clears the destroyed flag so a fragment re-attached after destruction is treated as live
        // again.
        if (mPageStateManager!= null) {
            mPageStateManager.setDestroyed(false);
        }
    }

    /**
     * 通知Refresh发生了事件
     */
    protected void notifyRefresh(){
        // One event instance goes to the page bus. It goes to the base context's bus as well only
        // when the fragment is added and that bus exists.
        Event refreshEvent = new Event("pull_down_refresh");
        getPageContext().getEventBus().post(refreshEvent);
        if (isAdded() && getPageContext().getBaseContext() != null && getPageContext().getBaseContext().getEventBus() != null) {
            getPageContext().getBaseContext().getEventBus().post(refreshEvent);
        }
    }

    /**
     * 记录通知Refresh结束了
     */
    public void notifyRefreshFinish() {
        // Same two-bus posting as notifyRefresh, using the finish event.
        Event refreshFinishEvent = new Event("pull_down_refresh_finish");
        getPageContext().getEventBus().post(refreshFinishEvent);
        if (isAdded() && getPageContext().getBaseContext() != null && getPageContext().getBaseContext().getEventBus() != null) {
            getPageContext().getBaseContext().getEventBus().post(refreshFinishEvent);
        }
    }

    /**
     * 设置是否还有更多
     */
    public void setNoMore(boolean nomore) {
        if(getRefreshLayout()==null){
            return;
        }
        // true ends load-more with no more data, turns off auto load-more and uses a 96 dp footer.
        // false ends load-more normally, turns auto load-more back on and uses 63 dp.
        if(nomore){
            getRefreshLayout().finishLoadMoreWithNoMoreData();
        }else{
            getRefreshLayout().finishLoadMore();
        }
        getRefreshLayout().setEnableAutoLoadMore(!nomore);
        if (nomore) {
            getRefreshLayout().setFooterHeight(96f);
        } else {
            getRefreshLayout().setFooterHeight(63f);
        }
        getRefreshLayout().setNoMoreData(nomore);
    }

    /**
     * 可见时恢复RecyclerView，不可见时暂停
     */
    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        // Visible resumes the list through ScrollStateHelper; hidden pauses it.
        if(visible){
            ScrollStateHelper.resume(getRecyclerView());
        }else{
            ScrollStateHelper.pause(getRecyclerView());
        }
    }


    @Override
    public void updatePvStatics() {
        // 空实现
    }
    /**
     * 设置复用池
     *
     * @param mRecycledViewPool 复用池
     */
    public void setRecycledViewPool(RecyclerView.RecycledViewPool mRecycledViewPool) {
        // Read only in initRecycleViewSettings, so it must be set before that runs to take effect.
        this.mRecycledViewPool = mRecycledViewPool;
    }
}
