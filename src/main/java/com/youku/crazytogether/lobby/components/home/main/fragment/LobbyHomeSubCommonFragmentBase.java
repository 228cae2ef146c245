/*
 * Base fragment for one tab of the lobby home page. It inflates a fixed layout and asks a
 * subclass, through createRecyclerView, for a Pull2RefreshRecyclerView built from a ViewStub. It
 * then takes that list's SmartRefreshLayout and sets it up so that a pull-to-refresh calls the
 * abstract requestData(true). The show*View overrides hide or show the refresh layout alongside
 * the base fragment's loading, retry, empty and content states. Tapping the button on the empty or
 * retry screen reloads when a network is connected. The config item and index survive recreation
 * through saved state, and each successful refresh stores a timestamp in shared preferences, keyed
 * by the index.
 */
package com.youku.crazytogether.lobby.components.home.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.callback.CmsCallback;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.crazytogether.lobby.components.home.subnative.widget.Pull2RefreshRecyclerView;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BaseFragment;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.StringUtil;

public abstract class LobbyHomeSubCommonFragmentBase extends BaseFragment
        implements OnLoadMoreListener, OnRefreshListener, CmsCallback {
    public static int sSelectedIndex = -1;
    /**
     * Stays -1 until setIndex is called or a saved state restores it. It is also the
     * shared-preferences key for the refresh time, so pages with the same index share one stored
     * time.
     */
    public int mIndex = -1;
    public HomeConfigModel.HomeConfigItemModel mItemConfig;
    public boolean mLoaded = false;
    public long mPageOutTime = 0;
    public int mPageSize = 0;
    /**
     * Paging state, overwritten by applyPageInfo from each loaded HomeModel.
     */
    public int offset = 0;
    public boolean hasNextPage = true;
    public SmartRefreshLayout smartRefreshLayout;
    public boolean mNeedRefresh = false;
    private View contentView;
    private int feedType;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores what onSaveInstanceState wrote under the same keys. The index is saved only
        // when a config exists, so if the config was null the restored mIndex stays -1.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("homePageConfig"))
                mItemConfig = savedInstanceState.getParcelable("homePageConfig");
            if (savedInstanceState.containsKey("homePageIndex"))
                mIndex = savedInstanceState.getInt("homePageIndex");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it, so the visible hook runs on true and the
        // invisible hook runs on false.
        if (getUserVisibleHint()) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }


    protected void onUserInvisible() {
        LogUtil.d("LobbyHomeSubCommonFragmentBase", "--- invisibleToUser ---");
    }


    protected void onUserVisible() {
        LogUtil.d("LobbyHomeSubCommonFragmentBase", "--- visibleToUser ---");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mItemConfig != null) {
            outState.putParcelable("homePageConfig", mItemConfig);
            outState.putInt("homePageIndex", mIndex);
        }
    }

    @Override
    public void showContentView() {
        super.showContentView();

        // Hides the view found under the id from contentViewLayoutId, then makes the refresh
        // layout visible.
        if (getView() != null && getView().findViewById(contentViewLayoutId()) != null) {
            getView().findViewById(contentViewLayoutId()).setVisibility(View.GONE);
        }

        if (smartRefreshLayout.getVisibility() != View.VISIBLE) {
            smartRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();

        // Visibility changes belong on the main thread. Off it, the change is posted to the UI
        // handler, so the layout is hidden later rather than before this method returns.
        if (UIUtil.isRunInMainThread()) {
            smartRefreshLayout.setVisibility(View.INVISIBLE);
        } else {
            UIUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    smartRefreshLayout.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void showRetryView() {
        super.showRetryView();

        // INVISIBLE rather than GONE keeps the layout's space while the retry view is shown.
        smartRefreshLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();

        smartRefreshLayout.setVisibility(View.INVISIBLE);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Final, so subclasses cannot replace the layout and must supply their list through
        // createRecyclerView instead.
        return inflater.inflate(R.layout.lf_fragment_lobby_home_child, container, false);
    }

    @Override
    public int contentViewLayoutId() {
        return R.id.contentHolder;
    }

    @Override
    protected void configContentView(View contentView) {
        super.configContentView(contentView);
        this.contentView = contentView;
        // If the subclass returns null, smartRefreshLayout stays unset and setupRefreshLayout does
        // nothing.
        final Pull2RefreshRecyclerView pull2RefreshRecyclerView = createRecyclerView((ViewStub) contentView.findViewById(R.id.recyclerViewStub));
        if (pull2RefreshRecyclerView != null) {
            pull2RefreshRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            smartRefreshLayout = pull2RefreshRecyclerView.getSmartRefreshLayout();
        }

        setupRefreshLayout();
    }


    private void setupRefreshLayout() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableRefresh(true);
            // Load-more is switched off, so the layout will not call the empty onLoadMore unless a
            // subclass turns it back on.
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableOverScrollDrag(false);

                        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
            smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        }
    }

    public void setItemConfig(HomeConfigModel.HomeConfigItemModel model) {
        this.mItemConfig = model;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    /**
     * Subclasses call this when a request ends. It stops the refresh spinner and records the time
     * only on success. Without a refresh layout nothing happens, not even the time save.
     */
    protected void finishRefreshing(boolean isSuccess) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            updateRefreshTime(isSuccess);
        }
    }

    private void updateRefreshTime(boolean isSuccess) {
        if (isSuccess) {
            saveRefreshTime(System.currentTimeMillis());
        }
    }

    // Remembers the last successful refresh time, keyed by the page index.
    private void saveRefreshTime(long time) {
        // commit() writes synchronously on the calling thread. The key is the index as text, so
        // index 2 is stored under "2" and an unset index under "-1".
        SharedPreferences.Editor editor = UIUtil.getContext().getSharedPreferences("home_refresh", Context.MODE_PRIVATE).edit();
        String name = StringUtil.valueOf(mIndex);
        editor.putLong(name, time);
        editor.commit();
    }

    public void setFeedType(int type) {
        this.feedType = type;
        LogUtil.d("LobbyHomeSubCommonFragmentBase", "feedType= " + type);
    }

    public int getFeedType() {
        return feedType;
    }

    public void applyPageInfo(HomeModel model) {
        // A null model leaves the previous offset and hasNextPage unchanged.
        if (model == null) {
            return;
        }
        offset = model.offset;
        hasNextPage = model.hasNext;
    }

    public boolean isModelEmpty(HomeModel model) {
        // A model counts as empty if it is null, has no room list, or has zero rooms.
        return model == null || model.arc == null || model.arc.size() <= 0;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Every pull-to-refresh requests data with true, the value the abstract method names
        // loadCMSConfig.
        requestData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public String getTitle() {
        // Uses the config's title when a config is set, otherwise the base fragment's title.
        if (mItemConfig != null) {
            return mItemConfig.getTitle();
        }
        return super.getTitle();
    }


    // Subclasses inflate their list from the stub; the base class has none.
    protected Pull2RefreshRecyclerView createRecyclerView(ViewStub viewStub) {
        // Returning null leaves the page without a list or refresh layout.
        return null;
    }

    protected void onContentReady() {

    }


    @Override
    public View emptyLayoutView() {
        // The empty and retry screens inflate the same layout. handleEmptyEvent and
        // handleRetryEvent tell them apart through different UIUtil defaults.
        return View.inflate(getContext(), R.layout.lf_common_empty, null);
    }

    @Override
    public void handleEmptyEvent(View emptyLayout) {
        super.handleEmptyEvent(emptyLayout);
        // The button is looked up before the null check, but setDefaultEmptyView and
        // addClickEffect are called whatever the lookup returned.
        View buttonLoadEmpty = emptyLayout.findViewById(R.id.buttonLoadEmpty);
        UIUtil.setDefaultEmptyView(emptyLayout);
        UIUtil.addClickEffect(buttonLoadEmpty);
        if (buttonLoadEmpty != null) {
            buttonLoadEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reload happens only when online, while the onRetryRequested hook runs on
                    // every tap.
                    reloadIfNetworkConnected();
                    onRetryRequested();
                }
            });
        }
    }

    private void reloadIfNetworkConnected() {
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            // Resets the loading state first and then calls show(). When offline, the tap does
            // nothing in this method.
            resetLoadingState();
            show();
        }
    }

    protected void onRetryRequested() {

    }

    @Override
    public View loadingLayoutView() {
        return View.inflate(getContext(), R.layout.lf_layout_for_home_loading, null);
    }

    @Override
    public View retryLayoutView() {
        // Same layout as the empty view; handleRetryEvent applies the retry defaults to it.
        return View.inflate(getContext(), R.layout.lf_common_empty, null);
    }

    @Override
    public void handleRetryEvent(View retryLayout) {
        super.handleRetryEvent(retryLayout);
        View buttonLoadEmpty = retryLayout.findViewById(R.id.buttonLoadEmpty);
        UIUtil.setDefaultRetryView(retryLayout);
        UIUtil.addClickEffect(buttonLoadEmpty);
        if (buttonLoadEmpty != null) {
            buttonLoadEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same sequence as on the empty screen: reload only when connected, then
                    // always notify the hook.
                    reloadIfNetworkConnected();
                    onRetryRequested();
                }
            });
        }
    }

    /**
     * Subclasses load their page here. onRefresh calls it with true, and subclasses are expected
     * to end with finishRefreshing so the spinner stops and the refresh time is saved.
     */
    protected abstract void requestData(boolean loadCMSConfig);


}
