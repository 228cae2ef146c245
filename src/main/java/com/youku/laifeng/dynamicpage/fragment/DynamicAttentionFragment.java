/*
 * Shows the attention feed in a pull-to-refresh list and pages through it. loadData asks
 * DynamicDataService for one page, and the network callbacks turn the outcome into a Message with
 * what 17, 18 or 19. mWeakHandler routes that message to onDataReceived, to the failure handling,
 * or to showEmptyView, and onDataReceived passes accepted pages to showDataList, which advances
 * mOffset and either replaces or appends the adapter data. Pull-to-refresh, the retry button,
 * reaching the bottom, the footer and delete events all re-enter loadData, and isRequesting keeps
 * that to one request at a time. onRefresh resets the shared paging state (mOffset, isFirstPage,
 * hasNextPage), and onDestroy undoes the EventBus registration from onViewCreated and drops queued
 * messages and runnables.
 */
package com.youku.laifeng.dynamicpage.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageDynamic;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.FlyBeeLoadingView;
import com.youku.laifeng.baseutil.widget.LFFloatingPointLoadingView;
import com.youku.laifeng.baseutil.widget.LFRefreshTipTitleView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.dynamicitem.model.DynamicsItemModel;
import com.youku.laifeng.dynamicpage.R;
import com.youku.laifeng.dynamicpage.listener.DycLoadStateListener;
import com.youku.laifeng.dynamicpage.adapter.DynamicFeedAdapter;
import com.youku.laifeng.dynamicpage.report.DynamicReportService;
import com.youku.laifeng.dynamicpage.request.DynamicDataService;
import com.youku.laifeng.dynamicpage.model.DycItemListData;
import com.youku.laifeng.dynamicpage.widget.DycPull2RefreshRecyclerView;
import com.youku.laifeng.dynamicpage.widget.DycRecyclerView;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetResponse;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Acts as the refresh listener of the SmartRefreshLayout, the load-state listener given to the
 * feed adapter, and the scroll listener of the DycRecyclerView; initView wires all three to this
 * fragment.
 */
public class DynamicAttentionFragment extends BaseFragment implements OnRefreshListener, DycLoadStateListener, DycRecyclerView.RecyclerScrollEventListener {

    /**
     * Every method first reads this IpChange: when AndroidInstantRuntime supports the method's
     * key, the call goes to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Copied from the loadData argument. While it is true, getLastFeedId sends -1 and an empty
     * response is reported as 19 instead of 18.
     */
    private boolean isRefreshing;

    private FlyBeeLoadingView loadingView;
    private DynamicFeedAdapter feedAdapter;
    private RelativeLayout errorContainer;
    private TextView errorText;
    private Button errorButton;
    private DycPull2RefreshRecyclerView pullRefreshView;

    private DycRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set to 1 when a load starts and to 3 after showDataList; here it is only stored and logged.
     */
    private int feedType;

    /**
     * While true, the next accepted page replaces the adapter data through setData. showDataList
     * clears it and onRefresh sets it again.
     */
    public boolean isFirstPage = true;
    /**
     * Taken from listData.hasNext in onDataReceived and reset to true by onRefresh; it gates
     * onReachBottom and picks the footer state.
     */
    public boolean hasNextPage = true;//是否还有下一页
    /**
     * Request offset. onRefresh resets it to 0 and each accepted page adds pageSize, so after two
     * pages it is 40 and the next request asks from 40.
     */
    private int mOffset = 0;
    /**
     * Sent with every request and used as the step by which mOffset grows.
     */
    private int pageSize = 20;
    /**
     * True while a load-more is in progress. It blocks further bottom-reach and footer loads until
     * showDataList or a failure result clears it.
     */
    public boolean isLoadingMore = false;
    /**
     * Created in onViewCreated, so loadData must not run before the view exists.
     */
    private DynamicDataService dynamicDataService = null;
    /**
     * Records that pageAppear was reported, so pageDisAppear is sent only after a matching appear.
     */
    private boolean isPageVisible = false;
    /**
     * Set by onRefresh. The next onDataReceived scrolls to position 0, schedules refreshRunnable
     * and clears it.
     */
    public boolean needScrollToTop = false;
    /**
     * Receives the Message built in the network callbacks, so the view updates run in this handler
     * rather than inside the callback. onDestroy removes its pending messages.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        private static transient IpChange $ipChange;

        @Override
        public boolean handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9818")) {
                return (boolean) ipChange.ipc$dispatch("9818", new Object[]{this, msg});
            }
            switch (msg.what) {
                case 17: // 加载成功
                    final DycItemListData listData = (DycItemListData) msg.obj;
                    // Only arg1 200 counts as success. Any other value passes status false, and
                    // onDataReceived then shows an error footer or the retry view.
                    boolean isSuccess = true;
                    if (msg.arg1 != 200) {
                        isSuccess = false;
                    }
                    onDataReceived(listData, isSuccess);
                    break;
                case 18: // 加载失败
                    // Clears the load-more flag so that a later bottom-reach or footer load can
                    // start again.
                    isLoadingMore = false;
                    // Hides the first-load spinner and shows the list, which onViewCreated made
                    // invisible.
                    if (loadingView != null) {
                        loadingView.stop();
                        loadingViewGroup.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (feedAdapter.isFeedListEmpty()) {  //没有任何feed
                        showRetryView();
                    } else {
                        // With feeds already on screen the list stays, and only a lost connection
                        // is reported; other failures leave the view as it is.
                        if (getContext() != null) {
                            if (!NetWorkUtil.isNetworkConnected(getContext())) {
                                //没有联网需要提示
                                ToastUtil.showCenterToast(getContext(), "网络连接失败，请稍后重试");
                                //停止刷新效果
                                pullRefreshView.postDelayed(refreshRunnable, 1000);
                            }
                        }
                    }
                    break;
                case 19: // 无数据
                    // Hides the first-load spinner in the same way as the failure case.
                    if (loadingView != null) {
                        loadingView.stop();
                        loadingViewGroup.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Sent only when a refresh returned no feeds, no anchors and no recommended
                    // anchors.
                    showEmptyView();
                    break;
                default:
                    return false;
            }
            return false;
        }
    });
    /**
     * Set before a request and cleared in both onFinish and onError. loadData returns at once
     * while it is true, so overlapping triggers are dropped, not queued.
     */
    private boolean isRequesting = false;
    /**
     * The hidden branch of setUserVisibleHint calls onPause only when a visible hint came before
     * it.
     */
    private boolean hasStarted = false;     //页面是否显示（onResume或onPause时候需要回调一次），true表示在onResume

    /**
     * Creates the fragment with no arguments; all setup happens in onViewCreated and initView.
     */
    public static DynamicAttentionFragment newInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9877")) {
            return (DynamicAttentionFragment) ipChange.ipc$dispatch("9877", new Object[]{});
        }
        return new DynamicAttentionFragment();
    }

    /**
     * Ends the pull-to-refresh animation. Several paths post it with a 1000 ms delay, and
     * onDestroy removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9849")) {
                ipChange.ipc$dispatch("9849", new Object[]{this});
            } else {
                if (null != pullRefreshView) {
                    pullRefreshView.finishRefreshAnimation();
                }
            }
        }
    };
    /**
     * Set by refreshListView. Once it is true, onResume no longer starts its automatic load.
     */
    private boolean hasRefreshed = false;
    private LinearLayout loadingViewGroup;

    //无缓存下：上次进入时网络请求数据后有数据返回，则该值为false，没有数据则为true
    volatile boolean isEmpty = true;
    /**
     * Obtained from pullRefreshView in initView and started in onRefresh, which logs instead when
     * it is null.
     */
    private LFFloatingPointLoadingView floatingLoadingView;
    private LFRefreshTipTitleView refreshTipTitleView;

    /**
     * onCreate,onCreateView,onViewCreated,onActivityCreated,onStart,onResume,onPause,onStop
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9885")) {
            ipChange.ipc$dispatch("9885", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9888")) {
            return (View) ipChange.ipc$dispatch("9888", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflates without attaching to container; the fragment system adds the returned view.
        return inflater.inflate(R.layout.lf_dyc_fragment_attention, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9894")) {
            ipChange.ipc$dispatch("9894", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because it creates feedAdapter and finds loadingView,
        // recyclerView and loadingViewGroup, which are used below.
        initView(view);
        setFeedType(1);
        dynamicDataService = new DynamicDataService();
        // The isRegistered check keeps a re-created view from registering this fragment with
        // EventBus a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // No request starts here. The first load comes from onResume while isEmpty is true, and
        // the spinner stays up until a handler message hides it.
        loadingView.start();
        recyclerView.setVisibility(View.INVISIBLE);
        loadingViewGroup.setVisibility(View.VISIBLE);
    }

    private void initView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9938")) {
            ipChange.ipc$dispatch("9938", new Object[]{this, view});
            return;
        }
        // The adapter receives this fragment, which implements DycLoadStateListener, and must
        // supply stable ids because setHasStableIds is true.
        feedAdapter = new DynamicFeedAdapter(getContext(), this, "attention_page");
        feedAdapter.setHasStableIds(true);

        loadingViewGroup = (LinearLayout) view.findViewById(R.id.lf_attention_loading_viewgroup);
        loadingView = (FlyBeeLoadingView) view.findViewById(R.id.lf_attention_load_view);
        errorContainer = (RelativeLayout) view.findViewById(R.id.errorLayout);
        errorText = (TextView) view.findViewById(R.id.errorTv);
        errorButton = (Button) view.findViewById(R.id.errorBtn);

        pullRefreshView = (DycPull2RefreshRecyclerView) view.findViewById(R.id.pull2RefreshRecyclerView);
        pullRefreshView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        floatingLoadingView = pullRefreshView.getLfFloatingPointLoadingView();
        refreshTipTitleView = pullRefreshView.getLFRefreshTipTitleView();
        // Pull gestures on this layout call onRefresh.
        refreshLayout = pullRefreshView.getSmartRefreshLayout();
        refreshLayout.setOnRefreshListener(this);
        recyclerView = pullRefreshView.getRefreshableView();
        // Top, half, bottom, direction and scroll-state events from the list come back to this
        // fragment.
        recyclerView.setOnRecyclerScrollEventListener(this);
        recyclerView.setHasFixedSize(true);
        //分隔线设置
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {
            private static transient IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9782")) {
                    ipChange.ipc$dispatch("9782", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                //  分割线高度，内边距等控制
                outRect.top = 0;
                // All four offsets are zero, so the decoration adds no spacing around any item.
                outRect.bottom = 0;
                outRect.left = 0;
                outRect.right = 0;
            }
        };
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lf_dyc_divider));
        recyclerView.addItemDecoration(itemDecoration);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Vertical and not reversed, so position 0 is at the top, which the scroll to position 0
        // after a refresh relies on.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(feedAdapter);

        errorButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9789")) {
                    ipChange.ipc$dispatch("9789", new Object[]{this, v});
                } else {
                    LogUtil.d("DynamicAttentionFragment", "add err");
                    // The retry keeps mOffset and isFirstPage, so it repeats the page that failed
                    // instead of starting over.
                    loadData(false);
                }
            }
        });
    }

    /**
     * Checks the context, the network and the in-flight flag, then requests one page. Each
     * callback turns the result into a Message for mWeakHandler instead of touching views
     * directly.
     */
    private void loadData(boolean isRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9945")) {
            ipChange.ipc$dispatch("9945", new Object[]{this, isRefresh});
            return;
        }
        // The error panel is hidden before the checks, so the no-network path below can show it
        // again.
        errorContainer.setVisibility(View.GONE);

        // A detached fragment has no context; the request is skipped and no message is sent.
        if (getContext() == null) {
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            showNoNetworkView();
            //无网络需要提示
            ToastUtil.showCenterToast(getContext(), "网络连接失败，请稍后重试");
            //停止刷新效果
            refreshLayout.finishRefresh();
            // finishRefresh ends the layout's refresh state at once, and the delayed runnable also
            // ends the custom refresh animation.
            pullRefreshView.postDelayed(refreshRunnable, 1000);
            return;
        }
        //防止重复请求
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // The flag is stored on the fragment so that getLastFeedId and the callback can read it.
        // isRequesting keeps another call from overwriting it until this request ends.
        this.isRefreshing = isRefresh;
        // Sends mOffset and pageSize as decimal strings plus getLastFeedId(); a third-page load
        // sends "40", "20" and the feedId of the last shown item.
        dynamicDataService.requestFeeds(String.valueOf(mOffset), String.valueOf(pageSize), getLastFeedId(), null, new INetCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(INetResponse netResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10254")) {
                    ipChange.ipc$dispatch("10254", new Object[]{this, netResponse});
                    return;
                }
                // Cleared before the result is built, so a new request can start as soon as this
                // one returns.
                isRequesting = false;
                final Message message = Message.obtain();
                if (netResponse.isSuccess()) {
                    DycItemListData listData = DynamicDataService.parseResponse(netResponse);
                    // Keeps at most six recommended anchors: a list of 9 becomes its first 6, and
                    // a list of 6 or fewer stays as it is.
                    if (listData != null && listData.recAnchors != null && listData.recAnchors.size() > 6) {
                        listData.recAnchors = listData.recAnchors.subList(0, 6);
                    }
                    // The response counts as data if any of feeds, anchors or recommended anchors
                    // is non-empty. Only then is message 17 sent and isEmpty cleared.
                    if (listData != null && (!isFeedsEmpty(listData) || !isAnchorsEmpty(listData) || !isRecAnchorsEmpty(listData))) {
                        message.what = 17;
                        message.arg1 = 200;
                        message.obj = listData;
                        isEmpty = false;
                    } else {
                        // An empty response on a refresh means there is no content (19, empty
                        // view); on a load-more it is handled like a failure (18).
                        if (isRefreshing) {
                            message.what = 19;
                            message.arg1 = 200;
                        } else {
                            message.what = 18;
                            message.arg1 = -200;
                        }
                    }
                } else {
                    // A response that is not a success is reported as failure 18 with arg1 -200.
                    message.what = 18;
                    message.arg1 = -200;
                }
                mWeakHandler.sendMessage(message);
            }
        }, new INetError() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(String errorMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10284")) {
                    ipChange.ipc$dispatch("10284", new Object[]{this, errorMsg});
                    return;
                }
                // Clears isRequesting as onFinish does, then reports the error through the same
                // message 18 path as a failed response.
                isRequesting = false;
                LogUtil.e(DynamicAttentionFragment.class.getSimpleName(), errorMsg);
                ToastUtil.showToast(AppContext.getContext(), "数据加载失败");
                final Message message = Message.obtain();
                message.what = 18;
                message.arg1 = -200;
                mWeakHandler.sendMessage(message);
            }
        });
    }


    /**
     * Returns -1 for a refresh or an empty adapter list, and otherwise the feedId of the last item
     * in the adapter's list, which is sent as the paging cursor next to mOffset.
     */
    private String getLastFeedId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9953")) {
            return (String) ipChange.ipc$dispatch("9953", new Object[]{this});
        }
        String fid = "-1";
        if (!isRefreshing) {
            List<DynamicsItemModel> feedModels = feedAdapter.getFeedList();
            if (feedModels != null && !feedModels.isEmpty()) {
                fid = feedModels.get(feedModels.size() - 1).feedId;
            }
        }
        return fid;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9970")) {
            ipChange.ipc$dispatch("9970", new Object[]{this, outState});
            return;
        }
        super.onSaveInstanceState(outState);
        // Stores isEmpty in the saved state under the key "flag".
        outState.putBoolean("flag", isEmpty);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9974")) {
            ipChange.ipc$dispatch("9974", new Object[]{this, isVisibleToUser});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // A hidden hint after a visible one calls onPause directly, and clearing hasStarted stops
        // a second hidden hint from calling it again.
        if (isVisibleToUser) {
            hasStarted = true;
            LogUtil.v(DynamicAttentionFragment.class.getSimpleName(), "utFragment isVisibleToUser onResume");
        } else if (hasStarted) {
            hasStarted = false;
            LogUtil.v(DynamicAttentionFragment.class.getSimpleName(), "utFragment isVisibleToUser onPause");
            onPause();
        }
        //统计代码
        if (this.getUserVisibleHint()) {
            isPageVisible = true;
            final UTPageDynamic pageDynamic = UTPageDynamic.getInstance();
            pageDynamic.setPageFrom("attention_page");
            ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), pageDynamic);
            LogUtil.v(DynamicAttentionFragment.class.getSimpleName(), "DynamicAttentionFragmentpage appear");
        } else {
            if (isPageVisible) {
                ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
                LogUtil.v(DynamicAttentionFragment.class.getSimpleName(), "DynamicAttentionFragmentpage disappear");
            }
            isPageVisible = false;
        }
    }

    /**
     * Handles message 17. It decides between the retry view and showDataList, then finishes any
     * scroll-to-top left by a refresh and hides the first-load spinner.
     */
    private void onDataReceived(DycItemListData listData, boolean status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9979")) {
            ipChange.ipc$dispatch("9979", new Object[]{this, listData, status});
            return;
        }
        LogUtil.i(DynamicAttentionFragment.class.getSimpleName(), "dataRecived: " + status);
        if (listData == null) {
            return;
        }
        // Updated before showDataList, which reads it to pick the footer state.
        hasNextPage = listData.hasNext;
        if (status) {
            // The retry view appears only when both feeds and anchors are empty and the adapter
            // has no items. A response with only recommended anchors still goes to showDataList.
            if (isFeedsEmpty(listData) && isAnchorsEmpty(listData) && feedAdapter.getItemCount() <= 0) {
                showRetryView();
            } else {
                showDataList(listData, false);
            }
        } else {
            if (isFeedsEmpty(listData) && isAnchorsEmpty(listData) && feedAdapter.getItemCount() <= 0) {
                showRetryView();
            } else {
                ToastUtil.showToast(getContext(), "请求数据失败");
                // With isError true the data is not added; showDataList only updates the footer.
                showDataList(listData, true);
            }
        }
        // After a refresh the list goes back to position 0 and refreshRunnable ends the refresh
        // animation one second later.
        if (needScrollToTop) {
            resetTimerAutoRefresh();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            needScrollToTop = false;

            pullRefreshView.postDelayed(refreshRunnable, 1000);
        }
        // The spinner is hidden last, after the adapter already holds the new data.
        if (loadingView != null) {
            loadingView.stop();
            loadingViewGroup.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示请求结果
     *
     * @param listData DycItemListData
     * @param isError  boolean
     */
    private void showDataList(DycItemListData listData, boolean isError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9996")) {
            ipChange.ipc$dispatch("9996", new Object[]{this, listData, isError});
            return;
        }
        // The content view is shown before the data is applied, so the list replaces any error
        // panel.
        showContentView();
        if (listData != null && !isError) {
            // The offset grows only for accepted data: starting from 0 after a refresh, the first
            // page makes it 20 and the next makes it 40, the value passed to appendData.
            mOffset += pageSize;
            if (isFirstPage) {
                feedAdapter.setData(listData);
                isFirstPage = false;
            } else {
                feedAdapter.appendData(listData, mOffset);
            }
        } else {
            // The error footer 19 is set here, but the hasNextPage branch below then sets state 17
            // or 18 over it.
            feedAdapter.setFooterState(19);
        }

        //设置底部状态
        if (hasNextPage) {
            feedAdapter.setFooterState(17);
        } else {
            feedAdapter.setFooterState(18);
        }

        // An empty feeds list ends with footer state 20, which overrides the state set above even
        // when anchors were present.
        if (isFeedsEmpty(listData)) {
            feedAdapter.setFooterState(20);
        }
        //复位loadmore
        if (isLoadingMore) {
            isLoadingMore = false;
        }
        setFeedType(3);
    }

    /**
     * 显示正常页面
     */
    private void showContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10004")) {
            ipChange.ipc$dispatch("10004", new Object[]{this});
            return;
        }
        LogUtil.i(DynamicAttentionFragment.class.getSimpleName(), "showContentView");
        refreshLayout.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        errorButton.setVisibility(View.VISIBLE);
    }

    private void showNoNetworkView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10005")) {
            ipChange.ipc$dispatch("10005", new Object[]{this});
            return;
        }
        LogUtil.i(DynamicAttentionFragment.class.getSimpleName(), "showNoNetworkView");
        // Unlike showRetryView, this also stops the first-load spinner, because it runs before any
        // request is sent.
        refreshLayout.setVisibility(View.INVISIBLE);
        loadingView.stop();
        loadingViewGroup.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        errorText.setText("网络异常，尝试刷新一下吧");
        errorButton.setVisibility(View.VISIBLE);
    }

    private void showRetryView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10009")) {
            ipChange.ipc$dispatch("10009", new Object[]{this});
            return;
        }
        LogUtil.i(DynamicAttentionFragment.class.getSimpleName(), "showRetryView");
        // Hides the list and shows the error panel with its retry button, which calls
        // loadData(false).
        refreshLayout.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.VISIBLE);
        errorText.setText("数据异常，尝试刷新一下吧");
        errorButton.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10011")) {
            ipChange.ipc$dispatch("10011", new Object[]{this});
            return;
        }
        // Leaves refreshLayout visible and hides the retry button, so only pull-to-refresh
        // reloads. Setting isEmpty lets onResume load again if no refresh has happened.
        errorContainer.setVisibility(View.VISIBLE);
        errorButton.setVisibility(View.GONE);
        errorText.setText("暂无内容，关注几个喜欢的主播吧～");
        isEmpty = true;
    }

    /**
     * 判断动态列表是否为空
     */
    public boolean isFeedsEmpty(DycItemListData listData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10016")) {
            return (boolean) ipChange.ipc$dispatch("10016", new Object[]{this, listData});
        }
        // A null object, a null list and an empty list all count as empty; the two checks below
        // follow the same rule for anchors and recommended anchors.
        return listData == null || listData.feeds == null || listData.feeds.size() <= 0;
    }

    /**
     * 判断主播列表是否为空
     */
    public boolean isAnchorsEmpty(DycItemListData listData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10020")) {
            return (boolean) ipChange.ipc$dispatch("10020", new Object[]{this, listData});
        }
        return listData == null || listData.anchors == null || listData.anchors.size() <= 0;
    }

    /**
     * 判断推荐主播是否为空
     */
    public boolean isRecAnchorsEmpty(DycItemListData listData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10025")) {
            return (boolean) ipChange.ipc$dispatch("10025", new Object[]{this, listData});
        }
        return listData == null || listData.recAnchors == null || listData.recAnchors.size() <= 0;
    }

    /**
     * 下拉刷新
     */
    public void refreshListView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10057")) {
            ipChange.ipc$dispatch("10057", new Object[]{this});
            return;
        }
        LogUtil.i(DynamicAttentionFragment.class.getSimpleName(), "refreshListView");
        // Calls onRefresh directly, so the list reloads without a pull gesture. hasRefreshed then
        // stops onResume's automatic load.
        onRefresh(refreshLayout);
        hasRefreshed = true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10062")) {
            ipChange.ipc$dispatch("10062", new Object[]{this, refreshLayout});
            return;
        }
        LogUtil.i(DynamicAttentionFragment.class.getSimpleName(), "onRefresh");
        // Resets paging so the refresh reloads from offset 0 and, through isFirstPage, replaces
        // the whole list.
        mOffset = 0;
        if (floatingLoadingView != null) {
            floatingLoadingView.start();
        } else {
            LogUtil.e(DynamicAttentionFragment.class.getSimpleName(), "lfFloatingPointLoadingView == null");
        }
        needScrollToTop = true;
        isFirstPage = true;
        // The footer is reset to 17 only when the adapter already has items.
        if (feedAdapter != null && feedAdapter.getItemCount() > 0) {
            feedAdapter.setFooterState(17);
        }
        hasNextPage = true;
        loadData(true);
        // The refresh is reported after the request has been started.
        DynamicReportService.reportRefresh(UserInfo.getInstance().getUserID(), null);

    }

    @Override
    public void onReachTop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10103")) {
            ipChange.ipc$dispatch("10103", new Object[]{this});
            return;
        }
        LogUtil.d(DynamicAttentionFragment.class.getSimpleName(), "--- reachTop ---");
    }

    @Override
    public void onScrollPastHalf() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10107")) {
            ipChange.ipc$dispatch("10107", new Object[]{this});
            return;
        }
        LogUtil.d(DynamicAttentionFragment.class.getSimpleName(), "--- reachMiddle ---");
    }

    @Override
    public void onReachBottom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10115")) {
            ipChange.ipc$dispatch("10115", new Object[]{this});
            return;
        }
        LogUtil.d(DynamicAttentionFragment.class.getSimpleName(), "--- reachBottom ---");

        // Loads the next page only when no load-more is running and the last response said more
        // exists.
        if (!isLoadingMore) {
            if (hasNextPage) {
                isLoadingMore = true;
                setFeedType(1);
                LogUtil.d(DynamicAttentionFragment.class.getSimpleName(), "add bottom");
                loadData(false);
            }
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10123")) {
            ipChange.ipc$dispatch("10123", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    public void onScrollUp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10127")) {
            ipChange.ipc$dispatch("10127", new Object[]{this});
            return;
        }
        LogUtil.d(DynamicAttentionFragment.class.getSimpleName(), "--- onScrollUp ---");
    }

    @Override
    public void onScrollDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10148")) {
            ipChange.ipc$dispatch("10148", new Object[]{this});
            return;
        }
        LogUtil.d(DynamicAttentionFragment.class.getSimpleName(), "--- onScrollDown ---");
        // Scrolling down while the layout is still refreshing ends the refresh animation one
        // second later.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            pullRefreshView.postDelayed(refreshRunnable, 1000);
        }
    }

    @Override
    public void onRecyclerScrollState(int newState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10151")) {
            ipChange.ipc$dispatch("10151", new Object[]{this, newState});
            return;
        }
        // Idle calls the timer reset; dragging and settling call the timer pause. Both methods in
        // this class only log.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                resetTimerAutoRefresh();
                break;

            case RecyclerView.SCROLL_STATE_SETTLING:
                pauseTimerAutoRefresh();
                break;

            case RecyclerView.SCROLL_STATE_DRAGGING:
                pauseTimerAutoRefresh();

                break;
            default:
                break;
        }
    }

    private void pauseTimerAutoRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10154")) {
            ipChange.ipc$dispatch("10154", new Object[]{this});
            return;
        }
        LogUtil.i(DynamicAttentionFragment.class.getSimpleName(), "pauseTimerAutoRefresh");
    }

    private void resetTimerAutoRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10156")) {
            ipChange.ipc$dispatch("10156", new Object[]{this});
            return;
        }
        LogUtil.i(DynamicAttentionFragment.class.getSimpleName(), "resetTimerAutoRefresh");
    }

    @Override
    public void updateFooterView(View footerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10158")) {
            ipChange.ipc$dispatch("10158", new Object[]{this, footerView});
            return;
        }
        LogUtil.i("attention", "updateFooterView");
        LogUtil.i(DynamicAttentionFragment.class.getSimpleName(), "updateFooterView");
        // Picks footer 17 or 18 from hasNextPage before the load starts.
        if (hasNextPage) {
            feedAdapter.setFooterState(17);
        } else {
            feedAdapter.setFooterState(18);
        }
        // Unlike onReachBottom this does not check hasNextPage; it disables footerView and
        // requests the next page.
        if (!isLoadingMore) {
            isLoadingMore = true;

            footerView.setEnabled(false);
            LogUtil.d(DynamicAttentionFragment.class.getSimpleName(), "add footer");
            loadData(false);
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10162")) {
            ipChange.ipc$dispatch("10162", new Object[]{this});
            return;
        }
        super.onResume();

        // Loads once on resume while isEmpty is true and no manual refresh has happened. isEmpty
        // is cleared at once, so a second resume before the result does not load again.
        if (isEmpty && !hasRefreshed) {
            refreshLayout.setEnableRefresh(true);
            loadData(true);
            isEmpty = false;
        }

    }

    public void setFeedType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10198")) {
            ipChange.ipc$dispatch("10198", new Object[]{this, type});
            return;
        }
        feedType = type;
        LogUtil.d(DynamicAttentionFragment.class.getSimpleName(), "feedType= " + feedType);
    }

    /**
     * EventBus calls this on the main thread for delete events, and each deletion reloads the
     * whole list from the top.
     */
    public void onEventMainThread(DynamicEvents.DeleteDynamicsEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10214")) {
            ipChange.ipc$dispatch("10214", new Object[]{this, event});
            return;
        }
        refreshListView();
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10237")) {
            ipChange.ipc$dispatch("10237", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Unregistering here pairs with the registration in onViewCreated. The removals below drop
        // queued result messages and any pending refreshRunnable.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mWeakHandler) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
        if (pullRefreshView != null && refreshRunnable != null) {
            pullRefreshView.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10055")) {
            return (String) ipChange.ipc$dispatch("10055", new Object[]{this});
        }
        // Tab title shown for this page.
        return "关注";
    }
}
