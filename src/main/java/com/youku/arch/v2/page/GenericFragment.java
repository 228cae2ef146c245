/*
 * Hosts a feed page and wires the page context to the fragment's lifecycle. The context is made at
 * construction, and onCreate fills it with the activity, app and arguments. onCreate then starts
 * its worker thread, creates the module container and lets the subclass set up the loader.
 * onCreateView inflates the subclass's layout, finds the list and the refresh layout, and turns
 * pull-to-refresh and load-more gestures into events on the page's event bus. onDestroy posts a
 * destroy event, leaves the bus and releases the context.
 */
package com.youku.arch.v2.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youku.arch.io.IResponse;
import com.youku.arch.page.state.PageStateManager;
import com.youku.arch.v2.PageContainer;
import com.youku.arch.v2.PageContainerBase;
import com.youku.arch.v2.loader.PageLoader;
import com.youku.arch.v2.core.ContextImpl;
import com.youku.arch.v2.core.PageContext;
import com.youku.kubus.Event;

import java.util.Map;

/**
 * The host of a feed page: its page context, module container and loader, its layout with the list
 * and the refresh layout, and the page events (refresh, load more, destroy) on its event bus.
 */
public abstract class GenericFragment extends Fragment {

    /**
     * Made with the fragment and never replaced, so every getter and callback sees the same
     * context, even before onCreate.
     */
    protected final PageContext mPageContext = new PageContext(ContextImpl.createContainerContext());
    protected PageContainer mPageContainer;
    protected PageStateManager mPageStateManager;
    private final RecycleViewSettings mRecycleViewSettings = new RecycleViewSettings();
    private View mRootView;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private String mDelegatePathPrefix;
    private boolean mFragmentVisible;

    /**
     * Registers the fragment on its context here, so the context can reach the fragment before any
     * lifecycle call.
     */
    public GenericFragment() {
        mPageContext.setFragment(this);
    }

    public abstract int getLayoutResId();

    protected abstract int getRecyclerViewResId();

    protected abstract int getRefreshLayoutResId();

    protected abstract void initPageLoader();

    public PageContext getPageContext() {
        return mPageContext;
    }

    public PageContainer getPageContainer() {
        // Created lazily on first use, whether from onCreate, load or the event handlers, and kept
        // from then on.
        if (mPageContainer == null) {
            // A subclass overriding initPageContainer must return a PageContainer, or this cast
            // throws ClassCastException.
            mPageContainer = (PageContainer) initPageContainer(mPageContext);
            mPageContext.setPageContainer(mPageContainer);
        }
        return mPageContainer;
    }

    /**
     * Hook for subclasses, called once from getPageContainer.
     */
    protected PageContainerBase initPageContainer(PageContext pageContext) {
        return new PageContainer<>(pageContext);
    }

    public PageLoader getPageLoader() {
        return getPageContainer().getPageLoader();
    }

    public PageStateManager getPageStateManager() {
        if (mPageStateManager == null) {
            mPageStateManager = new PageStateManager();
        }
        return mPageStateManager;
    }

    public View getRootView() {
        return mRootView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public RecycleViewSettings getRecycleViewSettings() {
        return mRecycleViewSettings;
    }

    public ScrollBoundaryDecider getInterceptor() {
        return null;
    }

    public boolean isFragmentVisible() {
        return mFragmentVisible;
    }

    public void setDelegatePathPrefix(String prefix) {
        mDelegatePathPrefix = prefix;
    }

    public String getDelegatePathPrefix() {
        return mDelegatePathPrefix;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity and app are set before the worker thread and container are created, so both are
        // already in place when those are built.
        mPageContext.setActivity(getActivity());
        if (getActivity() != null) {
            mPageContext.setApp(getActivity().getApplication());
        }
        // The fragment's arguments are copied into the context's bundle, which is how a page's
        // settings reach the shared context.
        if (getArguments() != null) {
            mPageContext.getBundle().putAll(getArguments());
        }
        // The worker thread is started before the container and loader exist.
        mPageContext.initWorkerThread();
        getPageContainer();
        // Runs after getPageContainer, so the subclass finds the container already attached to the
        // context.
        initPageLoader();
        // The check keeps a repeated onCreate from registering the fragment twice.
        if (!mPageContext.getEventBus().isRegistered(this)) {
            mPageContext.getEventBus().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        mRootView = view;
        mRecyclerView = (RecyclerView) view.findViewById(getRecyclerViewResId());
        View refreshView = view.findViewById(getRefreshLayoutResId());
        // A layout whose refresh id is missing or is not a RefreshLayout leaves mRefreshLayout
        // null: then no gestures are wired, and initLoadingViewManager gets null.
        if (refreshView instanceof RefreshLayout) {
            mRefreshLayout = (RefreshLayout) refreshView;
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // The gesture only posts an event on the page's bus; it does not call the
                    // loader.
                    mPageContext.getEventBus().post(new Event("kubus://refresh/notification/on_refresh"));
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    mPageContext.getEventBus().post(new Event("kubus://refresh/notification/on_load_more"));
                }
            });
        }
        // Runs after the layout is found, so the state manager's root is the inflated view.
        initPageStateManager(view);
        initRecycleViewSettings();
        initLoadingViewManager(mRefreshLayout);
        return view;
    }

    public void initPageStateManager(View view) {
        if (view instanceof ViewGroup) {
            getPageStateManager().setRootView((ViewGroup) view);
        }
    }

    public void initRecycleViewSettings() {
        if (mRecyclerView != null) {
            mRecycleViewSettings.applyTo(mRecyclerView);
        }
    }

    protected void initLoadingViewManager(RefreshLayout refreshLayout) {
    }

    protected void updateFragmentStyle() {
    }

    public void setFragmentBackGroundColor(int color) {
        if (getView() != null) {
            getView().setBackgroundColor(color);
        }
    }

    /**
     * Loads a page with the given settings ("index" is the page number).
     */
    public void load(Map config) {
        // getPageLoader goes through getPageContainer, so this also creates the container if it is
        // not there yet.
        if (getPageLoader() != null) {
            getPageLoader().load(config);
        }
    }

    public void onLoadMore(Event event) {
        // Load more goes through the container, and only while it reports a next page.
        if (getPageContainer().hasNext()) {
            getPageContainer().loadMore();
        }
    }

    public void onRefresh(Event event) {
        // reload asks for index 1, which clears the modules before they are rebuilt.
        if (getPageLoader() != null) {
            getPageLoader().reload();
        }
    }

    /**
     * The answer of a load, after the page's modules were built from it.
     */
    public void onResponse(IResponse response) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a real change counts, so repeated hints with the same value do nothing.
        if (mFragmentVisible != isVisibleToUser) {
            mFragmentVisible = isVisibleToUser;
            // Before the view exists the new state is stored, but onFragmentVisibleChange is not
            // called.
            if (getView() != null) {
                onFragmentVisibleChange(isVisibleToUser);
            }
        }
    }

    public void onFragmentVisibleChange(boolean visible) {
        updatePvStatics();
    }

    public void updatePvStatics() {
    }

    @Override
    public void onDestroy() {
        // Posted while the fragment is still registered, so it goes out on the bus before the
        // fragment leaves it.
        mPageContext.getEventBus().post(new Event("kubus://fragment/notification/on_fragment_destroy"));
        if (mPageContext.getEventBus().isRegistered(this)) {
            mPageContext.getEventBus().unregister(this);
        }
        // The state manager is marked only if it was ever created.
        super.onDestroy();
        if (mPageStateManager != null) {
            mPageStateManager.setDestroyed(true);
        }
        // Released last, after the destroy event and the unregistering have both used the
        // context's bus.
        mPageContext.release();
    }
}
