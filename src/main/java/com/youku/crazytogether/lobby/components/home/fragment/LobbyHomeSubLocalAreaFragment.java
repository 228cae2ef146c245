/*
 * Shows local-area short videos in a two-column staggered feed with pull-to-refresh, load-more
 * when the list reaches its middle, and timed auto-refresh. Every request goes through
 * requestShortVideoData, which sends the current offset, feed type and the adapter's last ids
 * through HomeApi. The reply comes back through MessageSender to dataRecived, which updates the
 * adapter, the footer state and the refresh indicator, then clears isRefreshing so the next
 * request can go out. Two scroll listeners gather the visible item range, one for display
 * statistics and one for pre-downloading videos on WiFi. Registering with MessageSender in
 * onAttach and with EventBus in onCreate is what lets replies and events reach this fragment.
 */
package com.youku.crazytogether.lobby.components.home.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import com.badoo.mobile.util.WeakHandler;
import com.youku.crazytogether.lobby.components.home.adapter.LobbyHomeSubLocalAreaAdapter;
import com.youku.crazytogether.lobby.components.home.api.HomeApi;
import com.youku.crazytogether.lobby.components.home.decoration.LobbyShortVideoItemDecoration;
import com.youku.crazytogether.lobby.components.home.event.HomeEvent;
import com.youku.crazytogether.lobby.components.home.model.PolymerModel;
import com.youku.crazytogether.lobby.components.home.watcher.IShortVideoAdapterCallBack;
import com.youku.crazytogether.lobby.components.home.widget.HomeRecyclerView;
import com.youku.crazytogether.lobby.components.home.widget.LocalCityPanel;
import com.youku.crazytogether.lobby.components.home.widget.Pull2RefreshRecyclerView;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.TimelyRefreshHelper;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Receives scroll-position callbacks from HomeRecyclerView, layout and decoration queries from the
 * adapter and item decoration, request replies from MessageSender, and timer ticks from
 * TimelyRefreshHelper.
 */
public class LobbyHomeSubLocalAreaFragment extends LobbyHomeSubCommonFragmentBase
        implements HomeRecyclerView.RecyclerScrollEventListener, IShortVideoAdapterCallBack, MessageReceiver, TimelyRefreshHelper.OnRefreshListener {
    private static final String TAG = "LobbyHomeSubLocalAreaFragment";
    private Pull2RefreshRecyclerView mPull2RefreshRecyclerView;
    private HomeRecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private LobbyHomeSubLocalAreaAdapter mRecyclerViewAdapter;
    private Drawable spanDividerDrawable;

    private boolean isRefreshing = false;
    private boolean hasNext = true;
    /**
     * Static, so all instances share one paging offset. A pull request resets it to 0, and each
     * successful reply that carries a model replaces it with model.offset.
     */
    public static int mOffset = 0;

    /**
     * Set when load-more starts from reachMiddle or the footer. It is cleared only when updateView
     * applies data, so reachMiddle fires at most one load-more until then.
     */
    boolean footerLoadMoreExecute = false;
    /**
     * Zero means no TimelyRefreshHelper registration. Any other value is the handle returned by
     * addRefresher.
     */
    long timerAutoRefreshIndex = 0;
    boolean fragmentVisible = false;//fragment是否真的对用户可见
    boolean activityVisiable = false;
    /**
     * The first successful reply takes this to 1, and that value makes dataRecived finish the
     * refresh indicator. The reply also sends selfParam false on later requests, and getPageCount
     * reports this value minus one.
     */
    int loadCount = 0;//请求接口成功次数,给页面打点用
    boolean canScroll = true;//是否允许列表滚动
    /**
     * Starts equal to TYPE_PULL, so the first request resets the offset to 0.
     */
    int feedType = 2;

    private static final int TYPE_LOAD = 1;// 加载更多的类型标志
    private static final int TYPE_PULL = 2;// 下拉刷新的类型标志

    /**
     * Message code for the refresh watchdog, which requestShortVideoData posts 10 seconds after
     * each request.
     */
    private static final int REFRESH_TIME_OUT = 4;

    /**
     * Pending timeouts are dropped first so only one is ever queued. If the pull indicator is
     * still showing when the timeout fires, the handler ends it and turns scrolling back on, since
     * refreshing() turned scrolling off.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mWeakHandler.removeMessages(REFRESH_TIME_OUT);
            switch (msg.what) {
                case REFRESH_TIME_OUT:
                    if (mPull2RefreshRecyclerView.isRefreshing()) {
                        mPull2RefreshRecyclerView.onRefreshComplete();
                        canScroll = true;
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * dataRecived posts this 2 seconds after a pull or first-load reply, so pre-download runs once
     * the new items are laid out.
     */
    private Runnable preDownRunnable = new Runnable() {
        @Override
        public void run() {
            preDownShortVideo();
        }
    };
    /**
     * Pre-download runs only after the list stops scrolling, so items passed over during a fling
     * are not fetched.
     */
    private RecyclerView.OnScrollListener mScrollerListenerForPreDown = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动停止再请求
                preDownShortVideo();
            }
        }
    };

    /**
     * These hold the union of positions seen during one drag. The sentinels -1 and
     * Integer.MAX_VALUE keep max >= min false when no position was recorded.
     */
    private int max = -1;
    private int min = Integer.MAX_VALUE;
    private boolean hasBeginScroll = false;
    /**
     * Positions are recorded only after a drag has started, so scrolls that begin without a drag
     * are not counted. For example, with first visible {4,5} and last visible {9,10}, the range is
     * [4,10], and max and min widen to cover it.
     */
    private RecyclerView.OnScrollListener mScrollerListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (hasBeginScroll) {
                int[] startPos = new int[mLayoutManager.getSpanCount()];
                int[] endPos = new int[mLayoutManager.getSpanCount()];
                mLayoutManager.findFirstVisibleItemPositions(startPos);
                mLayoutManager.findLastVisibleItemPositions(endPos);
                int[] range = findRange(startPos, endPos);
                max = range[1] > max ? range[1] : max;
                min = range[0] < min ? range[0] : min;
                MyLog.e(TAG, "onScrolled min:" + min + " max:" + max);
                MyLog.e(TAG, "onScrolled min:" + min + " max:" + max);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                hasBeginScroll = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动停止再统计
                // For example, a drag that showed positions 4 through 15 reports [4,15] once, and
                // then the sentinels are restored for the next gesture.
                if (max >= min) {
                    int[] range = new int[]{min, max};
                    mRecyclerViewAdapter.videoShowStatistics(range);
                    MyLog.e(TAG, "state changed min:" + min + " max:" + max);
                }
                max = -1;
                min = Integer.MAX_VALUE;
                hasBeginScroll = false;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MyLog.i(TAG, "---onAttach---");
        MessageSender.getInstance().addReceiver(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Only a starting value; the NetworkChangeEvent handler keeps it current.
        currentNetworkTypeIsWIFI = NetWorkUtil.getCurrentNetworkType(getActivity()) == 10;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState, View rootView) {
        super.afterCreate(savedInstanceState, rootView);
        requestShortVideoData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MyLog.i(TAG, "---onDetach---");
        MessageSender.getInstance().removeReceiver(this);
    }

    @Override
    protected Pull2RefreshRecyclerView inflateRecyclerView(ViewStub mainListViewStub) {
        super.inflateRecyclerView(mainListViewStub);
        // The ViewStub supplies the pull-to-refresh container. This fragment is its refresh
        // listener, and the RecyclerView inside it reports scroll events back here.
        mPull2RefreshRecyclerView = (Pull2RefreshRecyclerView) mainListViewStub.inflate();
        mPull2RefreshRecyclerView.setOnRefreshListener(this);

        mRecyclerView = mPull2RefreshRecyclerView.getRefreshableView();
        mRecyclerView.setOnRecyclerScrollEventListener(this);
        //禁用Item改变时默认的动画
        ((DefaultItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // 数据 + 瀑布流
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return canScroll;
            }
        };

        mRecyclerViewAdapter = new LobbyHomeSubLocalAreaAdapter(this);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.addItemDecoration(new LobbyShortVideoItemDecoration(this));
        // The statistics listener and the pre-download listener are kept separate. Only the
        // pre-download listener is removed in onDestroy.
        mRecyclerView.addOnScrollListener(mScrollerListener);
        mRecyclerView.addOnScrollListener(mScrollerListenerForPreDown);
        return mPull2RefreshRecyclerView;
    }

    @Override
    protected void handleFirstLoadRequest() {
        super.handleFirstLoadRequest();
    }

    /**
     * While a request is outstanding, further calls are dropped, because isRefreshing is cleared
     * only at the end of dataRecived. TYPE_PULL starts again from offset 0, while TYPE_LOAD keeps
     * the offset from the last reply. Each page asks for 18 items.
     */
    private void requestShortVideoData() {
        if (!isRefreshing) {
            if (feedType == TYPE_PULL) {
                mOffset = 0;
            }
            isRefreshing = true;

            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("areaCode", LocalCityPanel.CHECKED_AREA_CODE);
            builder.add("feedtype", feedType);
            builder.add("offset", mOffset);
            builder.add("limit", "18");
            builder.add("lastIds", mRecyclerViewAdapter.getLastIds());

            //loadCount 为 0 时标记为第一次请求
            boolean selfParam = true;
            // selfParam is true only until the first successful reply has increased loadCount.
            if (loadCount > 0) {
                selfParam = false;
            }
            MyLog.d(TAG, "url:" + mItemConfig.url);
            HomeApi.requestLocalArea(this, mItemConfig.url, builder.build(), selfParam);

            // Starts the 10-second watchdog handled by mWeakHandler.
            mWeakHandler.sendEmptyMessageDelayed(REFRESH_TIME_OUT, 10000);
        }
    }

    @Override
    protected void visibleToUser() {
        super.visibleToUser();
        // The first time the fragment becomes visible, it registers the auto-refresh timer. Later
        // times only resume the timer, and only when the list is idle, so a scroll in progress is
        // not interrupted.
        if (timerAutoRefreshIndex == 0) {
            timerAutoRefreshIndex = TimelyRefreshHelper.getInstance().addRefresher(this);
        } else {
            if (mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                TimelyRefreshHelper.getInstance().resumeRefresher(timerAutoRefreshIndex);
            }
        }
        fragmentVisible = true;

        // On the default page, an empty or not-yet-built adapter calls show().
        if (mIndex == DEFAULT_PAGE_INDEX && (mRecyclerViewAdapter == null || mRecyclerViewAdapter.getItemCount() == 0)) {
            show();
        }
    }

    @Override
    protected void invisibleToUser() {
        super.invisibleToUser();

        if(timerAutoRefreshIndex != 0) {
            TimelyRefreshHelper.getInstance().pauseRefresher(timerAutoRefreshIndex);
        }
        fragmentVisible = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fragmentVisible && timerAutoRefreshIndex != 0) {
            TimelyRefreshHelper.getInstance().pauseRefresher(timerAutoRefreshIndex);
        }
        activityVisiable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRecyclerView != null) {
            activityVisiable = true;
            if (fragmentVisible && timerAutoRefreshIndex != 0
                    && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                TimelyRefreshHelper.getInstance().resumeRefresher(timerAutoRefreshIndex);
            }
            // If the shared recommend count has moved past loadCount, loadCount jumps to that
            // count plus one. For example, a count of 3 with loadCount 1 gives 4, which also stops
            // the loadCount == 1 path in dataRecived from firing.
            loadCount = LFBaseWidget.getRequestRecommendCount() > loadCount ? (LFBaseWidget.getRequestRecommendCount() + 1) : loadCount;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timerAutoRefreshIndex != 0) {
            TimelyRefreshHelper.getInstance().removeRefresher(timerAutoRefreshIndex);
            // Resetting to 0 makes the next visibleToUser register a fresh timer.
            timerAutoRefreshIndex = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mRecyclerView != null && mScrollerListenerForPreDown != null) {
            mRecyclerView.removeOnScrollListener(mScrollerListenerForPreDown);
        }

        if (mWeakHandler != null) {
            // Passing null removes every queued message and runnable, including the timeout and
            // preDownRunnable.
            mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Handles MessageSender messages of type 101, which carry the result flag and the
     * PolymerModel.
     */
    @Receiver(type = 101)
    public void dataRecived(DataSet d) {
        MyLog.i(TAG, "---dataRecived---");
        PolymerModel model = d.get(PolymerModel.class, "model");
        boolean result = d.getBoolean("result");
        canScroll = true;
        // On success with items, the data is applied. On success with no items, the empty view is
        // shown if the list is empty; otherwise the footer is set to state 18. On failure with no
        // model, the retry view is shown if the list is empty; otherwise a toast appears and the
        // footer is set to state 19. On failure with a model, an empty list shows the retry view
        // even when items are already displayed.
        if (result) {
            if (model != null) {
                mOffset = model.offset;
            }
            loadCount++;

            if (model != null && model.list.size() != 0) {
                updateView(model, false);
            } else {
                if (mRecyclerViewAdapter.getItemCount() <= 0) {
                    showEmptyView();
                } else {
                    mRecyclerViewAdapter.updateFooterViewState(18);
                }
            }
        } else {
            if (model == null) {
                if (mRecyclerViewAdapter.getItemCount() <= 0) {
                    showRetryView();
                } else {
                    ToastUtil.showToast(getContext(), "请求数据失败");
                    updateView(model, true);
                }
            } else {
                if (model.list.size() == 0) {
                    showRetryView();
                } else {
                    updateView(model, true);
                }
            }
        }

        // Runs after a pull-down or the first successful load. Any earlier pre-download post is
        // removed so only one stays pending.
        if (pull2RefreshExecute || loadCount == 1) {
            //下拉刷新数据 或者 切换到首页刷新数据
            refreshComplete(result);
            if (pull2RefreshExecute) {
                resetTimerAutoRefresh();
                pull2RefreshExecute = false;
            }

            mWeakHandler.removeCallbacks(preDownRunnable);
            mWeakHandler.postDelayed(preDownRunnable, 2000);

        }
        // Cleared last, so a request made from inside the handling above is still dropped.
        isRefreshing = false;
    }

    @Override
    protected void refreshing(boolean isFromPullDown) {
        // Only a pull-down marks pull2RefreshExecute, which makes updateView replace data instead
        // of appending. Every call switches to TYPE_PULL, so the offset restarts at 0.
        if (isFromPullDown) {
            pull2RefreshExecute = true;
            if (mRecyclerViewAdapter != null && mRecyclerViewAdapter.getItemCount() > 0) {
                mRecyclerViewAdapter.updateFooterViewState(17);
            }
        }
        canScroll = false;
        feedType = TYPE_PULL;
        requestShortVideoData();
    }

    private void updateView(PolymerModel model, boolean fail) {
        MyLog.i(TAG, "---updateView---");
        MyLog.i(TAG, "is pull2Ref:" + pull2RefreshExecute);
        showContentView();

        // A failure with no model only changes the footer to state 19 and leaves the existing
        // items in place.
        if (model == null && fail) {
            mRecyclerViewAdapter.updateFooterViewState(19);
        } else {
            if (pull2RefreshExecute) {
                mRecyclerViewAdapter.resetData(model);
            } else {
                mRecyclerViewAdapter.addData(model);
            }

            if (footerLoadMoreExecute) {
                footerLoadMoreExecute = false;
            }

            // The footer shows state 17 while hasNext is true and state 18 otherwise.
            if (hasNext) {
                mRecyclerViewAdapter.updateFooterViewState(17);
            } else {
                mRecyclerViewAdapter.updateFooterViewState(18);
            }
        }

        canScroll = true;
    }

    private void resetTimerAutoRefresh() {
        // Acts only when the timer is registered and both the fragment and the activity are
        // visible. pauseTimerAutoRefresh uses the same check.
        if (timerAutoRefreshIndex != 0
                && fragmentVisible
                && activityVisiable) {
            TimelyRefreshHelper.getInstance().resetRefresher(timerAutoRefreshIndex);
        }
    }

    private void pauseTimerAutoRefresh() {
        if (timerAutoRefreshIndex != 0
                && fragmentVisible
                && activityVisiable) {
            TimelyRefreshHelper.getInstance().pauseRefresher(timerAutoRefreshIndex);
        }
    }

    @Override
    public void reachTop() {
        MyLog.d(TAG, "--- reachTop ---");
    }

    @Override
    public void reachMiddle() {
        MyLog.d(TAG, "--- reachMiddle ---");
        // Loads the next page as TYPE_LOAD, keeping the current offset. The footerLoadMoreExecute
        // flag stops repeated middle-reach callbacks from queuing more requests.
        if (hasNext) {
            if (!footerLoadMoreExecute) {
                footerLoadMoreExecute = true;
                feedType = TYPE_LOAD;
                requestShortVideoData();
            }
        } else {
            mRecyclerViewAdapter.updateFooterViewState(18);
        }
    }

    @Override
    public void reachBottom() {
        MyLog.d(TAG, "--- reachBottom ---");
    }

    @Override
    public void onScrollUp() {
        MyLog.d(TAG, "--- onScrollUp ---");
    }

    @Override
    public void onScrollDown() {
        MyLog.d(TAG, "--- onScrollDown ---");
        // Any downward scroll ends a pull indicator that is still showing.
        if (mPull2RefreshRecyclerView.isRefreshing()) {
            mPull2RefreshRecyclerView.onRefreshComplete();
        }
    }

    @Override
    public void scrollStateChange(int newState) {
        // The auto-refresh timer is paused while the list is dragged or settling and reset once it
        // is idle, so a timed refresh cannot interrupt the user.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // The RecyclerView is not currently scrolling. 停止滚动
                resetTimerAutoRefresh();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // The RecyclerView is currently being dragged by outside input such as user touch input.滑动中
                pauseTimerAutoRefresh();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                // The RecyclerView is currently animating to a final position while not under outside control. 惯性滑动
                pauseTimerAutoRefresh();
                break;
        }
    }

    @Override
    public int getSreenWidth() {
        // Reads the full display width from WindowManager metrics.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public int getSpanCount() {
        // Returns 0 until inflateRecyclerView has created the layout manager.
        return mLayoutManager != null ? mLayoutManager.getSpanCount() : 0;
    }

    @Override
    public void updateFooterView(View footerView) {
        // Footer tap: sets state 17 and disables the footer view. It requests again with whatever
        // feedType the last request used.
        mRecyclerViewAdapter.updateFooterViewState(17);
        footerLoadMoreExecute = true;
        footerView.setEnabled(false);
        requestShortVideoData();
    }

    @Override
    public int getItemDecorationInsetValue(int adpterItemViewType) {
        // Returns the same 12dp inset for every view type.
        return UIUtil.dip2px(12);
    }

    @Override
    public Drawable getItemDecorationDrawable() {
        // Builds a new white drawable on each call and keeps the most recent one in
        // spanDividerDrawable.
        spanDividerDrawable = new ColorDrawable(getResources().getColor(android.R.color.white));
        return spanDividerDrawable;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public int getPageCount() {
        // Counts pages after the first. For example, loadCount 3 gives 2, and 0 or 1 gives 0.
        return loadCount > 0 ? (loadCount - 1) : 0;
    }

    @Override
    public int getFeedType() {
        return feedType;
    }

    @Override
    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    /**
     * Called by the TimelyRefreshHelper timer.
     */
    @Override
    public void onRefresh() {//TimelyRefreshHelper 定时刷新 接口回调
        refreshMySelf();
    }

    @Override
    protected void refreshMySelf() {
        super.refreshMySelf();
        // After scrolling to the top, an empty list is requested directly with the current
        // feedType. Otherwise the pull widget is put into its refreshing state.
        scrollToTop();
        if (mRecyclerViewAdapter != null && mRecyclerViewAdapter.getItemCount() == 0) {
            requestShortVideoData();
        } else {
            mPull2RefreshRecyclerView.setRefreshing();
        }
    }

    @Override
    protected void scrollToTop() {
        super.scrollToTop();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    private boolean currentNetworkTypeIsWIFI;

    /**
     * Keeps currentNetworkTypeIsWIFI current; only WIFI counts as true.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        NetworkState.ConnectivityType connectivityType = event.getConnectivityType();
        currentNetworkTypeIsWIFI = connectivityType == NetworkState.ConnectivityType.WIFI;
    }

    /**
     * Reloads after a video is published successfully.
     */
    public void onEventMainThread(UGCPublicEvents.PublicVideoUGC_Send_Sucess_Event ugcUploadSuccessEvent) {
        refreshMySelf();
    }

    private void preDownShortVideo() {
        // Pre-download runs only on WiFi and passes the span of currently visible positions to the
        // adapter.
        if (currentNetworkTypeIsWIFI) {
            int[] startPos = new int[mLayoutManager.getSpanCount()];
            int[] endPos = new int[mLayoutManager.getSpanCount()];
            mLayoutManager.findFirstVisibleItemPositions(startPos);
            mLayoutManager.findLastVisibleItemPositions(endPos);
            int[] range = findRange(startPos, endPos);
            mRecyclerViewAdapter.videoPreDown(range);
        }
    }

    /**
     * Takes the smallest first-visible position and the largest last-visible position across all
     * spans. For example, first {3,2} and last {8,9} give [2,9]. A span with no visible item
     * reports -1, which then becomes the start.
     */
    private int[] findRange(int[] startPos, int[] endPos) {
        int start = startPos[0];
        int end = endPos[0];

        for (int i = 1; i < startPos.length; i++) {
            if (start > startPos[i]) {
                start = startPos[i];
            }
        }

        for (int i = 1; i < endPos.length; i++) {
            if (end < endPos[i]) {
                end = endPos[i];
            }
        }

        int[] res = {start, end};
        return res;
    }

    /**
     * A tab rename triggers the same refresh path as the timer.
     */
    public void onEventMainThread(HomeEvent.HomeTabNameUpdateEvent homeTabNameUpdateEvent) {
        onRefresh();
    }
}
