/*
 * A Fragment base for list screens that stacks three states in one content frame: a loading view,
 * an empty or error view, and a SmartRefreshLayout wrapping a ListView. It records which state is
 * showing in mViewState. onCreateView inflates and caches the root layout, and onViewCreated runs
 * initView2, which looks up the widgets, adds fresh loading and empty views and starts in the
 * loading state. Subclasses then call finishRefresh or showEmptyState when data arrives, and a
 * pull gesture goes through onRefresh to refreshData. Each method first checks
 * AndroidInstantRuntime.support for $ipChange and, when it accepts the method's key, passes the
 * arguments to ipc$dispatch instead of running its own body.
 */
package com.youku.laifeng.baselib.commonwidget.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UgcEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.service.diff.IBaseListStateViewFragment;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import de.greenrobot.event.EventBus;

/**
 * 状态集中管理Fragment
 */
public class BaseListStateViewFragment extends Fragment
        implements OnRefreshLoadMoreListener {
    /**
     * Static, so one value is shared by every instance; whenever support rejects a key, the
     * method's own body runs.
     */
    private static transient IpChange $ipChange;
    //加载中布局
    private View mLoadingView;
    //加载为空布局
    private View mEmptyView;
    //刷新组件布局
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected ListView mListView;
    protected ClassicsHeader mHeader;
    protected ClassicsFooter mFooter;
    //当前LayoutInflater
    protected LayoutInflater mInflater;
    /**
     * Set to 4 by showLoadingView, 2 by finishRefresh, and 1 (network error) or 3 (plain empty) by
     * showEmptyState; nothing in this class reads it back.
     */
    protected int mViewState;
    /**
     * Parent frame that hosts the loading and empty views next to the refresh layout.
     */
    private FrameLayout mContentFrame;
    /**
     * Cached so a later onCreateView returns the same view tree instead of inflating a new one.
     */
    private View mRootView;

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8188")) {
            inst.ipc$dispatch("8188", new Object[]{this, Boolean.valueOf(menuVisible)});
            return;
        }
        super.setMenuVisibility(menuVisible);
        // getView is null before onCreateView and after the view is destroyed, so the whole page
        // is hidden along with the menu only while a view exists.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8199")) {
            inst.ipc$dispatch("8199", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, the life of the fragment instance rather
        // than of its view.
        registerEventBus();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8206")) {
            return (View)inst.ipc$dispatch("8206", new Object[]{this, inflater, container, savedInstanceState});
        }
        mInflater = inflater;
        if (mRootView == null) {
            // Inflated with a null parent and kept, so when the view is rebuilt after
            // onDestroyView the old tree, with its old children, comes back.
            mRootView = inflater.inflate(getLayoutResId(), null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8185")) {
            inst.ipc$dispatch("8185", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs on every onViewCreated, including when the cached root view is handed back again.
        initView2(view, savedInstanceState);
    }

    protected void bindViews(View view) {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8263")) {
            inst.ipc$dispatch("8263", new Object[]{this, view});
        }
    }

    protected void initView2(View view, Bundle savedInstanceState) {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8255")) {
            inst.ipc$dispatch("8255", new Object[]{this, view, savedInstanceState});
            return;
        }
        // Called before the base lookups, so an override can find its own views in the same
        // inflated tree.
        bindViews(view);

        //刷新组件
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.listviewPullRefreshCommon);
        if (mSmartRefreshLayout != null) {
            // Starts with pull-to-refresh on and load-more off.
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setEnableRefresh(true);
        }
        mHeader = (ClassicsHeader) view.findViewById(R.id.listviewPullRefreshClassicsHeader);
        mFooter = (ClassicsFooter) view.findViewById(R.id.listviewPullRefreshClassicsFooter);
        mListView = (ListView) view.findViewById(R.id.lf_base_listview);
        mContentFrame = (FrameLayout) view.findViewById(R.id.frameLayoutBaseListRootView);
        if (mContentFrame != null) {
            // Because the root view is reused, the frame may still hold the previous loading and
            // empty views; removing them before adding new ones keeps exactly one of each. If the
            // frame is absent, neither view is created and both fields keep their earlier values.
            if (mLoadingView != null) {
                mContentFrame.removeView(mLoadingView);
            }
            if (mEmptyView != null) {
                mContentFrame.removeView(mEmptyView);
            }
            mLoadingView = createLoadingView();
            mEmptyView = createEmptyView();
            mContentFrame.addView(mLoadingView);
            mContentFrame.addView(mEmptyView);
            showLoadingView();
        }
    }

    /**
     * 显示加载页面
     */
    protected void showLoadingView() {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8266")) {
            inst.ipc$dispatch("8266", new Object[]{this});
            return;
        }
        // Loading state: the loading view is passed false to setGone, and the refresh layout and
        // empty view are passed true.
        mViewState = 4;
        UIUtil.setGone(false, mLoadingView);
        UIUtil.setGone(true, mSmartRefreshLayout);
        UIUtil.setGone(true, mEmptyView);
    }

    /**
     * 显示空页面
     */
    protected void showEmptyState(boolean isNetError) {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8270")) {
            inst.ipc$dispatch("8270", new Object[]{this, Boolean.valueOf(isNetError)});
            return;
        }
        // Only acts when the refresh layout was found; otherwise neither the state nor any
        // visibility changes.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            // Pulling is turned off while the empty page shows; finishRefresh turns it back on
            // through initRefreshLayout.
            mSmartRefreshLayout.setEnableRefresh(false);
            // For example, showEmptyState(true) stores 1 and showEmptyState(false) stores 3.
            mViewState = isNetError ? 1 : 3;
            // An overridable hook that receives the empty view and the error flag, so a subclass
            // can vary the page for network errors.
            setViewVisible(mEmptyView, isNetError);
            UIUtil.setGone(true, mLoadingView);
            UIUtil.setGone(true, mSmartRefreshLayout);
            UIUtil.setGone(false, mEmptyView);
        }
    }

    /**
     * 初始化SmartRefreshLayout
     */
    protected void initRefreshLayout(SmartRefreshLayout refreshLayout) {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8278")) {
            inst.ipc$dispatch("8278", new Object[]{this, refreshLayout});
            return;
        }
        // Runs on every finishRefresh, so the listener is set again each time with the same
        // fragment.
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8398")) {
            // Required by OnRefreshLoadMoreListener; initView2 switches load-more off.
            inst.ipc$dispatch("8398", new Object[]{this, refreshLayout});
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8381")) {
            inst.ipc$dispatch("8381", new Object[]{this, refreshLayout});
            return;
        }
        // The reload runs in refreshData. Both finishRefresh and showEmptyState end the running
        // refresh animation, so a reload should end with one of them.
        refreshData();
    }

    /**
     * 刷新数据,由子类实现逻辑
     */
    protected void refreshData() {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8371")) {
            inst.ipc$dispatch("8371", new Object[]{this});
        }
    }

    /**
     * 刷新完成
     */
    protected void finishRefresh() {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8344")) {
            inst.ipc$dispatch("8344", new Object[]{this});
            return;
        }
        // Content state: only the refresh layout is passed false to setGone.
        mViewState = 2;
        UIUtil.setGone(true, mLoadingView);
        UIUtil.setGone(false, mSmartRefreshLayout);
        UIUtil.setGone(true, mEmptyView);
        // initRefreshLayout dereferences its argument, so it is called only when the layout holds
        // the refresh view. It registers only the refresh listener, so onLoadMore is not wired by
        // this call.
        if (mSmartRefreshLayout != null) {
            initRefreshLayout(mSmartRefreshLayout);
            mSmartRefreshLayout.finishRefresh();
            LogUtil.d("zc", "onRefreshComplete time =  " + System.currentTimeMillis());
        }
    }

    /**
     * 空页面View
     */
    protected View createEmptyView() {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8346")) {
            return (View)inst.ipc$dispatch("8346", new Object[]{this});
        }
        // The layout comes from getEmptyLayoutResId, so a subclass can swap it. The
        // buttonLoadEmpty view is optional; when present it only receives a click effect here.
        View emptyView = LayoutInflater.from(getActivity()).inflate(getEmptyLayoutResId(), null);
        View buttonLoadEmpty = emptyView.findViewById(R.id.buttonLoadEmpty);
        if (buttonLoadEmpty != null) {
            UIUtil.addClickEffect(buttonLoadEmpty);
        }
        return emptyView;
    }

    /**
     * 加载中页面View
     */
    protected View createLoadingView() {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8350")) {
            return (View)inst.ipc$dispatch("8350", new Object[]{this});
        }
        // Fixed layout; overriding createLoadingView is the way to change it.
        return LayoutInflater.from(getActivity()).inflate(R.layout.lf_fragment_listview_loading, null);
    }

    protected int getEmptyLayoutResId() {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8354")) {
            return ((Integer)inst.ipc$dispatch("8354", new Object[]{this})).intValue();
        }
        // Default empty page, used by createEmptyView unless overridden.
        return R.layout.lf_common_empty;
    }

    protected void setViewVisible(View view, boolean visible) {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8340")) {
            inst.ipc$dispatch("8340", new Object[]{this, view, Boolean.valueOf(visible)});
        }
    }

    @Override
    public void onDestroyView() {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8358")) {
            inst.ipc$dispatch("8358", new Object[]{this});
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8361")) {
            inst.ipc$dispatch("8361", new Object[]{this});
            return;
        }
        // Matches the registration in onCreate, so events can still reach the fragment while its
        // view is destroyed but the fragment is alive.
        unregisterEventBus();
        super.onDestroy();
    }

    protected int getLayoutResId() {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8363")) {
            return ((Integer)inst.ipc$dispatch("8363", new Object[]{this})).intValue();
        }
        // The layout supplies the ids looked up in initView2; any id it lacks leaves the matching
        // field null, and the null checks skip that widget.
        return R.layout.lf_fragment_base_listview;
    }

    public void onEmptyButtonClick(Context context) {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8367")) {
            inst.ipc$dispatch("8367", new Object[]{this, context});
            return;
        }
        // The event is posted first, then the service is looked up; when none is registered,
        // posting the event is the only effect.
        EventBus.getDefault().post(new UgcEvents.EmptyClickEvent());
        IBaseListStateViewFragment watchLiveService = ServiceLocator.getService(IBaseListStateViewFragment.class);
        if (watchLiveService != null) {
            watchLiveService.onEvent_V30_ATTENTION_EMPTY_CLICK_TO_WATCH_LIVE(context);
        }
    }

    private void registerEventBus() {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8375")) {
            inst.ipc$dispatch("8375", new Object[]{this});
            return;
        }
        // With skipEventBus set, both registration and unregistration are skipped, keeping the two
        // paired; the isRegistered check stops a second register for the same instance.
        if (!AppContext.skipEventBus) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    private void unregisterEventBus() {
        IpChange inst = $ipChange;
        if (AndroidInstantRuntime.support(inst, "8379")) {
            inst.ipc$dispatch("8379", new Object[]{this});
            return;
        }
        if (!AppContext.skipEventBus) {
            // Checked first so a fragment that was never registered is not unregistered.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public String getTitle() {
        IpChange inst = $ipChange;
        // Returns "no title" unless the call is dispatched; subclasses override to supply a real
        // title.
        return AndroidInstantRuntime.support(inst, "8372") ? (String)inst.ipc$dispatch("8372", new Object[]{this}) : "no title";
    }
}
