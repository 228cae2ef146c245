/*
 * A list fragment that loads a feed in pages from DynamicDataService and shows it in a
 * pull-to-refresh RecyclerView through DynamicFeedAdapter. Pull-to-refresh, the retry button,
 * scrolling to the bottom, the adapter's footer callback and three EventBus events all end in
 * requestFeedRecData, which sends the request with the current mOffset. The network callbacks turn
 * each response into a Message with what 17, 18 or 19 and post it to mWeakHandler. The handler
 * then binds the data or shows the error or empty layout. The shared flags needRefresh,
 * loadingMore, mOffset and hasNextPage decide whether a result replaces the list or is appended,
 * and whether another page may be requested.
 */
package com.youku.laifeng.dynamicpage.fragment;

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
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageDynamic;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.dynamicpage.R;
import com.youku.laifeng.dynamicpage.listener.DycLoadStateListener;
import com.youku.laifeng.dynamicpage.adapter.DynamicFeedAdapter;
import com.youku.laifeng.dynamicpage.request.DynamicDataService;
import com.youku.laifeng.dynamicpage.model.DycItemListData;
import com.youku.laifeng.dynamicpage.widget.DycPull2RefreshRecyclerView;
import com.youku.laifeng.dynamicpage.widget.DycRecyclerView;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetResponse;

import de.greenrobot.event.EventBus;

/**
 * Acts as the refresh and load-more listener of the SmartRefreshLayout, the load-state listener
 * handed to the adapter, and the scroll-event listener of the inner DycRecyclerView.
 */
public class DynamicSquareFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, DycLoadStateListener, DycRecyclerView.RecyclerScrollEventListener{
    /**
     * Every method starts by checking this field: when AndroidInstantRuntime.support accepts the
     * method's key, the call goes to ipChange.ipc$dispatch with the receiver and arguments, and
     * the body below is skipped.
     */
    private static transient IpChange $ipChange;

    private DycPull2RefreshRecyclerView pullRecyclerView;
    private DycRecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private DynamicFeedAdapter feedAdapter;
    private TextView errorText;
    private Button errorButton;

    private int feedType;

    private ViewGroup mRootView;
    private ViewGroup errorLayout;

    /**
     * Set by onRefresh and cleared in dataRecived only after bindData has used it, so the next
     * result replaces the list instead of being appended.
     */
    public boolean needRefresh = false;
    /**
     * Copied from the last bound page's hasNext; onReachBottom only requests when it is true, and
     * onRefresh sets it back to true.
     */
    public boolean hasNextPage = true;
    /**
     * Offset sent with every request. onRefresh resets it to 0, dataRecived replaces it with the
     * offset the server returns, and a value of 0 or less marks an empty answer as "no feed at
     * all" rather than a failed page.
     */
    private int mOffset = 0;
    /**
     * Sent unchanged as the page size argument of requestFeedList, which takes both offset and
     * size as strings.
     */
    private String pageSize = "20";

    /**
     * Blocks a second load-more request while one is pending; bindData clears it, and so does the
     * failure message when the list already has rows.
     */
    public boolean loadingMore = false;

    private DynamicDataService feedService = null;

    /**
     * Records that pageAppear was reported, so pageDisAppear is only sent once after a matching
     * appear.
     */
    private boolean pageShown = false;

    /**
     * Network callbacks do not touch views directly; they post a Message here, and the handler is
     * created with the fragment, so handling runs on the looper of the thread that built it.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        private static transient IpChange $ipChange;

        @Override
        public boolean handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10067")) {
                return ((Boolean) ipChange.ipc$dispatch("10067", new Object[]{this, msg})).booleanValue();
            }
            // Message 17 carries parsed data with arg1 200, 18 is a failure or an empty later
            // page, and 19 is an empty first page.
            switch (msg.what) {
                case 17:
                    dataRecived((DycItemListData) msg.obj, msg.arg1 == 200);
                    break;
                case 18:
                    // A failure only takes over the screen when there is nothing to show; with
                    // rows already listed it toasts, stops the refresh spinner and releases
                    // loadingMore so the next bottom scroll can retry.
                    if (feedAdapter.isFeedListEmpty()) {
                        showRetryView();
                    } else {
                        ToastUtil.showCenterToast(getContext(), "网络连接失败，请稍后重试");
                        pullRecyclerView.getSmartRefreshLayout().finishRefresh();
                        loadingMore = false;
                    }
                    break;
                case 19:
                    showEmptyView();
                    break;
            }
            return false;
        }
    });

    /**
     * 可见时置为true，隐藏时据此决定是否调用onPause
     */
    private boolean hasStarted = false;

    public static DynamicSquareFragment newInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9799")) {
            return (DynamicSquareFragment) ipChange.ipc$dispatch("9799", new Object[0]);
        }
        return new DynamicSquareFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9800")) {
            ipChange.ipc$dispatch("9800", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9803")) {
            return (View) ipChange.ipc$dispatch("9803", new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.lf_dyc_fragment_square, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9806")) {
            ipChange.ipc$dispatch("9806", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // The feed type goes to 1 before the first load and is moved to 3 by bindData once a
        // result has been bound.
        setFeedType(1);
        feedService = new DynamicDataService();

        // Checked first because greenrobot EventBus throws when the same subscriber is registered
        // twice, for example when the view is created again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initView builds the adapter that requestFeedRecData reads, so it has to run before any
        // refresh or retry can happen.
        initView(view);
    }

    private void requestFeedRecData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9810")) {
            ipChange.ipc$dispatch("9810", new Object[]{this});
            return;
        }
        LogUtil.i("DynamicSquareFragment", "requestFeedRecData: " + mOffset);
        // Without a connection no request is sent: an empty list shows the no-network layout,
        // while a filled list keeps its rows, shows a toast and stops the refresh spinner.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            if (feedAdapter.getItemCount() <= 0)
                showNoNetworkView();
            else {
                // 网络异常，弹出框提示
                ToastUtil.showCenterToast(getContext(), "网络连接失败，请稍后重试");
                pullRecyclerView.getSmartRefreshLayout().finishRefresh();
            }
            return;
        }

        // data request
        feedService.requestFeedList("" + mOffset, pageSize, new INetCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(INetResponse iNetResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10022")) {
                    ipChange.ipc$dispatch("10022", new Object[]{this, iNetResponse});
                    return;
                }
                // Classifies the response: a successful parse with feeds becomes 17, an empty
                // success at offset 0 or less becomes 19 (empty view), an empty success at a later
                // offset becomes 18, and any unsuccessful response becomes 18.
                Message msg = Message.obtain();
                if (iNetResponse.isSuccess()) {
                    DycItemListData data = DynamicDataService.parseFeedList(iNetResponse);
                    if (data != null && !isEmptyData(data)) {
                        msg.what = 17;
                        msg.arg1 = 200;
                        msg.obj = data;
                    } else if (mOffset <= 0) {
                        msg.what = 19;
                        msg.arg1 = 200;
                    } else {
                        msg.what = 18;
                        msg.arg1 = -200;
                    }
                } else {
                    msg.what = 18;
                    msg.arg1 = -200;
                }
                // The list itself is only changed in the handler, after the message has been
                // delivered.
                mWeakHandler.sendMessage(msg);
            }
        }, new INetError() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(String message) {
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange, "9755")) {
                    ipChange.ipc$dispatch("9755", new Object[]{this, message});
                    return;
                }
                // Transport errors are handled the same way as an unsuccessful response: message
                // 18 with no data.
                Message msg = Message.obtain();
                msg.what = 18;
                msg.arg1 = -200;
                mWeakHandler.sendMessage(msg);
            }
        });
    }

    private void initView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9814")) {
            ipChange.ipc$dispatch("9814", new Object[]{this, view});
            return;
        }
        // The root view is kept as a ViewGroup, and the error layout, its text and its button are
        // looked up once for the show*View methods.
        this.mRootView = (ViewGroup) view;
        this.errorLayout = (ViewGroup) view.findViewById(R.id.errorLayout);
        this.errorText = (TextView) view.findViewById(R.id.errorTv);
        this.errorButton = (Button) view.findViewById(R.id.errorBtn);

        this.pullRecyclerView = (DycPull2RefreshRecyclerView) view.findViewById(R.id.pull2RefreshRecyclerView);
        this.pullRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.pullRecyclerView.getSmartRefreshLayout().setEnableRefresh(true);
        // The layout's own load-more is switched off; paging comes from onReachBottom and the
        // adapter's footer callback instead, which is why onLoadMore only logs.
        this.pullRecyclerView.getSmartRefreshLayout().setEnableLoadMore(false);
        this.pullRecyclerView.getSmartRefreshLayout().setEnableOverScrollDrag(false);
        this.pullRecyclerView.getSmartRefreshLayout().setOnRefreshListener((OnRefreshListener) this);
        this.pullRecyclerView.getSmartRefreshLayout().setOnLoadMoreListener((OnLoadMoreListener) this);
        this.recyclerView = this.pullRecyclerView.getRefreshableView();
        this.recyclerView.setOnRecyclerScrollEventListener(this);
        this.recyclerView.setHasFixedSize(true);

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lf_dyc_divider));
        this.recyclerView.addItemDecoration(divider);

        // 去掉change动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        this.recyclerView.setLayoutManager(this.layoutManager);

        // The fragment is passed as the adapter's load-state listener, which is how
        // updateFooterView gets called back from the footer row.
        this.feedAdapter = new DynamicFeedAdapter(getContext(), this, "recommend_page");
        this.recyclerView.setAdapter(this.feedAdapter);

        // Retry reuses the current mOffset and flags, so after a failed first load it requests
        // offset 0 again.
        this.errorButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9770")) {
                    ipChange.ipc$dispatch("9770", new Object[]{this, v});
                } else {
                    requestFeedRecData();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9817")) {
            ipChange.ipc$dispatch("9817", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }
        // The fragment calls its own onResume and onPause from the visibility hint, and hasStarted
        // makes sure onPause only follows a visible state, not the first hidden hint.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { //可见
            hasStarted = true;
            LogUtil.v("DynamicSquareFragment", "utFragment isVisibleToUser onResume");
            this.onResume();
        } else if (hasStarted) {//隐藏
            hasStarted = false;
            LogUtil.v("DynamicSquareFragment", "utFragment isVisibleToUser onPause");
            this.onPause();
        }

        // After super.setUserVisibleHint this reads the same value as isVisibleToUser; a visible
        // page reports pageAppear with the "recommend_page" source.
        if (getUserVisibleHint()) { // 用户可见
            pageShown = true;
            UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
            utPageDynamic.setPageFrom("recommend_page");
            ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), utPageDynamic);
            LogUtil.v("DynamicSquareFragment", "DynamicSquareFragment" + "page appear");
        } else {
            // pageDisAppear is sent only when an appear was reported before, so repeated hidden
            // hints send nothing.
            if (pageShown) {
                ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
                LogUtil.v("DynamicSquareFragment", "DynamicSquareFragment" + "page disappear");
            }
            pageShown = false;
        }
    }

    private void dataRecived(final DycItemListData data, final boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9823")) {
            ipChange.ipc$dispatch("9823", new Object[]{this, data, Boolean.valueOf(success)});
            return;
        }
        LogUtil.i("DynamicSquareFragment", "dataRecived: " + success);

        // Null data returns here before the refresh handling, so needRefresh, mOffset and
        // hasNextPage stay as they were.
        if (null == data)
            return;

        // In the shown flow, message 17 is only posted with arg1 200, so success is true when
        // called from the handler; either branch shows the retry layout when both the data and the
        // list are empty.
        if (success) { // 成功
            if (isEmptyData(data) && feedAdapter.getItemCount() <= 0) {
                // 请求数据异常，显示重试页面
                showRetryView();
            } else
                bindData(data, false); // 显示列表数据
        } else { // 失败
            if (isEmptyData(data) && feedAdapter.getItemCount() <= 0) {
                // 请求数据异常，显示重试页面
                showRetryView();
            } else {
                ToastUtil.showToast(getContext(), "请求数据失败");
                bindData(data, true);
            }
        }

        // Runs after bindData has used needRefresh to pick setData; clearing it earlier would make
        // a refresh append to the old list.
        if (needRefresh) {
            this.pullRecyclerView.getSmartRefreshLayout().finishRefresh();
            resetTimerAutoRefresh();
            // 刷新后要滚动到第一条数据
            if (null != recyclerView)
                recyclerView.scrollToPosition(0);

            needRefresh = false;
        }

        // 数据接收后，offset和hasNext要变化下
        mOffset = data.offset;
        // These are taken only now, so bindData appended using the previous mOffset and the next
        // request starts at the server's offset.
        hasNextPage = data.hasNext;
    }

    private void bindData(DycItemListData data, boolean dataError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9842")) {
            ipChange.ipc$dispatch("9842", new Object[]{this, data, Boolean.valueOf(dataError)});
            return;
        }
        showContentView(); // 刷新UI

        // A good result replaces the rows on refresh or appends them at the old offset otherwise;
        // data with dataError set keeps the rows and only sets footer state 19.
        if (data != null && !dataError) {
            if (needRefresh)
                feedAdapter.setData(data);
            else
                feedAdapter.appendData(data, mOffset);

            // 根据hasNext值，判断是否还有下一页
            if (data.hasNext)
                feedAdapter.setFooterState(17);
            else {
                feedAdapter.setFooterState(18);
                if (isEmptyData(data))
                    feedAdapter.setFooterState(20);
            }
        } else
            feedAdapter.setFooterState(19);

        // Clearing this here lets the next bottom scroll or footer callback request the following
        // page.
        if (loadingMore)
            loadingMore = false;

        // 完成更新列表后再设置feedtype属性
        setFeedType(3);
    }

    private void showContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9856")) {
            ipChange.ipc$dispatch("9856", new Object[]{this});
            return;
        }
        LogUtil.i("DynamicSquareFragment", "showContentView");
        // Both the refresh layout and its wrapper are toggled, and the error layout is hidden so
        // only the list shows.
        pullRecyclerView.getSmartRefreshLayout().setVisibility(View.VISIBLE);
        pullRecyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        errorButton.setVisibility(View.VISIBLE);
    }

    private void showNoNetworkView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9857")) {
            ipChange.ipc$dispatch("9857", new Object[]{this});
            return;
        }
        LogUtil.i("DynamicSquareFragment", "showNoNetworkView");
        // Hides the list without removing it, so the rows come back unchanged when showContentView
        // runs again.
        pullRecyclerView.getSmartRefreshLayout().setVisibility(View.INVISIBLE);
        pullRecyclerView.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText("网络异常，尝试刷新一下吧");
        errorButton.setVisibility(View.VISIBLE);
    }

    private void showRetryView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9858")) {
            ipChange.ipc$dispatch("9858", new Object[]{this});
            return;
        }
        LogUtil.i("DynamicSquareFragment", "showRetryView");
        pullRecyclerView.getSmartRefreshLayout().setVisibility(View.INVISIBLE);
        pullRecyclerView.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText("数据异常，尝试刷新一下吧");
        errorButton.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9859")) {
            ipChange.ipc$dispatch("9859", new Object[]{this});
            return;
        }
        LogUtil.i("DynamicSquareFragment", "showEmptyView");
        pullRecyclerView.getSmartRefreshLayout().setVisibility(View.INVISIBLE);
        pullRecyclerView.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        // This is the only state that hides the retry button; showContentView and the other error
        // views show it again.
        errorButton.setVisibility(View.GONE);
        errorText.setText("还没有动态，请先添加关注");
    }

    public boolean isEmptyData(DycItemListData data) {
        IpChange ipChange = $ipChange;
        // Empty means null data, a null feed list or a list with no entries, so callers need no
        // separate null check.
        return AndroidInstantRuntime.support(ipChange, "9860") ? ((Boolean) ipChange.ipc$dispatch("9860", new Object[]{this, data})).booleanValue() : data == null || data.feeds == null || data.feeds.size() <= 0;
    }

    /**
     * 刷新View
     */
    public void refreshListView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9863")) {
            ipChange.ipc$dispatch("9863", new Object[]{this});
            return;
        }
        LogUtil.i("DynamicSquareFragment", "refreshListView");
        // Goes through the same path as a user pull, so flags, offset and footer are reset before
        // the request.
        onRefresh(pullRecyclerView.getSmartRefreshLayout());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9864")) {
            ipChange.ipc$dispatch("9864", new Object[]{this, refreshLayout});
            return;
        }
        LogUtil.i("DynamicSquareFragment", "onRefresh");

        // Setting needRefresh first makes the result replace the list; footer state 17 is only set
        // when the adapter already has rows.
        needRefresh = true; // 需要刷新
        if (feedAdapter != null && feedAdapter.getItemCount() > 0)
            feedAdapter.setFooterState(17);
        // 下拉刷新是从第一条拉新数据
        mOffset = 0;
        hasNextPage =  true;

        requestFeedRecData();
    }

    @Override
    public void onReachTop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9865")) {
            ipChange.ipc$dispatch("9865", new Object[]{this});
        } else {
            LogUtil.d("DynamicSquareFragment", "--- reachTop ---");
        }
    }

    @Override
    public void onScrollPastHalf() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9870")) {
            ipChange.ipc$dispatch("9870", new Object[]{this});
        } else {
            LogUtil.d("DynamicSquareFragment", "--- reachMiddle ---");
        }
    }

    @Override
    public void onReachBottom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9874")) {
            ipChange.ipc$dispatch("9874", new Object[]{this});
            return;
        }
        LogUtil.d("DynamicSquareFragment", "--- reachBottom ---");

        // loadingMore is set even when hasNextPage is false, so after the last page later bottom
        // events do nothing until a refresh result goes through bindData.
        if (!loadingMore) {
            loadingMore = true;
            setFeedType(1);
            if (hasNextPage)
                requestFeedRecData();
        }
    }

    @Override
    public void onScrollUp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9879")) {
            ipChange.ipc$dispatch("9879", new Object[]{this});
        } else {
            LogUtil.d("DynamicSquareFragment", "--- onScrollUp ---");
        }
    }

    @Override
    public void onScrollDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9883")) {
            ipChange.ipc$dispatch("9883", new Object[]{this});
            return;
        }
        LogUtil.d("DynamicSquareFragment", "--- onScrollDown ---");

        // Scrolling down during a pull-to-refresh ends the spinner right away; the pending request
        // still runs and is bound when it arrives.
        if (this.pullRecyclerView.getSmartRefreshLayout().getState() == RefreshState.Refreshing) {
            this.pullRecyclerView.getSmartRefreshLayout().finishRefresh();
        }
    }

    @Override
    public void onRecyclerScrollState(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9890")) {
            ipChange.ipc$dispatch("9890", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        // Dragging and settling both call pauseTimerAutoRefresh; only the idle state calls
        // resetTimerAutoRefresh, and dataRecived calls it too after a refresh.
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // The RecyclerView is currently being dragged by outside input such as user touch input.
                pauseTimerAutoRefresh();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                // The RecyclerView is currently animating to a final position while not under outside control.
                pauseTimerAutoRefresh();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                // The RecyclerView is not currently scrolling.
                resetTimerAutoRefresh();
                break;
        }
    }

    private void pauseTimerAutoRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9911")) {
            ipChange.ipc$dispatch("9911", new Object[]{this});
        } else {
            LogUtil.i("DynamicSquareFragment", "pauseTimerAutoRefresh");
        }
    }

    private void resetTimerAutoRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9914")) {
            ipChange.ipc$dispatch("9914", new Object[]{this});
        } else {
            LogUtil.i("DynamicSquareFragment", "resetTimerAutoRefresh");
        }
    }

    @Override
    public void updateFooterView(View footerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9920")) {
            ipChange.ipc$dispatch("9920", new Object[]{this, footerView});
            return;
        }
        LogUtil.i("DynamicSquareFragment", "updateFooterView");
        // The footer is switched to state 17 on every callback, even when a load is already
        // running.
        feedAdapter.setFooterState(17);

        // The footer view is disabled before the request so it cannot start the same load twice.
        if (!loadingMore) {
            loadingMore = true;
            footerView.setEnabled(false);
            requestFeedRecData();
        }
    }

    /**
     * set the feed type
     */
    public void setFeedType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9965")) {
            ipChange.ipc$dispatch("9965", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        // Only stores and logs the value; the only types set in this class are 1 before a load and
        // 3 after binding.
        feedType = type;
        LogUtil.d("DynamicSquareFragment", "feedType= " + feedType);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9967")) {
            ipChange.ipc$dispatch("9967", new Object[]{this, refreshLayout});
            return;
        }
        // Never triggered by the layout, because initView turns its load-more off.
        LogUtil.i("DynamicSquareFragment", "onLoadMore");
    }

    /**
     * Deleting a dynamic, or a picture or video post succeeding, reloads the list from offset 0
     * through refreshListView.
     */
    public void onEventMainThread(DynamicEvents.DeleteDynamicsEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9987")) {
            ipChange.ipc$dispatch("9987", new Object[]{this, event});
        } else {
            refreshListView();
        }
    }

    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_SendSuccess_Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9989")) {
            ipChange.ipc$dispatch("9989", new Object[]{this, event});
        } else {
            refreshListView();
        }
    }

    public void onEventMainThread(UGCPublicEvents.PublicVideoUGC_Send_Sucess_Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9994")) {
            ipChange.ipc$dispatch("9994", new Object[]{this, event});
        } else {
            refreshListView();
        }
    }


    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9999")) {
            ipChange.ipc$dispatch("9999", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Unregistered here, in onDestroy rather than when the view is destroyed, to match the
        // registration guard in onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Passing null drops every pending message, so results that arrive after destruction are
        // never handled against released views.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public String getTitle() {
        IpChange ipChange = $ipChange;
        // Returns the fixed title "推荐", which means "recommended".
        return AndroidInstantRuntime.support(ipChange, "9861") ? (String) ipChange.ipc$dispatch("9861", new Object[]{this}) : "推荐";
    }
}
