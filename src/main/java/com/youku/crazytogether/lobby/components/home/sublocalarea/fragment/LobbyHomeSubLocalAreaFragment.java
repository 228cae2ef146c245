/*
 * Shows a two-column staggered feed for the current local area and loads it page by page over
 * HTTP, keyed by LocalAreaConfig.areaCode, falling back to a cached response when a request fails.
 * Network callbacks do not touch the views; they post a message to mWeakHandler, whose handler
 * calls onDataReceived, which advances offset and mPageSize and either replaces the adapter data
 * (pull refresh) or appends to it. Two scroll listeners report visible item ranges to the adapter,
 * one for every idle stop and one only while isWifiConnected is true. Lifecycle and visibility
 * callbacks register, pause, resume and unregister a ScrollStatisticsManager session and send page
 * appear and disappear events. EventBus events for network, refresh and city changes update the
 * flag or reload the feed.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.utils.CacheControl;
import com.youku.crazytogether.lobby.components.home.main.event.HomeEvents.CityChangeEvent;
import com.youku.crazytogether.lobby.components.home.main.fragment.LobbyHomeSubCommonFragmentBase;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.sublocalarea.adapter.LocalAreaAdapter;
import com.youku.crazytogether.lobby.components.home.sublocalarea.model.PolymerModel;
import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.LocalAreaConfig;
import com.youku.crazytogether.lobby.components.home.subnative.widget.HomeRecyclerView;
import com.youku.crazytogether.lobby.components.home.subnative.widget.Pull2RefreshRecyclerView;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.ut.page.UTPageHome;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UgcEvents.RefreshEvent;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.PageIndexUtil;
import com.youku.laifeng.baselib.utils.ScrollStatisticsManager;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LobbyHomeSubLocalAreaFragment extends LobbyHomeSubCommonFragmentBase implements com.youku.crazytogether.lobby.components.home.subnative.adapter.HomeFragmentCallback, HomeRecyclerView.OnRecyclerScrollEventListener, ScrollStatisticsManager.Callback {
    /**
     * Static hook checked at the top of each method here: when it is non-null and supports the
     * method's id string, the call is forwarded with the receiver and arguments, the forwarded
     * result is returned where the method has one, and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "LobbyHomeSubLocalAreaFragment";
    private Pull2RefreshRecyclerView pull2RefreshRecyclerView;
    private HomeRecyclerView homeRecyclerView;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private LocalAreaAdapter adapter;
    /**
     * Starts true and is read by updateView and onReachMiddle to choose between footer states 17
     * and 18 and to decide whether a next page is requested.
     */
    private boolean hasNext = true;
    /**
     * Zero means no statistics session is registered. onUserVisible sets it from register, and
     * onDestroyView unregisters it and sets it back to zero.
     */
    long sessionId = 0l;
    /**
     * True from onUserVisible until onUserInvisible. It pairs pageDisAppear with an earlier
     * pageAppear and gates the statistics calls.
     */
    boolean isPageAppeared = false;
    /**
     * Set in onResume only once the list view exists, and cleared in onPause. startStatistics and
     * stopStatistics require it.
     */
    boolean isResumed = false;
    /**
     * Cleared when requestData starts a load, and set again by updateView or by the timeout
     * message when it finishes a refresh.
     */
    boolean isRefreshIdle = true;
    /**
     * Set by onRefresh so that requestData picks feed type 2 instead of 3. requestHomeData clears
     * it after each send, so it applies to at most one request.
     */
    private boolean isUserRefresh = false;
    /**
     * Gates reportVisibleItems. It is seeded in onCreate and then kept current by
     * NetworkChangeEvent.
     */
    private boolean isWifiConnected;

    @Override
    public void onAttach(Context context) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29515")) {
            $ipChange.ipc$dispatch("29515", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        LogUtil.i(TAG, "---onAttach---");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29525")) {
            $ipChange.ipc$dispatch("29525", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onCreate from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Seeds the flag by comparing the current network type code with 10. Later values come
        // from the connectivity type in NetworkChangeEvent.
        isWifiConnected = NetWorkUtil.getCurrentNetworkType(getActivity()) == 10;
    }

    @Override
    public void show() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29531")) {
            $ipChange.ipc$dispatch("29531", new Object[]{this});
            return;
        }
        super.show();
        // Notifies the adapter at most once per fragment instance: the first time show runs after
        // the adapter exists. hasNotifiedData is never reset in this class.
        if (!hasNotifiedData && adapter != null) {
            hasNotifiedData = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState, View view) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29538")) {
            $ipChange.ipc$dispatch("29538", new Object[]{this, savedInstanceState, view});
            return;
        }
        super.afterCreate(savedInstanceState, view);
        // The first load uses feed type 1, which keeps the current offset. requestHomeData reads
        // adapter.getLastIds(), so createRecyclerView must already have built the adapter by this
        // point.
        setFeedType(1);
        requestHomeData();
    }

    @Override
    public void onDetach() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29547")) {
            $ipChange.ipc$dispatch("29547", new Object[]{this});
            return;
        }
        super.onDetach();
        LogUtil.i(TAG, "---onDetach---");
    }

    @Override
    protected Pull2RefreshRecyclerView createRecyclerView(ViewStub stub) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29556")) {
            return (Pull2RefreshRecyclerView) $ipChange.ipc$dispatch("29556", new Object[]{this, stub});
        }
        super.createRecyclerView(stub);
        // The stub is inflated here, and the rest of this method sets up the inner RecyclerView
        // that getRecyclerView and the scroll listeners use.
        pull2RefreshRecyclerView = (Pull2RefreshRecyclerView) stub.inflate();
        // The fragment itself is the refresh listener, so a pull gesture ends up in onRefresh.
        pull2RefreshRecyclerView.getSmartRefreshLayout().setOnRefreshListener((OnRefreshListener) this);

        homeRecyclerView = pull2RefreshRecyclerView.getRefreshableView();
        homeRecyclerView.setOnRecyclerScrollEventListener(this);
        homeRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) homeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Two vertical spans. The span count sizes the position arrays in reportVisibleItems and
        // updateVisibleRange.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        homeRecyclerView.setLayoutManager(staggeredLayoutManager);
        adapter = new LocalAreaAdapter(getContext(), this);

        homeRecyclerView.setAdapter(adapter);
        // visibleRangeListener reports the range seen when each scroll comes to rest.
        // scrollRefreshListener runs the idle-time visible-item report, which only acts while
        // isWifiConnected is true.
        homeRecyclerView.addOnScrollListener(visibleRangeListener);
        homeRecyclerView.addOnScrollListener(scrollRefreshListener);
        return pull2RefreshRecyclerView;
    }

    @Override
    protected void handleFirstLoadRequest() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29567")) {
            $ipChange.ipc$dispatch("29567", new Object[]{this});
            return;
        }
        super.handleFirstLoadRequest();
    }

    private void requestHomeData() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29574")) {
            $ipChange.ipc$dispatch("29574", new Object[]{this});
            return;
        }

        // feedType 为2或3时 offset 重置为0
        if (getFeedType() == 3 || getFeedType() == 2) {
            offset = 0;
        }
        // The query sends the area code, the feed type, the offset (kept from the last successful
        // response for type 1, reset for types 2 and 3), a fixed limit of 18 and the adapter's
        // last ids.
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("areaCode", LocalAreaConfig.areaCode);
        builder.add("feedtype", getFeedType());
        builder.add("offset", offset);
        builder.add("limit", "18");
        builder.add("lastIds", adapter.getLastIds());
        LogUtil.i(TAG, mItemConfig.getTitle() + "requestHomeData mPageIndex= " + mPageSize + " feedType= " + getFeedType() + " offset= " + offset);
        // The response is not handled inline. Every outcome goes through sendMassage, so
        // onDataReceived runs only from the handler.
        LFHttpClient.getInstance().getAsync(getActivity(), mItemConfig.getUrl(), builder.build(), new LFHttpClient.RequestListener<PolymerModel>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<PolymerModel> ret) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29451")) {
                    $ipChange.ipc$dispatch("29451", new Object[]{this, ret});
                    return;
                }
                // A success posts code 200. On failure, a cached body for the same real URL is
                // used only if it is non-empty. With an empty cache nothing is posted, and only
                // the 10-second timeout message ends the refresh spinner.
                if (ret.isSuccess()) {
                    sendMassage(200, ret.response);
                } else {
                    String cache = CacheControl.getInstance().readFromCache(ret.realUrl);
                    if (!TextUtils.isEmpty(cache)) {
                        ToastUtil.showHeaderToast(UIUtil.getContext(), UIUtil.getContext().getString(R.string.lf_toast_msg_for_error));
                        PolymerModel polymerModel = FastJsonTools.deserialize(cache, PolymerModel.class);
                        sendMassage(-200, polymerModel);
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<PolymerModel> ret) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29461")) {
                    $ipChange.ipc$dispatch("29461", new Object[]{this, ret});
                    return;
                }
                // Unlike onCompleted, this path always posts -200, even when the cache read is
                // empty. The posted model can therefore be null, and onDataReceived has a branch
                // for that.
                ToastUtil.showHeaderToast(UIUtil.getContext(), UIUtil.getContext().getString(R.string.lf_toast_msg_for_error));
                String cache = CacheControl.getInstance().readFromCache(ret.realUrl);
                PolymerModel polymerModel = FastJsonTools.deserialize(cache, PolymerModel.class);
                sendMassage(-200, polymerModel);
            }
        });
        // Cleared after the send, so a later automatic load falls back to feed type 3.
        isUserRefresh = false;
        // Schedules message 4 as a 10-second timeout. The handler removes pending message 4 on
        // every message it handles, so a response after 3 seconds cancels it, while a request with
        // no posted result lets it fire and finish the refresh.
        mWeakHandler.sendEmptyMessageDelayed(4, 10000);
    }

    private void sendMassage(int code, Object object) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29588")) {
            $ipChange.ipc$dispatch("29588", new Object[]{this, code, object});
            return;
        }
        // Wraps the result in message 6 with the code in arg1. The handler treats only arg1 == 200
        // as success, so -200 reaches onDataReceived as a failure.
        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg1 = code;
        msg.obj = object;
        mWeakHandler.sendMessage(msg);
    }

    @Override
    protected void onUserVisible() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29606")) {
            $ipChange.ipc$dispatch("29606", new Object[]{this});
            return;
        }
        super.onUserVisible();
        // The first time the page becomes visible, a session is registered. On later visits the
        // existing session is resumed, but only if the list is idle.
        if (sessionId == 0l) {
            sessionId = ScrollStatisticsManager.getInstance().register(this);
        }else {
            if (homeRecyclerView != null) {
                if (homeRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    ScrollStatisticsManager.getInstance().resume(sessionId);
                }
            }
        }
        isPageAppeared = true;
        //追加onPageAppear上报
        ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), UTPageHome.City.getInstance());
        //update citycode
        HashMap<String, String> properties = new HashMap<>();
        // The same area code that requestHomeData sends as areaCode is attached to the page
        // properties as citycode.
        properties.put("citycode", LocalAreaConfig.areaCode);
        ServiceLocator.getService(IUTService.class).updatePageProperties(getActivity(), properties);
        // Calls show only for the selected page when it has no adapter or no items yet.
        if (mIndex == sSelectedIndex) {
            if (adapter == null || adapter.getItemCount() == 0) {
                show();
            }
        }
    }

    @Override
    protected void onUserInvisible() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29615")) {
            $ipChange.ipc$dispatch("29615", new Object[]{this});
            return;
        }
        super.onUserInvisible();
        // Pauses the session that onUserVisible registered or resumed. The disappear event is sent
        // only if an appear event was sent, so the two stay paired.
        if (sessionId != 0l) {
            ScrollStatisticsManager.getInstance().pause(sessionId);
        }
        if (isPageAppeared) {
            //追加onPageDisappear上报
            ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
        }
        isPageAppeared = false;
    }

    @Override
    public void onPause() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29619")) {
            $ipChange.ipc$dispatch("29619", new Object[]{this});
            return;
        }
        super.onPause();
        // Pauses only while the page is visible, because onUserInvisible has already paused it
        // otherwise.
        if (isPageAppeared) {
            if (sessionId != 0l) {
                ScrollStatisticsManager.getInstance().pause(sessionId);
            }
        }
        isResumed = false;
    }

    @Override
    public void onResume() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29627")) {
            $ipChange.ipc$dispatch("29627", new Object[]{this});
            return;
        }
        super.onResume();
        // Returning before isResumed is set means statistics stay off until the view exists.
        if (homeRecyclerView == null) {
            return;
        }
        isResumed = true;
        if (isPageAppeared) {
            if (sessionId != 0l) {
                if (homeRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    ScrollStatisticsManager.getInstance().resume(sessionId);
                }
            }
        }
        //页码落后于共享页码时跟进
        mPageSize = PageIndexUtil.getPageIndex() > mPageSize ? PageIndexUtil.getPageIndex() + 1 : mPageSize;
    }

    @Override
    public void onDestroyView() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29632")) {
            $ipChange.ipc$dispatch("29632", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Resetting to zero makes the next onUserVisible register a fresh session instead of
        // resuming the dropped one.
        if (sessionId != 0l) {
            ScrollStatisticsManager.getInstance().unregister(sessionId);
            sessionId = 0l;
        }
    }

    @Override
    public void onDestroy() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29643")) {
            $ipChange.ipc$dispatch("29643", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (homeRecyclerView != null && scrollRefreshListener != null) {
            homeRecyclerView.removeOnScrollListener(scrollRefreshListener);
        }
        if (mWeakHandler != null) {
            // Passing null drops all pending callbacks and messages, including the timeout, queued
            // data messages and visibleItemsReporter, so none of them runs after destroy.
            mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Applies one response from the handler. success is true only for code 200, which means live
     * data. Otherwise the model is cached data or null.
     */
    public void onDataReceived(PolymerModel polymerModel, boolean success) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29661")) {
            $ipChange.ipc$dispatch("29661", new Object[]{this, polymerModel, success});
            return;
        }
        if (success) {
            if (polymerModel != null) {
                // Only a successful response moves the offset and page counter. The counter
                // advances even when the list is empty, while failures leave both unchanged.
                offset = polymerModel.offset;
            }
            mPageSize++;
            if (polymerModel == null || polymerModel.list.size() == 0) {
                // An empty page with no items shown shows the empty view. With items already
                // shown, only the footer changes, to state 18.
                if (adapter.getItemCount() <= 0) {
                    showEmptyView();
                } else {
                    adapter.setFooterState(18);
                }
            } else {
                updateView(polymerModel, false);
            }
        } else {
            //请求失败，有缓存用缓存，无缓存提示失败
            if (polymerModel == null) {
                // Null failure data with items on screen keeps them. The toast is shown, and
                // updateView(null, true) sets footer state 19.
                if (adapter.getItemCount() <= 0) {
                    showRetryView();
                } else {
                    ToastUtil.showToast(getContext(), "请求数据失败");
                    updateView(polymerModel, true);
                }
            } else if (polymerModel.list.size() == 0) {
                showRetryView();
            } else {
                updateView(polymerModel, true);
            }
        }
        // Refresh UI is finished only for a pull refresh (mLoaded) or when mPageSize is 1, for
        // example after the first successful page if the counter started at 0. Paging loads from
        // onReachMiddle skip this.
        if (mLoaded || mPageSize == 1) {
            finishRefreshing(success);
            if (mLoaded) {
                // startStatistics runs before mLoaded is cleared, and only after a pull refresh.
                startStatistics();
                mLoaded = false;
                LogUtil.d(TAG, "dataReceived pull2RefreshExecute= " + mLoaded);
            }
            // Removing the runnable first keeps a single report pending, 2000 ms after the latest
            // completed refresh.
            mWeakHandler.removeCallbacks(visibleItemsReporter);
            mWeakHandler.postDelayed(visibleItemsReporter, 2000);
        }
    }

    private void updateView(final PolymerModel polymerModel, boolean fail) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29669")) {
            $ipChange.ipc$dispatch("29669", new Object[]{this, polymerModel, fail});
            return;
        }
        LogUtil.i(TAG, "---updateView---");
        LogUtil.i(TAG, "is pull2Ref:" + mLoaded);

        // The content view is shown first, so even a failure with no new data hides the empty and
        // retry views.
        showContentView();

        // A null model is only expected together with fail. Existing items stay on screen, and
        // footer state 19 is set.
        if (polymerModel == null && fail) {
            adapter.setFooterState(19);
        } else {
            // After a pull refresh the data is replaced. Otherwise the page is appended.
            if (mLoaded) {
                adapter.setData(polymerModel);
            } else {
                adapter.addData(polymerModel);
            }
            // Clearing mNeedRefresh here re-arms onReachMiddle, so the next page can be requested
            // only after this one has been applied.
            if (mNeedRefresh) {
                mNeedRefresh = false;
            }

            if (hasNext) {
                adapter.setFooterState(17);
            } else {
                adapter.setFooterState(18);
            }
        }
        isRefreshIdle = true;
    }

    private void startStatistics() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29672")) {
            $ipChange.ipc$dispatch("29672", new Object[]{this});
            return;
        }
        // Refreshes the session only when one is registered and the page is both visible and
        // resumed. stopStatistics applies the same gate to pausing.
        if (sessionId != 0 && isPageAppeared && isResumed) {
            ScrollStatisticsManager.getInstance().refresh(sessionId);
        }
    }

    private void stopStatistics() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29676")) {
            $ipChange.ipc$dispatch("29676", new Object[]{this});
            return;
        }
        if (sessionId != 0 && isPageAppeared && isResumed) {
            ScrollStatisticsManager.getInstance().pause(sessionId);
        }
    }

    @Override
    protected void requestData(boolean fromPullRefresh) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29684")) {
            $ipChange.ipc$dispatch("29684", new Object[]{this, fromPullRefresh});
            return;
        }
        LogUtil.d(TAG, "refreshing");
        // A pull refresh sets mLoaded, so the response replaces the data and onDataReceived
        // finishes the refresh and restarts statistics.
        if (fromPullRefresh) {
            mLoaded = true;
            LogUtil.d(TAG, "refreshing pull2RefreshExecute= " + mLoaded);
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.setFooterState(17);
            }
        }
        isRefreshIdle = false;

        // Both feed types 2 and 3 make requestHomeData reset the offset to 0, so every requestData
        // starts from the first page.
        setFeedType(isUserRefresh ? 2 : 3);
        requestHomeData();
    }

    @Override
    public void onReachTop() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29694")) {
            $ipChange.ipc$dispatch("29694", new Object[]{this});
            return;
        }
        LogUtil.d(TAG, "--- reachTop ---");
    }

    // 到达中间位置时更新下一页
    @Override
    public void onReachMiddle() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29700")) {
            $ipChange.ipc$dispatch("29700", new Object[]{this});
            return;
        }
        LogUtil.d(TAG, "--- reachMiddle ---");
        if (hasNext) {
            // mNeedRefresh works as an in-flight guard. Repeated middle events send a single
            // feed-type-1 request until updateView clears the flag.
            if (!mNeedRefresh) {
                mNeedRefresh = true;
                setFeedType(1);
                requestHomeData();
            }
        } else {
            adapter.setFooterState(18);
        }
    }

    @Override
    public void onReachBottom() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29709")) {
            $ipChange.ipc$dispatch("29709", new Object[]{this});
            return;
        }
        LogUtil.d(TAG, "--- reachBottom ---");
    }

    @Override
    public void onScrollUp() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29714")) {
            $ipChange.ipc$dispatch("29714", new Object[]{this});
            return;
        }
        LogUtil.d(TAG, "--- onScrollUp ---");
    }

    @Override
    public void onScrollDown() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29715")) {
            $ipChange.ipc$dispatch("29715", new Object[]{this});
            return;
        }
        LogUtil.d(TAG, "--- onScrollDown ---");
        // Scrolling down while the layout is still refreshing ends the refresh animation.
        if (pull2RefreshRecyclerView.getSmartRefreshLayout().getState() == RefreshState.Refreshing) {
            pull2RefreshRecyclerView.getSmartRefreshLayout().finishRefresh();
        }
    }

    @Override
    public void onLoadStateChanged(int state) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29720")) {
            $ipChange.ipc$dispatch("29720", new Object[]{this, state});
            return;
        }
        // State 0 refreshes the statistics session, and states 1 and 2 pause it. Any other value
        // is ignored.
        switch (state) {
            case 0:
                startStatistics();
                break;
            case 1:
                stopStatistics();
                break;
            case 2:
                stopStatistics();
                break;
        }
    }

    @Override
    public void updateFooterView(View container) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29722")) {
            $ipChange.ipc$dispatch("29722", new Object[]{this, container});
            return;
        }
        // Sets mNeedRefresh so that onReachMiddle does not start a second request, disables the
        // footer container, and reloads using whatever feed type was last set.
        adapter.setFooterState(17);
        mNeedRefresh = true;
        container.setEnabled(false);
        requestHomeData();
    }

    @Override
    public RecyclerView getRecyclerView() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29725")) {
            return (RecyclerView) $ipChange.ipc$dispatch("29725", new Object[]{this});
        }
        return homeRecyclerView;
    }

    @Override
    public int getPageCount() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29727")) {
            return ((Integer) $ipChange.ipc$dispatch("29727", new Object[]{this})).intValue();
        }
        // Returns the page counter minus one, never below zero. For example, 3 gives 2, and 0
        // gives 0.
        if (mPageSize > 0) {
            return mPageSize - 1;
        }
        return 0;
    }

    @Override
    public HomeConfigModel.HomeConfigItemModel getItemConfig() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29734")) {
            return (HomeConfigModel.HomeConfigItemModel) $ipChange.ipc$dispatch("29734", new Object[]{this});
        }
        return mItemConfig;
    }

    @Override
    public void onRefresh() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29736")) {
            $ipChange.ipc$dispatch("29736", new Object[]{this});
            return;
        }
        // The flag makes the next requestData use feed type 2.
        isUserRefresh = true;
        onRetryRequested();
    }

    @Override
    protected void onRetryRequested() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29740")) {
            $ipChange.ipc$dispatch("29740", new Object[]{this});
            return;
        }
        super.onRetryRequested();
        // onContentReady scrolls back to the top. An empty list is loaded directly with the
        // current feed type. Otherwise the layout's animated refresh is started.
        onContentReady();
        if (adapter != null && adapter.getItemCount() == 0) {
            requestHomeData();
        } else {
            pull2RefreshRecyclerView.getSmartRefreshLayout().autoRefresh();
        }
    }

    @Override
    protected void onContentReady() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29749")) {
            $ipChange.ipc$dispatch("29749", new Object[]{this});
            return;
        }
        super.onContentReady();

        if (homeRecyclerView != null) {
            homeRecyclerView.scrollToPosition(0);
        }
    }

    public void onEventMainThread(NetworkChangeEvent networkChangeEvent) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29758")) {
            $ipChange.ipc$dispatch("29758", new Object[]{this, networkChangeEvent});
            return;
        }
        // With greenrobot EventBus, onEventMainThread handlers are delivered on the main thread,
        // so this flag is only written there.
        isWifiConnected = networkChangeEvent.getConnectivityType() == NetworkState.ConnectivityType.WIFI;
    }

    public void onEventMainThread(RefreshEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29763")) {
            $ipChange.ipc$dispatch("29763", new Object[]{this, event});
            return;
        }
        // An external refresh request is handled the same way as a retry.
        onRetryRequested();
    }

    private void reportVisibleItems() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29766")) {
            $ipChange.ipc$dispatch("29766", new Object[]{this});
            return;
        }
        // Visible items are reported only while the flag is true.
        if (!isWifiConnected) {
            return;
        }
        // There is one slot per span. For example, with first positions [4, 5] and last positions
        // [10, 11], the adapter receives [4, 11].
        int[] startPositions = new int[staggeredLayoutManager.getSpanCount()];
        int[] endPositions = new int[staggeredLayoutManager.getSpanCount()];
        staggeredLayoutManager.findFirstVisibleItemPositions(startPositions);
        staggeredLayoutManager.findLastVisibleItemPositions(endPositions);

        int[] adapterEdges = computeEdgePositions(startPositions, endPositions);
        adapter.onVisibleRangeOnWifi(adapterEdges);
    }

    // 扩展本次滚动中记录的可见范围
    private void updateVisibleRange() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29772")) {
            $ipChange.ipc$dispatch("29772", new Object[]{this});
            return;
        }
        // This is called only from the idle branch of visibleRangeListener, which resets min and
        // max right afterward, so the range it widens is the one visible when scrolling stops.
        int[] startPositions = new int[staggeredLayoutManager.getSpanCount()];
        int[] endPositions = new int[staggeredLayoutManager.getSpanCount()];
        staggeredLayoutManager.findFirstVisibleItemPositions(startPositions);
        staggeredLayoutManager.findLastVisibleItemPositions(endPositions);

        int[] edges = computeEdgePositions(startPositions, endPositions);
        // Starting from the sentinels, edges [4, 11] give min 4 and max 11.
        max = edges[1] > max ? edges[1] : max;
        min = edges[0] < min ? edges[0] : min;
    }

    /**
     * The sentinels, -1 for max and Integer.MAX_VALUE for min, make the first update always
     * overwrite both values.
     */
    private int max = RecyclerView.NO_POSITION;
    private int min = Integer.MAX_VALUE;
    /**
     * Set when a drag starts and cleared at idle.
     */
    private boolean isDragging = false;

    /**
     * Only onScrollStateChanged does any work. onScrolled returns without acting.
     */
    private RecyclerView.OnScrollListener visibleRangeListener = new RecyclerView.OnScrollListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29482")) {
                $ipChange.ipc$dispatch("29482", new Object[]{this, recyclerView, dx, dy});
                return;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29487")) {
                $ipChange.ipc$dispatch("29487", new Object[]{this, recyclerView, newState});
                return;
            }
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    updateVisibleRange();
                    // Reports only when max is at least min. Afterward the sentinels are restored
                    // for the next scroll.
                    if (max >= min) {
                        int[] edges = new int[]{min, max};
                        adapter.reportVisibleRange(edges);
                        LogUtil.v(TAG, "state changed min:" + min + " max:" + max);
                    }
                    max = RecyclerView.NO_POSITION;
                    min = Integer.MAX_VALUE;
                    isDragging = false;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    isDragging = true;
                    break;
            }
        }
    };

    /**
     * When the list stops, visible items are reported right away, without the 2-second delay that
     * visibleItemsReporter uses after a refresh.
     */
    private RecyclerView.OnScrollListener scrollRefreshListener = new RecyclerView.OnScrollListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29963")) {
                $ipChange.ipc$dispatch("29963", new Object[]{this, recyclerView, dx, dy});
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29972")) {
                $ipChange.ipc$dispatch("29972", new Object[]{this, recyclerView, newState});
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems();
            }
        }
    };

    /**
     * Set once by show, so its adapter notification runs only once.
     */
    private boolean hasNotifiedData = false;

    /**
     * Posted 2000 ms after a response that completes a refresh. onDataReceived removes any pending
     * copy first.
     */
    private Runnable visibleItemsReporter = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "30004")) {
                $ipChange.ipc$dispatch("30004", new Object[]{this});
                return;
            }
            reportVisibleItems();
        }
    };

    /**
     * Every handler path passes through here: data message 6 from sendMassage and timeout message
     * 4 from requestHomeData.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        private static transient IpChange $ipChange;

        @Override
        public boolean handleMessage(Message msg) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29909")) {
                return ((Boolean) $ipChange.ipc$dispatch("29909", new Object[]{this, msg})).booleanValue();
            }
            // Runs for every message, so a data message also cancels a pending timeout.
            mWeakHandler.removeMessages(4);
            switch (msg.what) {
                case 4: {
                    // The timeout acts only if the layout is still refreshing, and then marks the
                    // refresh idle.
                    if (pull2RefreshRecyclerView.getSmartRefreshLayout().getState() == RefreshState.Refreshing) {
                        pull2RefreshRecyclerView.getSmartRefreshLayout().finishRefresh();
                        isRefreshIdle = true;
                    }
                }
                break;
                case 6:
                    // arg1 == 200 is the only success case. Any other code, such as -200, passes
                    // false.
                    onDataReceived((PolymerModel) msg.obj,msg.arg1==200);
                    break;
            }
            // Returning false reports the message as unhandled to the Handler.Callback caller.
            return false;
        }
    });

    /**
     * Returns {smallest start, largest end} across spans. For example, starts [4, 5] and ends [10,
     * 11] give [4, 11]. Index 0 is read without a check, so both arrays must be non-empty. Here
     * their length is the span count, 2.
     */
    private int[] computeEdgePositions(int[] startPositions, int[] endPositions) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29786")) {
            return (int[]) $ipChange.ipc$dispatch("29786", new Object[]{this, startPositions, endPositions});
        }
        int min = startPositions[0];
        int max = endPositions[0];
        for (int i = 1; i < startPositions.length; i++) {
            min = min > startPositions[i] ? startPositions[i] : min;
        }
        for (int i = 1; i < endPositions.length; i++) {
            max = max < endPositions[i] ? endPositions[i] : max;
        }
        return new int[]{min, max};
    }

    public void onEventMainThread(CityChangeEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29801")) {
            $ipChange.ipc$dispatch("29801", new Object[]{this, event});
            return;
        }
        LogUtil.d(TAG, "refresh local city data");
        // A city change runs the same path as a user pull, so the reload uses feed type 2 and
        // starts again at offset 0.
        onRefresh();
    }

    @Override
    public void setItemModelCms(HomeConfigModel.HomeConfigItemModel model) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29806")) {
            $ipChange.ipc$dispatch("29806", new Object[]{this, model});
            return;
        }
        // mItemConfig supplies the request URL and the log title in requestHomeData, so it must be
        // set before the first load.
        this.mItemConfig = model;
    }

    @Override
    public HomeConfigModel.HomeConfigItemModel getItemModelCms() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29816")) {
            return (HomeConfigModel.HomeConfigItemModel) $ipChange.ipc$dispatch("29816", new Object[]{this});
        }
        return mItemConfig;
    }

    @Override
    public long getPageOutTimeCms() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29820")) {
            return ((Long) $ipChange.ipc$dispatch("29820", new Object[]{this})).longValue();
        }
        return mPageOutTime;
    }

    @Override
    public void setPageOutTimeCms(long time) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29824")) {
            $ipChange.ipc$dispatch("29824", new Object[]{this, Long.valueOf(time)});
            return;
        }
        // Stores the time in mPageOutTime, which getPageOutTimeCms returns.
        this.mPageOutTime = time;
    }

    @Override
    public void refreshMySelfCms() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29827")) {
            $ipChange.ipc$dispatch("29827", new Object[]{this});
            return;
        }
        // Reloads through the same path as a retry.
        onRetryRequested();
    }

    @Override
    public String getTitleCms() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29834")) {
            return (String) $ipChange.ipc$dispatch("29834", new Object[]{this});
        }
        return getTitle();
    }

    @Override
    public void showCms() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29841")) {
            $ipChange.ipc$dispatch("29841", new Object[]{this});
            return;
        }
        show();
    }

    @Override
    public void setIndexCms(int index) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29851")) {
            $ipChange.ipc$dispatch("29851", new Object[]{this, new Integer(index)});
            return;
        }
        setIndex(index);
    }

    @Override
    public void setUserVisibleHintCms(boolean isVisibleToUser, String pageName) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29860")) {
            $ipChange.ipc$dispatch("29860", new Object[]{this, new Boolean(isVisibleToUser), pageName});
            return;
        }
        // Only the visibility flag is forwarded. pageName is not used.
        setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View getViewCms() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29878")) {
            return (View) $ipChange.ipc$dispatch("29878", new Object[]{this});
        }
        return getView();
    }

    @Override
    public void setArgumentsCms(Bundle args) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "29884")) {
            $ipChange.ipc$dispatch("29884", new Object[]{this, args});
            return;
        }
        setArguments(args);
    }
}
