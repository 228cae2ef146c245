/*
 * Stand-alone pull-to-refresh list fragment, separate from BaseFragment, that stacks a loading
 * view and an empty view over the list inside the root FrameLayout. onCreateView inflates the root
 * once and reuses it. initViews then swaps in freshly inflated loading and empty views and calls
 * showList. showList, showNoContent and onRefreshDone each give ViewUtils.changeVisibility a
 * different flag for exactly one of the three views: the loading view, the empty view and the list
 * respectively. Pulling reaches onRefresh only after configureListView has registered this
 * fragment as the pull listener.
 */
package com.youku.crazytogether.app.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.common.ListEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

public class BaseListStateViewFragment extends Fragment implements PullToRefreshBase.OnPullEventListener {
    private View loadingView;
    private View emptyView;
    protected PullToRefreshListView listView;
    LayoutInflater layoutInflater;
    private View rootView;
    private FrameLayout rootLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews(view, savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.layoutInflater = inflater;
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), null);
        }

        return rootView;
    }

    protected void initViews(View view, Bundle savedInstanceState) {
        onInitView(view);
        // Null when the layout lacks these ids; without the FrameLayout no state views are added.
        listView = (PullToRefreshListView)ButterKnife.findById(view, R.id.listviewPullRefreshCommon);
        rootLayout = (FrameLayout)ButterKnife.findById(view, R.id.frameLayoutBaseListRootView);
        if (rootLayout != null) {
            // The cached root is reused across view recreation, so the views from a previous
            // initViews are removed before new ones are added; otherwise each recreation would
            // stack another pair.
            rootLayout.removeView(loadingView);
            rootLayout.removeView(emptyView);
            rootLayout.addView(createLoadingView());
            rootLayout.addView(createEmptyView());
            showList();
        }
    }

    protected void onInitView(View view) {
    }

    protected void showList() {
        ViewUtils.changeVisibility(false, new View[]{loadingView});
        ViewUtils.changeVisibility(true, new PullToRefreshListView[]{listView});
        ViewUtils.changeVisibility(true, new View[]{emptyView});
    }

    protected void showNoContent(boolean isFirst) {
        if (listView != null) {
            listView.onRefreshComplete();
            // Pulling is disabled while the empty state shows; onRefreshDone restores it through
            // configureListView.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            onEmptyStateChanged(emptyView, isFirst);
            ViewUtils.changeVisibility(true, new View[]{loadingView});
            ViewUtils.changeVisibility(true, new PullToRefreshListView[]{listView});
            ViewUtils.changeVisibility(false, new View[]{emptyView});
        }
    }

    protected void configureListView(PullToRefreshListView listViewPullRefresh) {
        listViewPullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listViewPullRefresh.setOnPullEventListener(this);
    }

    protected void onEmptyStateChanged(View emptyView, boolean isFirst) {
    }

    protected void onRefreshDone() {
        ViewUtils.changeVisibility(true, new View[]{loadingView});
        ViewUtils.changeVisibility(false, new PullToRefreshListView[]{listView});
        ViewUtils.changeVisibility(true, new View[]{emptyView});
        if (listView != null) {
            // Reapplies PULL_FROM_START and the pull listener before ending the refresh animation.
            configureListView(listView);
            listView.onRefreshComplete();
            Logger.debug("zc", "onRefreshComplete time =  " + System.currentTimeMillis());
        }
    }

    protected View createEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.lf_fragment_listview_empty, null);
        ViewUtils.setPressEffect(new View[]{emptyView.findViewById(R.id.buttonLoadEmpty)});
        return emptyView;
    }

    protected View createLoadingView() {
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.lf_fragment_listview_loading, null);
        return loadingView;
    }


    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    protected int getLayoutResId() {
        return R.layout.lf_fragment_base_pull_listview;
    }

    /**
     * Posts a ListEvent on the default EventBus and reports an analytics event through
     * MobclickAgent using the given context.
     */
    public void sendEvent(Context context) {
        EventBus.getDefault().post(new ListEvent());
        MobclickAgent.onEvent(context, "");
    }

    public String getStringSafe(int resId) {
        return this.getActivity() == null?LibAppApplication.getAppContext().getString(resId):this.getActivity().getString(resId);
    }

    @Override
    public void onPullEvent(PullToRefreshBase pullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
        // Only the REFRESHING state triggers onRefresh; other pull states are ignored.
        if (state == PullToRefreshBase.State.REFRESHING)
            onRefresh();

    }

    protected void onRefresh() {
    }


    public String getTitle() {
        return "no title";
    }
}
