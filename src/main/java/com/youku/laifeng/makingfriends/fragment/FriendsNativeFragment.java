/*
 * Shows a vertically scrolling, paged list of recommended users with pull-to-refresh, load-more on
 * reaching the bottom or tapping the footer, and full-screen error views. onViewCreated builds the
 * views and fires the first request. requestRecTabUserData sends the current offset and a fixed
 * page size. Every network result is posted to mWeakHandler as message 1, and the handler calls
 * onDataReceived, which routes to updateView or an error view and then stores the next offset and
 * hasNext. The flags refreshing and loadingMore are shared across these steps and decide whether a
 * page replaces or appends to the list, and whether a new load may start.
 */
package com.youku.laifeng.makingfriends.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageSocial;
import com.youku.laifeng.baselib.ut.page.UTPageSocialPop;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.makingfriends.R;
import com.youku.laifeng.makingfriends.adapter.FooterListener;
import com.youku.laifeng.makingfriends.adapter.FriendsRecyclerAdapter;
import com.youku.laifeng.makingfriends.request.RecTabUserRequest;
import com.youku.laifeng.makingfriends.model.RecTabUserListData;
import com.youku.laifeng.makingfriends.widget.MFPull2RefreshRecyclerView;
import com.youku.laifeng.makingfriends.widget.MFRecyclerView;
import com.youku.laifeng.ugcbase.utils.UrlConfig;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method first asks AndroidInstantRuntime whether its id is supported; if so, the call goes
 * to ipc$dispatch with the same arguments and the body below is skipped.
 */
public class FriendsNativeFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener, FooterListener, MFRecyclerView.RecyclerScrollEventListener {
    /**
     * Set by onRefresh and read by updateView to choose replace over append. It is cleared at the
     * end of onDataReceived, after updateView has already seen it.
     */
    public boolean refreshing = false;
    /**
     * Copied from the last response's hasNext. updateView reads it before onDataReceived
     * overwrites it, so the footer reflects the previous page's value.
     */
    public boolean hasNextPage = true;
    /**
     * Guards against starting a second load-more request while one is pending. Set by
     * onScrollToBottom and updateFooterView, and cleared only inside updateView.
     */
    public boolean loadingMore = false;
    private static transient IpChange $ipChange;
    private View topView;
    private MFPull2RefreshRecyclerView pullRefreshRecyclerView;
    private MFRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FriendsRecyclerAdapter adapter;
    private ImageView taskCenterIcon;
    private View errorView;
    private TextView errorText;
    private Button errorButton;
    private ViewGroup mRootView;
    private int feedType;
    /**
     * Counts responses that arrived with the success code; it is only incremented here.
     */
    private int loadedPageCount = 0;
    /**
     * Paging cursor sent with each request. It is reset to 0 on refresh and otherwise taken from
     * data.offset of the last non-null response.
     */
    private int offset = 0;
    /**
     * Page size passed to the request as a string, so each call asks for 50 items.
     */
    private String limit = "50";
    private RecTabUserRequest recTabUserRequest = null;
    /**
     * Network callbacks do not touch views directly; they post here. arg1 carries 200 for a
     * non-empty parsed result and -200 otherwise, and obj carries the parsed data only on success.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {

        private transient IpChange $ipChange;

        @Override
        public boolean handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30295")) {
                return ((Boolean) ipChange.ipc$dispatch("30295", new Object[]{this, msg})).booleanValue();
            }
            switch (msg.what) {
                case 1:
                    Object data = msg.obj;
                    // Only arg1 == 200 counts as success; the -200 messages from both failure
                    // paths give false. Those messages carry no obj, so onDataReceived receives
                    // null.
                    boolean success = msg.arg1 == 200 ? true : false;
                    onDataReceived((RecTabUserListData) data, success);
                    break;
            }
            return false;
        }
    });

    public static FriendsNativeFragment newInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30467")) {
            return (FriendsNativeFragment) ipChange.ipc$dispatch("30467", new Object[0]);
        }
        return new FriendsNativeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30473")) {
            return (View) ipChange.ipc$dispatch("30473", new Object[]{this, inflater, container, savedInstanceState});
        }
        return inflater.inflate(R.layout.lf_mf_fragment_native, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30513")) {
            ipChange.ipc$dispatch("30513", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // feedType is only stored and logged in this class: it is 1 while a load is starting and 3
        // after updateView finishes.
        setFeedType(1);
        // The request object must exist before requestRecTabUserData runs. initView must also come
        // first, because the request path reads adapter and pullRefreshRecyclerView.
        recTabUserRequest = new RecTabUserRequest();
        initView(view);
        requestRecTabUserData();
    }

    /**
     * Looks up every child view, configures the refresh layout and RecyclerView, and wires the
     * task-center icon and the error-retry button. Calling any show*View or request method before
     * this would hit null fields.
     */
    private void initView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30540")) {
            ipChange.ipc$dispatch("30540", new Object[]{this, view});
            return;
        }
        mRootView = (ViewGroup) view;
        topView = view.findViewById(R.id.top);
        taskCenterIcon = (ImageView) view.findViewById(R.id.redpackgeIv);
        errorView = view.findViewById(R.id.errorLayout);
        errorText = (TextView) view.findViewById(R.id.errorTv);
        errorButton = (Button) view.findViewById(R.id.errorBtn);
        pullRefreshRecyclerView = (MFPull2RefreshRecyclerView) view.findViewById(R.id.pull2RefreshRecyclerView);
        // 2 is View.OVER_SCROLL_NEVER, so no overscroll glow is drawn at the list edges.
        pullRefreshRecyclerView.setOverScrollMode(2);
        pullRefreshRecyclerView.getSmartRefreshLayout().dt(true);
        pullRefreshRecyclerView.getSmartRefreshLayout().ds(false);
        pullRefreshRecyclerView.getSmartRefreshLayout().du(false);
        // The fragment itself serves as both the refresh listener and the load-more listener. Only
        // onRefresh actually requests data.
        pullRefreshRecyclerView.getSmartRefreshLayout().a((OnRefreshListener) this);
        pullRefreshRecyclerView.getSmartRefreshLayout().a((OnLoadMoreListener) this);

        recyclerView = pullRefreshRecyclerView.getRefreshableView();
        recyclerView.setOnRecyclerScrollEventListener(this);
        recyclerView.setHasFixedSize(true);//item布局不动
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);// disable change animations
        // Vertical, not reversed, so new pages appended by the adapter appear at the bottom.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this fragment as its FooterListener, so footer taps come back through
        // updateFooterView.
        adapter = new FriendsRecyclerAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        taskCenterIcon.setOnClickListener(new View.OnClickListener() {
            private transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31089")) {
                    ipChange.ipc$dispatch("31089", new Object[]{this, v});
                    return;
                }
                String taskUrl = UrlConfig.getTaskCenterUrl();
                // Initial capacity 16 holds the four entries without resizing.
                Map<String, String> params = new HashMap<String, String>(16);
                params.put("url", taskUrl);
                params.put("h5", taskUrl);
                params.put("isHideTitle", "true");
                params.put("isTransparentBackground", String.valueOf(true));
                // Opens the task-center page by posting an in-app protocol event on the default
                // EventBus. The same URL goes under both "url" and "h5", and the title is hidden
                // over a transparent background.
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", params));
                // Sends a tracking event after every tap, with page id 2101 and an empty parameter
                // map.
                ServiceLocator.getService(IUTService.class)
                    .send(UTPageSocialPop.getInstance().getSocialPopTasksEntity(2101, new HashMap<String, String>()));
            }
        });

        // A remote image is loaded into the icon first.
        Phenix.instance().load("https://img.alicdn.com/tfs/TB15NP31oz1gK0jSZLeXXb9kVXa-80-80.png").into(taskCenterIcon);
        // After 3000 ms the icon is set to the bundled drawable. Whatever the remote load showed
        // is replaced from then on.
        mWeakHandler.postDelayed(new Runnable() {
            private transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30238")) {
                    ipChange.ipc$dispatch("30238", new Object[]{this});
                    return;
                }
                taskCenterIcon.setImageResource(R.drawable.lf_mf_btn_task_center);
            }
        }, 3000l);

        // Retry from either error view simply reissues the request with the current offset.
        errorButton.setOnClickListener(new View.OnClickListener() {
            private transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30319")) {
                    ipChange.ipc$dispatch("30319", new Object[]{this, v});
                } else {
                    requestRecTabUserData();
                }
            }
        });
    }

    /**
     * If there is no connectivity, no request is sent. The method shows the full-screen no-network
     * view when the list is empty, and otherwise keeps the list, shows a toast and calls aaK on
     * the refresh layout. When connected, it requests one page at offset with size limit and posts
     * the outcome to mWeakHandler.
     */
    private void requestRecTabUserData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30563")) {
            ipChange.ipc$dispatch("30563", new Object[]{this});
            return;
        }
        LogUtil.i("NativeFriendsFragment", "requestRecTabUserData: " + offset);
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            // The adapter count may include a footer, so this branch can be taken only while the
            // list has no items at all.
            if (adapter.getItemCount() <= 0) {
                showNoNetworkView();
            } else {
                ToastUtil.showCenterToast(getContext(), "网络连接失败，请稍后重试");
                pullRefreshRecyclerView.getSmartRefreshLayout().aaK();
            }
        } else {
            recTabUserRequest.requestRecTabUsers(offset + "", limit, new INetCallback() {
                private transient IpChange $ipChange;

                @Override
                public void onFinish(INetResponse mtopResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30266")) {
                        ipChange.ipc$dispatch("30266", new Object[]{this, mtopResponse});
                        return;
                    }
                    RecTabUserListData data = RecTabUserRequest.parseResponse(mtopResponse);
                    // Only a non-empty parsed list is posted as success. An empty or unparsable
                    // response is posted like a network error, with arg1 -200 and no data.
                    if (!isEmptyData(data)) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = 200;
                        msg.obj = data;
                        mWeakHandler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = -200;
                        mWeakHandler.sendMessage(msg);
                    }
                }
            }, new INetError() {
                private transient IpChange $ipChange;

                @Override
                public void onError(String errorMsg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30371")) {
                        ipChange.ipc$dispatch("30371", new Object[]{this, errorMsg});
                        return;
                    }
                    // A network error gets the same message as an empty response, so
                    // onDataReceived cannot tell them apart.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = -200;
                    mWeakHandler.sendMessage(msg);
                }
            });

        }

    }

    /**
     * Runs on mWeakHandler's thread and decides what the screen shows for one response. Because a
     * failure message has no data, it returns at the null check and leaves refreshing, offset and
     * hasNextPage unchanged.
     */
    private void onDataReceived(RecTabUserListData data, boolean isSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30587")) {
            ipChange.ipc$dispatch("30587", new Object[]{this, data, isSuccess});
            return;
        }
        LogUtil.i("NativeFriendsFragment", "dataRecived: " + isSuccess);
        if (null == data) {
            return;
        }
        // On a success with items, updateView replaces or appends. An empty success on an empty
        // list shows the data-error view instead.
        if (isSuccess) {
            loadedPageCount++;
            if (isEmptyData(data) && adapter.getItemCount() <= 0) {
                showRetryView();
            } else {
                updateView(data, false);
            }
        } else {
            // For a non-null failure, a toast is shown and updateView runs with isErrorData true.
            // That path only sets the footer to state 19 and adds no items.
            if (isEmptyData(data) && adapter.getItemCount() <= 0) {
                showRetryView();
            } else {
                ToastUtil.showToast(getContext(), "请求数据失败");
                updateView(data, true);
            }

        }
        // This must follow updateView, which needs refreshing still true to replace the list.
        // After a refresh the list jumps back to the first item.
        if (refreshing) {
            pullRefreshRecyclerView.getSmartRefreshLayout().aaK();
            resetTimerAutoRefresh();
            if (null != recyclerView) {
                recyclerView.scrollToPosition(0);
            }
            refreshing = false;
        }

        // Example: a response with offset 50 and hasNext true makes the next request ask for
        // offset 50 and size 50.
        offset = data.offset;
        hasNextPage = data.hasNext;
    }

    /**
     * Shows the list and fills it. A refresh replaces the adapter data and sends the pull-refresh
     * tracking event, while any other load appends and sends the more-data tracking event. Finally
     * it releases loadingMore so the next load-more can start.
     */
    private void updateView(RecTabUserListData data, boolean isErrorData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30637")) {
            ipChange.ipc$dispatch("30637", new Object[]{this, data, isErrorData});
            return;
        }
        LogUtil.i("NativeFriendsFragment", "updateView");
        showContentView();

        if (null != data && !isErrorData) {
            if (refreshing) {
                adapter.refreshData(data);
                UTEntity pullRefreshEntity = UTPageSocial.getInstance().getUprefreshEntity(2101, new HashMap<String, String>());
                ServiceLocator.getService(IUTService.class).send(pullRefreshEntity);
            } else {
                adapter.appendData(data);
                UTEntity dropRefreshEntity = UTPageSocial.getInstance().getSocialMoreEntity(2101, new HashMap<String, String>());
                ServiceLocator.getService(IUTService.class).send(dropRefreshEntity);
            }

            // Uses hasNextPage from before this response is applied. After onRefresh sets it to
            // false, the first refreshed page gets state 18 even if the server reports more.
            if (hasNextPage) {
                adapter.setFooterState(17);
            } else {
                adapter.setFooterState(18);
            }
        } else {
            // State 19 is used when data is null or marked as error, and no items are added.
            adapter.setFooterState(19);
        }
        // Every load-more path relies on this reset; if no response reaches updateView,
        // loadingMore stays true and later bottom-of-list scrolls do nothing.
        if (loadingMore) {
            loadingMore = false;
        }
        setFeedType(3);
    }

    private void showContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30674")) {
            ipChange.ipc$dispatch("30674", new Object[]{this});
            return;
        }
        LogUtil.i("NativeFriendsFragment", "showContentView");
        pullRefreshRecyclerView.getSmartRefreshLayout().setVisibility(View.VISIBLE);
        pullRefreshRecyclerView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Hides both the refresh layout and the list so that only the error layout and its retry
     * button show. showRetryView does the same with different text.
     */
    private void showNoNetworkView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30700")) {
            ipChange.ipc$dispatch("30700", new Object[]{this});
            return;
        }
        LogUtil.i("NativeFriendsFragment", "showNoNetworkView");
        pullRefreshRecyclerView.getSmartRefreshLayout().setVisibility(View.INVISIBLE);
        pullRefreshRecyclerView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
        errorText.setText("网络异常，尝试刷新一下吧");
        errorButton.setVisibility(View.VISIBLE);
    }

    private void showRetryView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30720")) {
            ipChange.ipc$dispatch("30720", new Object[]{this});
            return;
        }
        LogUtil.i("NativeFriendsFragment", "showRetryView");
        pullRefreshRecyclerView.getSmartRefreshLayout().setVisibility(View.INVISIBLE);
        pullRefreshRecyclerView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
        errorText.setText("数据异常，尝试刷新一下吧");
        errorButton.setVisibility(View.VISIBLE);
    }

    /**
     * Treats null data, a null itemList and an empty itemList alike as empty. It is public and has
     * no side effects.
     */
    public boolean isEmptyData(RecTabUserListData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30737")) {
            return ((Boolean) ipChange.ipc$dispatch("30737", new Object[]{this, data})).booleanValue();
        }
        return data == null || data.itemList == null || data.itemList.size() <= 0;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30811")) {
            ipChange.ipc$dispatch("30811", new Object[]{this, refreshLayout});
            return;
        }
        LogUtil.i("NativeFriendsFragment", "onRefresh");
        refreshing = true;
        // The footer is set only if the adapter reports items, so an empty list keeps its current
        // footer.
        if (null != adapter && adapter.getItemCount() > 0) {
            adapter.setFooterState(17);
        }
        offset = 0;
        hasNextPage = false;
        requestRecTabUserData();
    }



    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31025")) {
            ipChange.ipc$dispatch("31025", new Object[]{this, refreshLayout});
            return;
        }
        LogUtil.i("NativeFriendsFragment", "onLoadMore");
    }

    @Override
    public void onScrollToTop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30818")) {
            ipChange.ipc$dispatch("30818", new Object[]{this});
            return;
        }
        LogUtil.d("NativeFriendsFragment", "--- reachTop ---");

    }

    @Override
    public void onScrollPastHalf() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30823")) {
            ipChange.ipc$dispatch("30823", new Object[]{this});
            return;
        }
        LogUtil.d("NativeFriendsFragment", "--- reachMiddle ---");

    }

    /**
     * Load-more is triggered by the RecyclerView's bottom event, not by onLoadMore. It requests
     * the next offset only when no load is pending.
     */
    @Override
    public void onScrollToBottom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30829")) {
            ipChange.ipc$dispatch("30829", new Object[]{this});
            return;
        }
        LogUtil.d("NativeFriendsFragment", "--- reachBottom ---");
        if (!loadingMore) {
            loadingMore = true;
            setFeedType(1);
            requestRecTabUserData();
        }
    }

    @Override
    public void onScrollUpward() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30837")) {
            ipChange.ipc$dispatch("30837", new Object[]{this});
            return;
        }
        LogUtil.d("NativeFriendsFragment", "--- onScrollUp ---");

    }

    /**
     * Scrolling down while the refresh layout is in the Refreshing state calls aaK on it.
     */
    @Override
    public void onScrollDownward() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30845")) {
            ipChange.ipc$dispatch("30845", new Object[]{this});
            return;
        }
        LogUtil.d("NativeFriendsFragment", "--- onScrollDown ---");
        if (pullRefreshRecyclerView.getSmartRefreshLayout().getState() == RefreshState.Refreshing) {
            pullRefreshRecyclerView.getSmartRefreshLayout().aaK();
        }
    }

    @Override
    public void onScrollStateChange(int newState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30855")) {
            ipChange.ipc$dispatch("30855", new Object[]{this, newState});
            return;
        }
        // 0: idle, 1: touch scroll, 2: fling
        switch (newState) {
            case 0:
                resetTimerAutoRefresh();
                break;
            case 1:
                pauseTimerAutoRefresh();
                break;
            case 2:
                pauseTimerAutoRefresh();
                break;
        }
    }

    private void pauseTimerAutoRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30872")) {
            ipChange.ipc$dispatch("30872", new Object[]{this});
            return;
        }
        LogUtil.i("NativeFriendsFragment", "pauseTimerAutoRefresh");
    }

    private void resetTimerAutoRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30881")) {
            ipChange.ipc$dispatch("30881", new Object[]{this});
            return;
        }
        LogUtil.i("NativeFriendsFragment", "resetTimerAutoRefresh");
    }

    /**
     * Called by the adapter when the footer is used. The footer goes to state 17 at once, and the
     * view v is disabled only when a new request actually starts. Nothing in this class enables it
     * again.
     */
    @Override
    public void updateFooterView(View v) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30902")) {
            ipChange.ipc$dispatch("30902", new Object[]{this, v});
            return;
        }
        LogUtil.i("NativeFriendsFragment", "updateFooterView");
        adapter.setFooterState(17);
        if (!loadingMore) {
            loadingMore = true;
            v.setEnabled(false);
            requestRecTabUserData();
        }
    }

    /**
     * Public setter that stores the value and logs it; nothing else in this class reads feedType.
     */
    public void setFeedType(int feedType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30971")) {
            ipChange.ipc$dispatch("30971", new Object[]{this, feedType});
            return;
        }
        this.feedType = feedType;
        LogUtil.d("NativeFriendsFragment", "feedType= " + feedType);

    }
}
