/*
 * A home-lobby tab that loads a paged feed into a pull-to-refresh grid and renders it through
 * LobbyHomeSubNativeAdapter. Each request is built from paging cursors that the previous response
 * stored in the fragment. The response comes back asynchronously through the MessageSender
 * receiver registered in onAttach. Pull-down, timer and manual refreshes reset the cursors and
 * replace the list, while reaching the middle or bottom of the list, or tapping the footer,
 * appends the next page. A TimelyRefreshHelper timer is registered on first visibility and paused
 * or resumed as fragment visibility, activity lifecycle and scroll state change. Scroll gestures
 * are tracked so the adapter can report which rows were seen.
 */
package com.youku.crazytogether.lobby.components.home.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.adapter.LobbyHomeSubNativeAdapter;
import com.youku.crazytogether.lobby.components.home.api.HomeApi;
import com.youku.crazytogether.lobby.components.home.decoration.LobbyHomeItemDecoration;
import com.youku.crazytogether.lobby.components.home.model.HomeModel;
import com.youku.crazytogether.lobby.components.home.watcher.IRecyclerAdapterCallBack;
import com.youku.crazytogether.lobby.components.home.watcher.LobbyHomeSpanSizeLookUp;
import com.youku.crazytogether.lobby.components.home.widget.HomeRecyclerView;
import com.youku.crazytogether.lobby.components.home.widget.Pull2RefreshRecyclerView;
import com.youku.crazytogether.lobby.components.home.widget.banner.HomeBannerAdView;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.TimelyRefreshHelper;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.adhoc.IAdHocExperiment;
import com.youku.laifeng.lib.diff.service.adhoc.IAdHocStatistics;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyHomeFragment;

/**
 * Serves as its own adapter callback, out-args provider, scroll listener and refresh listener, so
 * the adapter, span lookup and decoration all read their values back from this fragment.
 */
public class LobbyHomeSubNativeFragment extends LobbyHomeSubCommonFragmentBase implements MessageReceiver,
        LobbyHomeSubNativeAdapter.IGetOutArgs, HomeRecyclerView.RecyclerScrollEventListener, IRecyclerAdapterCallBack,
        TimelyRefreshHelper.OnRefreshListener {

    /**
     * Sent as the feedtype parameter: TYPE_LOAD for next-page requests, TYPE_PULL after any
     * refresh.
     */
    private static final int TYPE_LOAD = 1;
    private static final int TYPE_PULL = 2;

    /**
     * Opaque value taken from the last applied response and handed to the adapter through
     * getOutArgs; null until a response is applied.
     */
    private String mOutArgs;

    /**
     * The three offsets are paging cursors copied from each response; when all are zero or less,
     * the next request counts as a first request.
     */
    int veOffset = 0;
    int signOffset = 0;
    int offset = 0;
    /**
     * True only while the last applied response reported a further page; it gates every load-more
     * path.
     */
    boolean hasNexPage = false;
    /**
     * Set while a next-page request is in flight, so that repeated middle or bottom events do not
     * send duplicate requests; cleared once data is applied.
     */
    boolean footerLoadMoreExecute = false;
    /**
     * Handle returned by TimelyRefreshHelper; 0 means no refresher is registered, and every pause,
     * resume, reset and remove call checks this first.
     */
    long timerAutoRefreshIndex = 0;
    boolean fragmentVisible = false;
    boolean activityVisiable = false;
    /**
     * Counts successful responses and is sent as the count parameter; the value 1 also marks the
     * first success in dataRecived.
     */
    int loadCount = 0;
    int feedType = TYPE_PULL;

    Pull2RefreshRecyclerView mPull2RefreshRecyclerView;
    HomeRecyclerView mRecyclerView;
    LobbyHomeSubNativeAdapter mRecyclerAdapter;
    GridLayoutManager layoutManager;

    Drawable oneSpanDividerDrawable, twoSpanDividerDrawable;
    /**
     * Sentinels chosen so that the first onScrolled of a drag replaces both values; max >= min
     * then means at least one position was recorded.
     */
    private int max = -1, min = Integer.MAX_VALUE;
    private boolean hasBeginScroll = false;
    private RecyclerView.OnScrollListener mScrollerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Positions are only recorded after a drag has started, so scrolls that were not
            // started by dragging, such as scrollToPosition, record nothing.
            if (hasBeginScroll) {
                int firstVisiblePositon = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePostion = layoutManager.findLastVisibleItemPosition();
                // Widens the seen range, for example a drag from rows 0-5 to rows 3-9 leaves min 0
                // and max 9.
                max = lastVisiblePostion <= max ? max : lastVisiblePostion;
                min = firstVisiblePositon >= min ? min : firstVisiblePositon;
                MyLog.e("LobbyHomeSubCommonFragmentBase", "onScrolled min:" + min + " max:" + max);
                MyLog.e("LobbyHomeSubCommonFragmentBase", "onScrolled min:" + min + " max:" + max);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                hasBeginScroll = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // On idle, the accumulated range is reported once, as a two-element {min, max}
                // array, and is then reset whether or not it was reported.
                if (max >= min) {
                    int[] minMax = new int[] { min, max };
                    if (mRecyclerAdapter != null && mRecyclerAdapter.getItemCount() > 0) {
                        mRecyclerAdapter.homeLivingStatistics(minMax);
                        MyLog.e("LobbyHomeSubCommonFragmentBase", "state changed min:" + min + " max:" + max);
                    }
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
        // Registration is required for dataRecived to receive responses; onDetach removes it so a
        // detached fragment gets no more updates.
        MessageSender.getInstance().addReceiver(this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState, View rootView) {
        super.afterCreate(savedInstanceState, rootView);
        // The first feed request is sent as soon as the view exists, with all cursors at zero.
        requestHomeData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MessageSender.getInstance().removeReceiver(this);
    }

    @Override
    protected Pull2RefreshRecyclerView inflateRecyclerView(ViewStub viewStub) {
        super.inflateRecyclerView(viewStub);
        mPull2RefreshRecyclerView = (Pull2RefreshRecyclerView) viewStub.inflate();
        mPull2RefreshRecyclerView.setOnRefreshListener(this);

        mRecyclerView = (HomeRecyclerView) mPull2RefreshRecyclerView.getRefreshableView();
        mRecyclerView.setOnRecyclerScrollEventListener(this);
        mRecyclerView.setHasFixedSize(true);

        // showType 1 gives a single-column grid; any other value gives two columns, and the span
        // lookup decides how wide each item is.
        if (mItemConfig.showType == 1) {
            layoutManager = new GridLayoutManager(getContext(), 1);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 2);
        }
        layoutManager.setSmoothScrollbarEnabled(true);
        // The adapter needs this fragment as its callback, so it must exist before the span lookup
        // and decoration, which query the same callback.
        mRecyclerAdapter = new LobbyHomeSubNativeAdapter(this);
        mRecyclerAdapter.setOutArgsListener(this);

        layoutManager.setSpanSizeLookup(new LobbyHomeSpanSizeLookUp(this));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addItemDecoration(new LobbyHomeItemDecoration(this));

        // Feeds the seen-range tracker defined in mScrollerListener.
        mRecyclerView.addOnScrollListener(mScrollerListener);
        return mPull2RefreshRecyclerView;
    }

    @Override
    protected void handleFirstLoadRequest() {
        super.handleFirstLoadRequest();
    }

    private void requestHomeData() {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("veOffset", veOffset);
        params.add("signOffset", signOffset);
        params.add("scale", GlobalInfo.getInstance().ratio);
        params.add("offset", offset);
        // Page size is fixed at 30 items per request.
        params.add("limit", 30);
        params.add("feedtype", feedType);
        // Tells the server how many successful loads this fragment has already had.
        params.add("count", loadCount);
        String adhocStrategy = getAdhocStrategyByIndex(mIndex);
        if (!TextUtils.isEmpty(adhocStrategy)) {
            // The experiment value from IAdHocExperiment is sent under the strategy name as its
            // key.
            params.add(adhocStrategy, LaifengService.getService(IAdHocExperiment.class).getExperiment(adhocStrategy));
        }
        // Reaches here only when the list already has items and another page is expected;
        // refreshing clears hasNexPage first, so a refresh is counted there rather than here.
        if (mRecyclerAdapter != null && mRecyclerAdapter.getItemCount() > 0 && hasNexPage) {
            // 非下拉加载更多时，才执行列表数据统计
            LaifengService.getService(IAdHocStatistics.class).incrementStat(getContext(),
                    getAdhocListStatisticsTag(), 1);
            String umengTag = getUmengStatisticsTag();
            if ("recommend".equals(umengTag)) {
                LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_recommend_page_load();
            } else if ("newest".equals(umengTag)) {
                LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_new_page_load();
            } else if ("anchor".equals(umengTag)) {
                LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_anchor_page_load();
            }
        }

        // All three cursors at zero or below mark a fresh load; only later pages attach lastIds,
        // taken from the adapter's current data.
        boolean firstRequest = veOffset <= 0 && signOffset <= 0 && offset <= 0 ? true : false;
        if (!firstRequest && mRecyclerAdapter != null) {
            String lastIds = mRecyclerAdapter.getLastIds();
            if (!TextUtils.isEmpty(lastIds)) {
                params.add("lastIds", lastIds);
            }
        }
        HomeApi.requestHomeData(this, mItemConfig.url, params.build(), firstRequest);
    }

    /**
     * The page index is ignored; every tab uses the same strategy key.
     */
    private String getAdhocStrategyByIndex(int pageIndex) {
        return "strategy_commend";
    }

    @Override
    protected void visibleToUser() {
        super.visibleToUser();
        LaifengService.getService(IAdHocStatistics.class).incrementStat(getContext(), getAdhocListStatisticsTag(), 1);
        String umengTag = getUmengStatisticsTag();
        if ("recommend".equals(umengTag)) {
            LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_recommend();
        } else if ("newest".equals(umengTag)) {
            LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_new();
        } else if ("anchor".equals(umengTag)) {
            LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_anchor();
        }
        // The first visibility registers the refresher. Later ones resume it only while the list
        // is idle (scroll state 0), so it cannot fire in the middle of a scroll.
        if (timerAutoRefreshIndex == 0) {
            timerAutoRefreshIndex = TimelyRefreshHelper.getInstance().addRefresher(this);
        } else {
            if (mRecyclerView != null && mRecyclerView.getScrollState() == 0) {
                TimelyRefreshHelper.getInstance().resumeRefresher(timerAutoRefreshIndex);
            }
        }
        fragmentVisible = true;
        //列表为空时，通过show方法重新显示页面
        if (mIndex == DEFAULT_PAGE_INDEX) {
            if (mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) {
                show();
            }
        }
        setAdBannerFlipEnabled(true);
    }

    private void setAdBannerFlipEnabled(boolean requestFlip) {
        // Acts only when the adapter's first item has view type 0 and the first attached child
        // really is a banner; after scrolling, child 0 may be a different row, which the
        // instanceof check filters out.
        if (mRecyclerAdapter != null && mRecyclerAdapter.getItemCount() > 0 && mRecyclerAdapter.getItemViewType(0) == 0) {
            View child = mRecyclerView.getChildAt(0);
            if (child instanceof HomeBannerAdView) {
                HomeBannerAdView homeBannerAdView = (HomeBannerAdView) child;
                if(requestFlip) {
                    homeBannerAdView.startFlipping();
                } else {
                    homeBannerAdView.stopFlipping();
                }
            }
        }
    }

    @Override
    protected void invisibleToUser() {
        super.invisibleToUser();
        if (timerAutoRefreshIndex != 0) {
            TimelyRefreshHelper.getInstance().pauseRefresher(timerAutoRefreshIndex);
        }
        fragmentVisible = false;
        setAdBannerFlipEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        String umengTag = getUmengStatisticsTag();
        if ("recommend".equals(umengTag)) {
            LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_tab_recommend_view_page_end();
        } else if ("newest".equals(umengTag)) {
            LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_tab_new_view_page_end();
        } else if ("anchor".equals(umengTag)) {
            LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_tab_anchor_view_page_end();
        }
        // The timer is paused only if this tab is the visible one, because a hidden tab's timer
        // was already paused by invisibleToUser.
        if (fragmentVisible) {
            if (timerAutoRefreshIndex != 0) {
                TimelyRefreshHelper.getInstance().pauseRefresher(timerAutoRefreshIndex);
            }
        }
        activityVisiable = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        setAdBannerFlipEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setAdBannerFlipEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        String umengTag = getUmengStatisticsTag();
        if ("recommend".equals(umengTag)) {
            LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_tab_recommend_view_page_start();
        } else if ("newest".equals(umengTag)) {
            LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_tab_new_view_page_start();
        } else if ("anchor".equals(umengTag)) {
            LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_tab_anchor_view_page_start();
        }
        // activityVisiable is set only once the list view exists; the timer resumes only if this
        // tab is visible, a refresher is registered and the list is idle.
        if (mRecyclerView != null) {
            activityVisiable = true;
            if (fragmentVisible) {
                if (timerAutoRefreshIndex != 0 && mRecyclerView.getScrollState() == 0) {
                    TimelyRefreshHelper.getInstance().resumeRefresher(timerAutoRefreshIndex);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timerAutoRefreshIndex != 0) {
            // Zeroing the handle makes the next visibleToUser register a new refresher instead of
            // resuming the removed one.
            TimelyRefreshHelper.getInstance().removeRefresher(timerAutoRefreshIndex);
            timerAutoRefreshIndex = 0;
        }
    }

    /**
     * Receives the result of HomeApi.requestHomeData; the data set carries the parsed model and a
     * success flag.
     */
    @Receiver(type = 101)
    public void dataRecived(DataSet data) {
        HomeModel model = data.get(HomeModel.class, "model");
        boolean result = data.getBoolean("result");
        // On success, cursors are saved before the empty check. An empty page shows the empty view
        // only when nothing is listed, so data already on screen is kept.
        if (result) {
            loadCount++;
            setPageLoadState(model);
            if (isEmpty(model)) {
                if (mRecyclerAdapter.getItemCount() <= 0) {
                    showEmptyView();
                }
            } else {
                updateView(model, false);
            }
        } else {
            // A failure with no model shows the retry view on an empty list; otherwise it shows a
            // toast and marks the footer through updateView with a null model.
            if (null == model) {
                if (mRecyclerAdapter.getItemCount() <= 0) {
                    showRetryView();
                } else {
                    ToastUtil.showToast(getContext(), "请求数据失败");
                    updateView(model, true);
                }
            } else {
                // A failure that still carries a non-empty model is applied like a success, but
                // loadCount is not incremented.
                if (isEmpty(model)) {
                    showRetryView();
                } else {
                    setPageLoadState(model);
                    updateView(model, true);
                }
            }
        }

        // The refresh header is closed after a pull-down, or while loadCount is 1. The timer
        // countdown restarts only after a pull-down, and clearing pull2RefreshExecute here makes
        // later responses append instead of replace.
        if (pull2RefreshExecute || loadCount == 1) {
            refreshComplete(result);
            if (pull2RefreshExecute) {
                resetTimerAutoRefresh();
                pull2RefreshExecute = false;
            }
        }
    }

    private void resetTimerAutoRefresh() {
        // Resetting and pausing are skipped unless a refresher exists and both the tab and the
        // activity are visible.
        if (timerAutoRefreshIndex != 0 && fragmentVisible && activityVisiable) {
            TimelyRefreshHelper.getInstance().resetRefresher(timerAutoRefreshIndex);
        }
    }

    private void pauseTimerAutoRefresh() {
        if (timerAutoRefreshIndex != 0 && fragmentVisible && activityVisiable) {
            TimelyRefreshHelper.getInstance().pauseRefresher(timerAutoRefreshIndex);
        }
    }

    /**
     * Expects a non-null model; the cursors it stores drive the next requestHomeData call.
     */
    private void setPageLoadState(HomeModel model) {
        veOffset = model.veOffset;
        signOffset = model.signOffset;
        offset = model.offset;
        hasNexPage = model.hasNext;
        mOutArgs = model.outArgs;
    }

    private void updateView(HomeModel model, boolean keepShowedOnFooter) {
        showContentView();
        // A null model with keepShowedOnFooter only changes the footer state and leaves the data
        // untouched.
        if (model == null && keepShowedOnFooter) {
            mRecyclerAdapter.updateFooterViewState(19);
        } else {
            if (pull2RefreshExecute) {
                // A pull-down replaces the whole list; every other response, including a
                // timer-triggered refresh that did not go through a pull, appends.
                mRecyclerAdapter.resetData(model);
            } else {
                mRecyclerAdapter.addData(model);
            }
            // Clearing this flag re-enables load-more once the page has been applied.
            if (footerLoadMoreExecute) {
                footerLoadMoreExecute = false;
            }
            // The footer shows state 17 while more pages exist and state 18 at the end.
            if (hasNexPage) {
                mRecyclerAdapter.updateFooterViewState(17);
            } else {
                mRecyclerAdapter.updateFooterViewState(18);
            }
        }
    }

    private boolean isEmpty(HomeModel model) {
        // A model counts as empty only when all three of ads, arc and rec are null or have no
        // elements.
        if ((model.ads == null || model.ads.size() <= 0) && (model.arc == null || model.arc.size() <= 0)
                && (model.rec == null || model.rec.size() <= 0)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void refreshing(boolean pullDownTrigger) {
        if (pullDownTrigger) {
            // The flag makes dataRecived replace the list rather than append to it; the footer
            // goes to state 17 so no stale end-of-list state stays on screen.
            pull2RefreshExecute = true;
            if (mRecyclerAdapter != null && mRecyclerAdapter.getItemCount() > 0) {
                mRecyclerAdapter.updateFooterViewState(17);
            }
        }
        // Zeroing every cursor makes the next request a first request without lastIds.
        offset = 0;
        hasNexPage = false;
        veOffset = 0;
        signOffset = 0;
        feedType = TYPE_PULL;
        LaifengService.getService(IAdHocStatistics.class).incrementStat(getContext(), getAdhocListStatisticsTag(), 1);
        requestHomeData();
    }

    @Override
    public void reachTop() {
        MyLog.d("LobbyHomeSubCommonFragmentBase", "--- reachTop ---");
    }

    @Override
    public void reachMiddle() {
        MyLog.d("LobbyHomeSubCommonFragmentBase", "--- reachMiddle ---");
        // Reaching the middle preloads the next page ahead of the bottom; when there is none, the
        // footer goes straight to its end state 18.
        if (hasNexPage) {
            if ((!footerLoadMoreExecute)) {
                footerLoadMoreExecute = true;
                feedType = TYPE_LOAD;
                requestHomeData();
            }
        } else {
            mRecyclerAdapter.updateFooterViewState(18);
        }
    }

    @Override
    public void reachBottom() {
        MyLog.d("LobbyHomeSubCommonFragmentBase", "--- reachBottom ---");
        // Requests only when another page exists and no next-page request is pending.
        if (hasNexPage && !footerLoadMoreExecute) {
            footerLoadMoreExecute = true;
            feedType = TYPE_LOAD;
            requestHomeData();
        }
    }

    @Override
    public void onScrollUp() {
        MyLog.d("LobbyHomeSubCommonFragmentBase", "--- onScrollUp ---");
    }

    @Override
    public void onScrollDown() {
        MyLog.d("LobbyHomeSubCommonFragmentBase", "--- onScrollDown ---");
        // Scrolling down closes any refresh header that is still showing.
        if (mPull2RefreshRecyclerView.isRefreshing()) {
            mPull2RefreshRecyclerView.onRefreshComplete();
        }
    }

    @Override
    public void updateFooterView(View view) {
        mRecyclerAdapter.updateFooterViewState(17);
        // A footer tap forces a request even without hasNexPage; feedType keeps whatever value the
        // last request used.
        footerLoadMoreExecute = true;
        //controllor footer view disable repeat clicked
        view.setEnabled(false);
        requestHomeData();
    }

    @Override
    public void scrollStateChange(int scrollState) {
        switch (scrollState) {
            // Idle restarts the timer countdown; dragging and settling pause it, so no automatic
            // refresh happens mid-scroll.
            case RecyclerView.SCROLL_STATE_IDLE:
                resetTimerAutoRefresh();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                pauseTimerAutoRefresh();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                pauseTimerAutoRefresh();
                break;
        }
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    @Override
    public String getAdhocLiveStatisticsTag() {
        return "commendlive_pv";
    }

    private String getAdhocListStatisticsTag() {
        return "commendlist_pv";
    }

    private boolean hasWeb() {
        return (GlobalInfo.getInstance().switchVariety && !TextUtils.isEmpty(GlobalInfo.getInstance().varietyUrl))
                ? true : false;
    }

    @Override
    public String getUmengStatisticsTag() {
        return "recommend";
    }

    @Override
    public boolean isPackageData2LiveHouse() {
        return true;
    }

    @Override
    public LobbyHomeSubNativeAdapter getRecyclerViewAdapter() {
        return mRecyclerAdapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public Drawable getItemDecorationDrawable(int spanSize, int viewType) {
        if (spanSize == 1) {
            // Both drawables are created lazily and reused; span sizes other than 1 and 2 get no
            // divider.
            if (oneSpanDividerDrawable == null) {
                oneSpanDividerDrawable = new ColorDrawable(getResources().getColor(R.color.white));
            }
            return oneSpanDividerDrawable;

        } else if (spanSize == 2) {
            if (twoSpanDividerDrawable == null) {
                twoSpanDividerDrawable = new ColorDrawable(getResources().getColor(R.color.white));
            }
            return twoSpanDividerDrawable;
        } else {
            return null;
        }
    }

    @Override
    public int getItemDecorationInsetValue(int spanSize, int viewType) {
        // Single-span items get an 8dp inset; two-span items get 12dp only for view types 0, 1 and
        // 3, and everything else gets 0.
        if (spanSize == 1) {
            return UIUtil.dip2px(8);
        } else if (spanSize == 2) {
            if (viewType == 0){
                return UIUtil.dip2px(12);
            }
            else if (viewType == 1){
                return UIUtil.dip2px(12);
            }
            else if(viewType == 3){
                return UIUtil.dip2px(12);
            }
            else
                return 0;
        } else {
            return 0;
        }
    }

    @Override
    protected void scrollToTop() {
        super.scrollToTop();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void refreshMySelf() {
        super.refreshMySelf();
        // Runs only when the pull view reports its header or footer as reset. An empty list is
        // requested directly and appended; otherwise the pull view's setRefreshing is called.
        if (mPull2RefreshRecyclerView != null && mPull2RefreshRecyclerView.isHeaderOrFooterReseted()) {
            scrollToTop();
            if (mRecyclerAdapter!=null&&mRecyclerAdapter.getItemCount() == 0) {
                requestHomeData();
            } else {
                mPull2RefreshRecyclerView.setRefreshing();
            }
        }
    }

    @Override
    public int getPagerFlipDataType() {
        return 1;
    }

    @Override
    public void onRefresh() {
        // TimelyRefreshHelper timer ticks go through the same path as a manual self-refresh.
        refreshMySelf();
    }

    @Override
    public String getOutArgs() {
        return mOutArgs;
    }
}
