/*
 * Loads the home feed for one configured tab (mItemConfig) into a two-column staggered
 * RecyclerView, and ties a shared video player, banner auto-flipping and scroll statistics to
 * fragment visibility and lifecycle. requestHomeData sends a Mtop request when a Mtop URL is
 * configured and a legacy HTTP request otherwise. Both paths post their outcome through
 * sendMassage to mWeakHandler, which calls handleHomeResult. That method updates the page counter
 * and picks the content, empty or retry view; showHomeItems then replaces or appends adapter data.
 * Paging state (mPageSize, offset, hasNextPage, mNeedRefresh, mLoaded) comes from the base class
 * and is shared by every load path.
 */
package com.youku.crazytogether.lobby.components.home.subnative.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.badoo.mobile.util.WeakHandler;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.utils.CacheControl;
import com.youku.crazytogether.lobby.components.home.main.fragment.LobbyHomeSubCommonFragmentBase;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.subnative.adapter.HomeAdapter;
import com.youku.crazytogether.lobby.components.home.subnative.adapter.HomeFragmentCallback;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.crazytogether.lobby.components.home.subnative.widget.HomeRecyclerView;
import com.youku.crazytogether.lobby.components.home.subnative.widget.Pull2RefreshRecyclerView;
import com.youku.crazytogether.lobby.components.home.subnative.widget.banner.HomeBannerAdView;
import com.youku.laifeng.baselib.event.appframe.AppFrameEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.ut.page.UTPageHome;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.ScrollStatisticsManager;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.StringUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.playerwidget.controller.ShowtimePlayerController;
import com.youku.laifeng.rtpplayercore.RtpPlayer;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 首页native子页面
 */
public class LobbyHomeSubNativeFragment extends LobbyHomeSubCommonFragmentBase implements HomeFragmentCallback, HomeRecyclerView.OnRecyclerScrollEventListener, ScrollStatisticsManager.Callback {
    private Pull2RefreshRecyclerView pullRecyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private HomeAdapter adapter;
    private ShowtimePlayerController playerController;
    private HomeRecyclerView recyclerView;
    /**
     * Zero means not registered with ScrollStatisticsManager. onUserVisible registers on first
     * visibility, and onDestroyView unregisters and resets it to zero, which is why every
     * statistics call checks for zero first.
     */
    private long scrollRegistrationId = 0;
    /**
     * Set true in onUserVisible and false in onUserInvisible; it gates the page-disappear report
     * and every statistics resume, refresh and pause.
     */
    private boolean pageShown = false;                  ////  页面是否可见
    /**
     * Set in onResume only once recyclerView exists, and cleared in onPause; statistics refresh
     * and pause also require it.
     */
    private boolean resumed = false;                    ////  页面是否resumed
    /**
     * The scroll listener clears this during a drag once the first column's first visible item is
     * past position 0 while the adapter has a playable item, and sets it again at position 0.
     * Playback is only started while it is true.
     */
    private boolean autoPlayEnabled = true;
    /**
     * Every result message uses what 6; arg1 200 means success and any other value (the code sends
     * -200) means failure; obj carries the HomeModel, which may be null.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 6) {
                HomeModel homeModel = ((HomeModel) message.obj);
                boolean requestSuccess = message.arg1 == 200;
                handleHomeResult(homeModel, requestSuccess);
            }
            return false;
        }
    });

    ////  Mtop请求的回调
    private LFMtopRequestListner mMTopRequestListener = new LFMtopRequestListner() {
        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object requestContext) {
            super.onSystemError(i, mtopResponse, requestContext);
            LogUtil.e("LobbyHomeSubNativeFragment", "onSystemError= " + i);
            sendMassage(-200, null);
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
            super.onSuccess(i, mtopResponse, baseOutDo, requestContext);
            // Only the response's data JSON object is deserialized into HomeModel.
            String result = mtopResponse.getDataJsonObject().toString();
            LogUtil.e("LobbyHomeSubNativeFragment", "onSuccess= " + result);
            HomeModel homeModel = FastJsonTools.deserialize(result, HomeModel.class);
            sendMassage(200, homeModel);

        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object requestContext) {
            super.onError(i, mtopResponse, requestContext);
            // The fallback is the cached JSON for the same API. It is posted as -200, so it is
            // shown without advancing the page counter. With no cached JSON, -200 is posted with no
            // model.
            String json = CacheControl.getInstance().readFromCache(mtopResponse.getApi());
            if (!TextUtils.isEmpty(json)) {
                ToastUtil.showHeaderToast(UIUtil.getContext(), UIUtil.getContext().getString(R.string.lf_toast_msg_for_error));
                HomeModel homeModel = FastJsonTools.deserialize(json, HomeModel.class);
                sendMassage(-200, homeModel);
            } else {
                sendMassage(-200, null);
            }

        }
    };

    @Override
    protected void afterCreate(Bundle savedInstanceState, View view) {
        super.afterCreate(savedInstanceState, view);
        // The first request goes out with feed type 1, so requestHomeData keeps the current
        // mPageSize instead of resetting it.
        setFeedType(1);
        requestHomeData();
    }

    /**
     * Inflates the pull-to-refresh list, routes pull gestures to onRefresh, and wires scroll
     * events to this fragment. It builds a two-span vertical staggered grid and an adapter that
     * shares one ShowtimePlayerController.
     */
    @Override
    protected Pull2RefreshRecyclerView createRecyclerView(ViewStub container) {
        super.createRecyclerView(container);
        // EventBus rejects registering the same subscriber twice, so the check lets this method
        // run again without failing; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        pullRecyclerView = (Pull2RefreshRecyclerView) container.inflate();
        pullRecyclerView.getSmartRefreshLayout().setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
        pullRecyclerView.getSmartRefreshLayout().setEnableOverScrollDrag(true);
        recyclerView = pullRecyclerView.getRefreshableView();
        recyclerView.setOnRecyclerScrollEventListener(this);
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter(getContext(), this);
        // The controller lives as long as this view; onDestroyView releases it and sets it to
        // null, which every player call checks.
        playerController = new ShowtimePlayerController(container.getContext());
        adapter.setPlayerController(playerController);
        LogUtil.i("LobbyHomeSubNativeFragment", "zhangsanST new ShowtimePlayerController");
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        return pullRecyclerView;
    }

    @Override
    protected void handleFirstLoadRequest() {
        super.handleFirstLoadRequest();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 底部Tab点击时切换播放状态
     */
    public void onEventMainThread(AppFrameEvent.TabPerformClickEvent event) {
        LogUtil.i("LobbyHomeSubNativeFragment", "AppFrameEvent.TabPerformClickEvent: " + event.mTabType);
        if (event.mTabType == 2) {
            return;
        }
        if (event.mTabType == 0) {
            if (playerController!=null && autoPlayEnabled) {
                playerController.setPlayer(new RtpPlayer(getContext()));
                playerController.resume();
                playerController.onStart();
            }
        } else {
            if (playerController!=null) {
                playerController.setPlayer(new RtpPlayer(getContext()));
                playerController.pause();
                playerController.onStop();
            }
        }
    }


    /**
     * Mirrors the tab-click handling: becoming visible resumes and starts playback if auto-play is
     * on; becoming hidden pauses and stops it, each time with a new RtpPlayer.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (playerController!=null && autoPlayEnabled) {
                playerController.setPlayer(new RtpPlayer(getContext()));
                playerController.resume();
                playerController.onStart();
            }
        } else {
            if (playerController!=null) {
                playerController.setPlayer(new RtpPlayer(getContext()));
                playerController.pause();
                playerController.onStop();
            }
        }
    }

    /**
     * The first visibility registers with ScrollStatisticsManager. Later ones resume it only when
     * the list is idle, so statistics are not restarted in the middle of a scroll. It also reports
     * a page appearance for the "recommend" and "newbie" tab types.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (scrollRegistrationId == 0) {
            scrollRegistrationId = ScrollStatisticsManager.getInstance().register(this);
        } else {
            if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                ScrollStatisticsManager.getInstance().resume(scrollRegistrationId);
            }
        }
        pageShown = true;
        if("recommend".equals(mItemConfig.getType())){
            ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), UTPageHome.Recommend.getInstance());
        }else if("newbie".equals(mItemConfig.getType())){
            ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), UTPageHome.Novice.getInstance());
        }
        // When this tab is the selected one and has no items yet, show() is called to load
        // content.
        if (mIndex == sSelectedIndex) {
            if (adapter == null || adapter.getItemCount() == 0) {
                show();
            }
        }
        setBannerFlipping(true);
    }

    /**
     * 开启或者关闭广告的自动轮播
     */
    private void setBannerFlipping(boolean start) {
        if (adapter != null && adapter.getItemCount() > 0 && adapter.getItemViewType(0) == 0) {
            View child = recyclerView.getChildAt(0);
            if (child instanceof HomeBannerAdView) {
                HomeBannerAdView bannerAdView = (HomeBannerAdView) child;
                if (start) {
                    bannerAdView.startFlipping();
                } else {
                    bannerAdView.stopFlipping();
                }
            }
        }
    }

    /**
     * Pauses statistics, and reports a page disappearance only if the page was marked shown. A
     * hide with no earlier show therefore reports nothing. Both tab types make the same disappear
     * call.
     */
    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (scrollRegistrationId != 0) {
            ScrollStatisticsManager.getInstance().pause(scrollRegistrationId);
        }
        if(pageShown){
            if("recommend".equals(mItemConfig.getType())){
                ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
            }else if("newbie".equals(mItemConfig.getType())){
                ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
            }
        }
        pageShown = false;
        setBannerFlipping(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setBannerFlipping(true);
    }

    /**
     * The player resumes even before the list exists; everything after that needs recyclerView.
     * Statistics resume only when the page is shown, registered and idle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(playerController!=null)
            playerController.resume();
        if (recyclerView == null) {
            return;
        }
        resumed = true;
        if (pageShown && scrollRegistrationId != 0 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            ScrollStatisticsManager.getInstance().resume(scrollRegistrationId);
        }
        // A set "backFromTeenager" flag triggers one full refresh. The flag is then cleared so the
        // refresh runs once per return.
        if (AppStateHolder.getInstance().getBoolean("teenager", "backFromTeenager", false)) {
            onRefresh();
            AppStateHolder.getInstance().putBoolean("teenager", "backFromTeenager", false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the id to zero makes the next view register again on its first visibility.
        if (scrollRegistrationId != 0) {
            ScrollStatisticsManager.getInstance().unregister(scrollRegistrationId);
            scrollRegistrationId = 0;
        }
        if (playerController != null) {
            playerController.release();
            playerController = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (mWeakHandler != null) {
            // Passing null removes every pending result message, so handleHomeResult cannot run on
            // a destroyed fragment.
            mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns without a request when there is no config or when both the Mtop URL and the legacy
     * URL are empty; in that case no result message is posted.
     */
    private void requestHomeData() {
        if (mItemConfig == null || (TextUtils.isEmpty(mItemConfig.getMtopUrl()) && TextUtils.isEmpty(mItemConfig.getUrl()))) {
            return;
        }
        ////  对这些请求类型，将分页的标识重置为0
        if (getFeedType() == 2 || getFeedType() == 4 || getFeedType() == 3) {
            // Feed types 2, 3 and 4 restart the count, while type 1 (load more) keeps it. Example:
            // after two successful loads mPageSize is 2, so a bottom-reached load sends count=2,
            // but a pull refresh (type 2) sends count=0.
            mPageSize = 0;
        }
        LogUtil.i("LobbyHomeSubNativeFragment", mItemConfig.getTitle() + ", " + mItemConfig.getMtopUrl() + " requestHomeData mPageIndex= " + mPageSize + " feedType= " + getFeedType() + " offset= " + offset);

        if (!TextUtils.isEmpty(mItemConfig.getMtopUrl())) {
            //优先使用Mtop请求
            java.util.Map<String, String> params = new java.util.HashMap<>();
            // "count" is the number of successful loads since the last reset, not a number of
            // items.
            params.put("count", StringUtil.valueOf(mPageSize));
            // Ids of items already shown are sent only when offset is above zero; requestData sets
            // offset to 0 for a first-page request.
            params.put("lastIds", offset > 0 ? getLastIds() : "");
            params.put("feedtype", StringUtil.valueOf(getFeedType()));
            params.put("offset", StringUtil.valueOf(offset));
            LFMtopHttpHelper.getInstance().doRequest(mItemConfig.getMtopUrl(), params, false, mMTopRequestListener);
        }else{
            //没有Mtop地址时使用http请求
            requestHomeDataLegacy();
        }
    }

    /**
     * Message.obtain takes a message from the system pool. Every result goes through here with
     * what 6, so the handler's check matches.
     */
    private void sendMassage(int arg1, Object model){
        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg1 = arg1;
        msg.obj = model;
        mWeakHandler.sendMessage(msg);
    }


    /**
     * On success the page counter rises and page info is applied. An empty model shows the empty
     * view only when nothing is displayed yet. On failure with no model, an empty list shows the
     * retry view, while a non-empty list keeps its items, shows a toast and sets footer state 19.
     * A cached model that is empty shows the retry view; otherwise its page info is applied, but
     * with isCache true the adapter data is left as it is.
     */
    public void handleHomeResult(HomeModel homeModel, boolean requestSuccess) {
        if (requestSuccess) {
            mPageSize++;
            applyPageInfo(homeModel);
            if (isModelEmpty(homeModel)) {
                if (adapter.getItemCount() <= 0) {
                    showEmptyView();
                } else {
                    showHomeItems(homeModel, false);
                }
            } else {
                showHomeItems(homeModel, false);
            }
        } else {
            if (homeModel == null) {//网络访问失败
                if (adapter.getItemCount() <= 0) {
                    showRetryView();
                } else {
                    ToastUtil.showToast(getContext(), "请求数据失败");
                    showHomeItems(homeModel, true);
                }
            } else {
                if (isModelEmpty(homeModel)) {
                    showRetryView();
                } else {
                    applyPageInfo(homeModel);
                    showHomeItems(homeModel, true);
                }
            }
        }
        // mLoaded is still true here for a retry, so showHomeItems has already replaced (rather
        // than appended) the data. After finishRefreshing, statistics are refreshed and the flag
        // is cleared, so later loads append.
        if (mLoaded) {
            finishRefreshing(requestSuccess);
            if (mLoaded) {
                resumeStatistics();
                mLoaded = false;
            }
        }
    }

    /**
     * Real data sets footer 17 when hasNextPage is true and 18 when it is false. Cached or null
     * results only set footer 19. Clearing mNeedRefresh allows the next bottom-reached load, and
     * feed type 3 means a later reset request restarts the count.
     */
    private void showHomeItems(HomeModel homeModel, boolean isCache) {
        showContentView();
        if (homeModel != null && !isCache) {
            if (mLoaded) {
                adapter.replaceData(homeModel);
            } else {
                adapter.appendData(homeModel);
            }
            if (hasNextPage) {
                adapter.setFooterState(17);
            } else {
                LogUtil.d("zhangsan-lobby", "updta FOOTER_STATE_NO_HAS_NEXT_PAGE");
                adapter.setFooterState(18);
            }
        } else {
            adapter.setFooterState(19);
        }
        if (mNeedRefresh) mNeedRefresh = false;
        setFeedType(3);
    }

    /**
     * Calls refresh, not resume, and only when the page is registered, shown and resumed.
     */
    private void resumeStatistics() {
        if (scrollRegistrationId != 0 && pageShown && resumed) {
            ScrollStatisticsManager.getInstance().refresh(scrollRegistrationId);
        }
    }

    private void pauseStatistics() {
        if (scrollRegistrationId != 0 && pageShown && resumed) {
            ScrollStatisticsManager.getInstance().pause(scrollRegistrationId);
        }
    }

    /////////////////////////分页加载/////////////////////////////////////
    private String getLastIds() {
        return adapter != null ? adapter.getLastIds() : "";
    }

    @Override
    public void onReachTop() {
        LogUtil.d("LobbyHomeSubNativeFragment", "--- reachTop ---");
    }

    @Override
    public void onReachMiddle() {
        LogUtil.d("LobbyHomeSubNativeFragment", "--- reachMiddle ---");
    }

    /**
     * mNeedRefresh is the in-flight guard: it is set here and cleared only inside showHomeItems.
     * Until then, further bottom-reached events send no request.
     */
    @Override
    public void onReachBottom() {
        LogUtil.d("LobbyHomeSubNativeFragment", "--- reachBottom ---");
        if (!mNeedRefresh) {
            mNeedRefresh = true;
            setFeedType(1);
            requestHomeData();
        }
    }

    @Override
    public void onScrollUp() {
        LogUtil.d("LobbyHomeSubNativeFragment", "--- onScrollUp ---");
    }

    @Override
    public void onScrollDown() {
        LogUtil.d("LobbyHomeSubNativeFragment", "--- onScrollDown ---");
        // Scrolling down ends a pull refresh that is still showing its refreshing state.
        if (pullRecyclerView.getSmartRefreshLayout().getState() == RefreshState.Refreshing) {
            pullRecyclerView.getSmartRefreshLayout().finishRefresh();
        }
    }

    /**
     * Footer state 17 is set on every click. The view is disabled, and a request is sent only when
     * no load-more is already pending.
     */
    @Override
    public void updateFooterView(View view) {
        //禁用底部按钮，避免多次加载
        adapter.setFooterState(17);
        if (!mNeedRefresh) {
            mNeedRefresh = true;
            view.setEnabled(false);
            setFeedType(1);
            requestHomeData();
        }
    }

    /**
     * State 0 refreshes statistics and, with auto-play on, resumes the player. States 1 and 2
     * pause statistics. Any nonzero state pauses the player only when auto-play is off. Any other
     * state leaves statistics untouched.
     */
    @Override
    public void onLoadStateChanged(int state) {
        switch (state) {
            case 0:
                resumeStatistics();
                break;
            case 1:
            case 2:
                pauseStatistics();
                break;
        }


        if(state == 0){
            if (playerController!=null && autoPlayEnabled) {
                playerController.setPlayer(new RtpPlayer(getContext()));
                playerController.resume();
            }
        }else {
            if (playerController!=null && !autoPlayEnabled) {
                playerController.setPlayer(new RtpPlayer(getContext()));
                playerController.pause();
            }
        }


    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public HomeConfigModel.HomeConfigItemModel getItemConfig() {
        return mItemConfig;
    }

    @Override
    public int getPageCount() {
        // The number of successful loads since the last reset in requestHomeData.
        return mPageSize;
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Feed type 2 makes the following request send count=0.
     */
    @Override
    public void onRefresh() {
        setFeedType(2);
        onRetryRequested();
    }

    /**
     * Acts only while the refresh layout is idle (RefreshState.None), so it never starts a second
     * refresh over a running one. It first scrolls to the top. An empty list is requested
     * directly; otherwise the layout's refresh animation is started with autoRefresh.
     */
    @Override
    protected void onRetryRequested() {
        super.onRetryRequested();
        if (pullRecyclerView != null && pullRecyclerView.getSmartRefreshLayout().getState() == RefreshState.None) {
            onContentReady();
            if (adapter != null && adapter.getItemCount() == 0) {
                requestHomeData();
            } else {
                pullRecyclerView.getSmartRefreshLayout().autoRefresh();
            }
        }
    }

    @Override
    protected void requestData(boolean isRetry) {
        // A retry sets mLoaded so the result replaces the current items, and resets a non-empty
        // list's footer to state 17.
        if (isRetry) {
            mLoaded = true;
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.setFooterState(17);
            }
        }
        // Starting from offset 0 with no next page means no lastIds are sent.
        offset = 0;
        hasNextPage = false;
        requestHomeData();
    }


    /**
     * max and min hold the visible range for the current scroll. Starting max at -1 and min at
     * Integer.MAX_VALUE makes the max >= min check fail until updateVisibleRange has run; both
     * reset at every idle.
     */
    private int max = -1;
    private int min = Integer.MAX_VALUE;
    private boolean scrolling = false;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only user drags count. Only the first span's first visible position decides
            // auto-play, and only when the adapter has a playable item.
            if (scrolling) {
                int[] mCurrentPositions = new int[layoutManager.getSpanCount()];
                layoutManager.findFirstVisibleItemPositions(mCurrentPositions);
                if (adapter != null && adapter.hasPlayableItem()) {
                    if (mCurrentPositions[0] > 0) {
                        autoPlayEnabled = false;
                    } else {
                        autoPlayEnabled = true;
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A drag marks scrolling. On idle, the visible range is measured, passed to the
            // adapter if it has items, and then all scroll state is reset for the next drag.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                scrolling = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateVisibleRange();
                if (max >= min) {
                    int[] range = new int[]{min, max};
                    LogUtil.v("LobbyHomeSubNativeFragment", "state changed min:" + min + " max:" + max);
                    //通知适配器当前可见范围
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.onVisibleRangeChanged(range);
                    }
                }
                max = -1;
                min = Integer.MAX_VALUE;
                scrolling = false;
            }
        }
    };

    /**
     * Both arrays are sized to the span count (2), since each span reports its own first and last
     * visible positions.
     */
    private void updateVisibleRange() {
        int[] mCurrentPositions = new int[layoutManager.getSpanCount()];
        int[] mTargetPositions = new int[layoutManager.getSpanCount()];

        layoutManager.findFirstVisibleItemPositions(mCurrentPositions);
        layoutManager.findLastVisibleItemPositions(mTargetPositions);
        int[] range = mergeSpanBounds(mCurrentPositions, mTargetPositions);
        max = range[1] > max ? range[1] : max;
        min = range[0] < min ? range[0] : min;
    }

    /**
     * Returns the lowest first-visible position and the highest last-visible position over all
     * spans. Example: first {3, 2} and last {9, 10} give {2, 10}. A span with no visible item
     * reports -1 (NO_POSITION), which then becomes the minimum.
     */
    private int[] mergeSpanBounds(int[] first, int[] last) {
        int min = first[0], max = last[0];
        for (int i = 1; i < first.length; i++) {
            if (min > first[i]) {
                min = first[i];
            }
        }
        for (int i = 1; i < last.length; i++) {
            if (max < last[i]) {
                max = last[i];
            }
        }
        return new int[]{min, max};
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerController!=null)
            playerController.pause();
        // Statistics are paused only if they could be running, meaning the page is shown and
        // registered.
        if (pageShown && scrollRegistrationId != 0) {
            ScrollStatisticsManager.getInstance().pause(scrollRegistrationId);
        }
        resumed = false;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stopping mirrors onStart for the banner. The player is given a new RtpPlayer, then
        // paused and stopped.
        setBannerFlipping(false);
        if (playerController!=null) {
            playerController.setPlayer(new RtpPlayer(getContext()));
            playerController.pause();
            playerController.onStop();
        }
    }

    /**
     * 请求首页的数据
     */
    private void requestHomeDataLegacy() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("veOffset", "0");
        builder.add("signOffset", "0");
        builder.add("scale", GlobalInfo.getInstance().ratio);
        builder.add("offset", offset);
        builder.add("limit", 30);
        builder.add("feedtype", getFeedType());
        builder.add("count",mPageSize);
        if (offset <= 0) {
        } else {
            if (adapter != null) {
                String lastIds = adapter.getLastIds();
                if (!TextUtils.isEmpty(lastIds)) {
                    builder.add("lastIds", lastIds);
                }
            }
        }
        LogUtil.e("LobbyHomeSubNativeFragment", "requestHomeDataOld mPageIndex= " + mPageSize + " feedType= " + getFeedType() + " offset= " + offset);

        // Success posts 200 with the parsed response. A failed response with a cached body for the
        // real URL posts -200 with that model; without a cache nothing is posted, so
        // handleHomeResult does not run. onException always toasts and posts -200, deserializing
        // the cache read without checking it for emptiness.
        LFHttpClient.getInstance().getAsync(getActivity(), mItemConfig.getUrl(), builder.build(), new LFHttpClient.RequestListener<HomeModel>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<HomeModel> response) {
                if (response.isSuccess()) {
                    sendMassage(200, response.response);
                } else {
                    String json = CacheControl.getInstance().readFromCache(response.realUrl);
                    if (!TextUtils.isEmpty(json)) {
                        ToastUtil.showHeaderToast(UIUtil.getContext(), UIUtil.getContext().getString(R.string.lf_toast_msg_for_error));
                        HomeModel homeModel = FastJsonTools.deserialize(json, HomeModel.class);
                        sendMassage(-200, homeModel);
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<HomeModel> response) {
                ToastUtil.showHeaderToast(UIUtil.getContext(), UIUtil.getContext().getString(R.string.lf_toast_msg_for_error));
                HomeModel homeModel = FastJsonTools.deserialize(CacheControl.getInstance().readFromCache(response.realUrl), HomeModel.class);
                sendMassage(-200, homeModel);
            }
        });
    }

    /**
     * These Cms methods pass the base fragment's config, timing, title, index, visibility, view
     * and arguments through to the same non-Cms calls. setUserVisibleHintCms ignores curTabIndex.
     */
    @Override
    public void setItemModelCms(HomeConfigModel.HomeConfigItemModel itemConfig) {
        mItemConfig = itemConfig;
    }

    @Override
    public HomeConfigModel.HomeConfigItemModel getItemModelCms() {
        return mItemConfig;
    }


    @Override
    public long getPageOutTimeCms() {
        return mPageOutTime;
    }

    @Override
    public void setPageOutTimeCms(long pageOutTime) {
        mPageOutTime = pageOutTime;
    }

    @Override
    public void refreshMySelfCms() {
        onRetryRequested();
    }

    @Override
    public String getTitleCms() {
        return getTitle();
    }

    @Override
    public void showCms() {
        show();
    }

    @Override
    public void setIndexCms(int index) {
        setIndex(index);
    }

    @Override
    public void setUserVisibleHintCms(boolean isVisibleToUser , String curTabIndex) {
        setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View getViewCms() {
        return getView();
    }

    @Override
    public void setArgumentsCms(Bundle args) {
        setArguments(args);
    }
}
