/*
 * Abstract base for a lobby home sub-tab fragment whose content is either a Weex view or a
 * RecyclerView wrapped in pull-to-refresh, chosen by the item config's showWeb flag. Callers
 * supply the config and tab index through the setters, and both are saved to and restored from the
 * instance-state bundle. configContentView inflates the chosen view through subclass hooks and
 * then sets its refresh mode. A pull calls the abstract refreshing(true), and the subclass later
 * calls refreshComplete. That stores the time of each successful refresh in SharedPreferences
 * keyed by tab index and shows it as the "last updated" label. The empty and retry layouts share
 * one button that reloads only when the network is connected.
 */
package com.youku.crazytogether.lobby.components.home.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.widget.Pull2RefreshRecyclerView;
import com.youku.crazytogether.lobby.components.home.widget.Pull2RefreshWebView;
import com.youku.crazytogether.lobby.components.home.widget.Pull2RefreshWeexView;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BaseFragment;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.Calendar;

/**
 * 大厅首页二级页面
 */
public abstract class LobbyHomeSubCommonFragmentBase extends BaseFragment implements PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnPullEventListener {

    /**
     * Log tag passed to MyLog by the visibility hooks.
     */
    static final String TAG = "LobbyHomeSubCommonFragmentBase";
    // 自定义 TAB 时用的常量

    public static final String TAG_FOR_LOBBY_NEWEST = "newest";
    public static final String TAG_FOR_LOBBY_RECOMMEND = "recommend";
    public static final String TAG_FOR_LOBBY_ANCHOR = "anchor";
    public static int DEFAULT_PAGE_INDEX = -1;

    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate.
     */
    static final String KEY_HOME_ITEM_CONFIG_FOR_BUNDLE = "homePageConfig";
    static final String KEY_HOME_INDEX_FOR_BUNDLE = "homePageIndex";

    /**
     * Tab config that decides the title, which stub is inflated and the refresh mode.
     * configContentView reads showWeb without a null check, so this must be set before the content
     * view is configured.
     */
    HomeConfigModel.HomeConfigItemModel mItemConfig;

    /**
     * Tab index, used as the SharedPreferences key for the last refresh time. Tabs left at -1 all
     * share the key "-1".
     */
    int mIndex = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only keys that are present are restored, so values given through the setters survive
        // when the bundle lacks them.
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey(KEY_HOME_ITEM_CONFIG_FOR_BUNDLE)) {
                mItemConfig = savedInstanceState.getParcelable(KEY_HOME_ITEM_CONFIG_FOR_BUNDLE);
            }
            if (savedInstanceState.containsKey(KEY_HOME_INDEX_FOR_BUNDLE)) {
                mIndex = savedInstanceState.getInt(KEY_HOME_INDEX_FOR_BUNDLE);
            }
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
        // Forwards the ViewPager-style visibility hint to the two hooks, which subclasses override
        // to start or stop work.
        if (isVisibleToUser) {
            visibleToUser();
        } else {
            invisibleToUser();
        }
    }

    protected void invisibleToUser() {
        MyLog.d(TAG, "--- invisibleToUser ---");
    }

    protected void visibleToUser() {
        MyLog.d(TAG, "--- visibleToUser ---");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The index is saved only together with a non-null config, so a restore without a config
        // keeps mIndex at -1.
        if (null != mItemConfig) {
            outState.putParcelable(KEY_HOME_ITEM_CONFIG_FOR_BUNDLE, mItemConfig);
            outState.putInt(KEY_HOME_INDEX_FOR_BUNDLE, mIndex);
        }
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 这里请小心篡改，因为目前子类只拥有一个 layout
        View view = inflater.inflate(R.layout.lf_fragment_lobby_home_child, container, false);
        return view;
    }

    @Override
    public void showContentView() {
        super.showContentView();
        // Relies on configContentView having already assigned mPullToRefreshView. Hides the holder
        // returned by contentViewLayoutId and reveals the pull-to-refresh view.
        View view = getView();
        view.findViewById(contentViewLayoutId()).setVisibility(View.GONE);
        if (mPullToRefreshView.getVisibility() != View.VISIBLE) {
            mPullToRefreshView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        // Unlike the other show methods, this one may be called off the main thread, so the
        // visibility change is posted to the UI handler in that case.
        if (UIUtil.isRunInMainThread()) {
            mPullToRefreshView.setVisibility(View.INVISIBLE);
        } else {
            UIUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.setVisibility(View.INVISIBLE);
                }
            });
        }

    }

    @Override
    public void showRetryView() {
        super.showRetryView();
        mPullToRefreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        mPullToRefreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    public int contentViewLayoutId() {
        return R.id.contentHolder;
    }

    @Override
    protected void configContentView(View contentView) {
        super.configContentView(contentView);

        // 原则，也适用于所有需要自定义内容的填充
        // 如果这个填充类型需要使用到一次甚至多次的时间，就在子类里进行自定义
        // 如果只是一次使用，直接使用 ViewStub

        ViewStub webViewStub = (ViewStub) contentView.findViewById(R.id.webViewStub);
        ViewStub rvStub = (ViewStub) contentView.findViewById(R.id.recyclerViewStub);
        ViewStub weexViewStub = (ViewStub) contentView.findViewById(R.id.weexStub);
        // The default inflate hooks return null, so a subclass must override the matching one to
        // inflate the stub and return its view. initPullToRefreshView must run afterwards, because
        // it configures whatever view was assigned.
        if (mItemConfig.showWeb) {
            mPullToRefreshView = inflateWeexView(weexViewStub);
        } else {
            mPullToRefreshView = inflateRecyclerView(rvStub);
        }
        initPullToRefreshView();
    }

    private void initPullToRefreshView() {
        // A null view from a hook is skipped. Web content gets pull disabled and no listeners.
        // Recycler content may only be pulled from the start and reports to this fragment.
        if (null != mPullToRefreshView) {
            if (mItemConfig.showWeb) {
                mPullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mPullToRefreshView.setOnRefreshListener(this);
                mPullToRefreshView.setOnPullEventListener(this);
            }
        }
    }

    /**
     * Called with true from onRefresh when the user releases a pull. The subclass reloads its data
     * and then calls refreshComplete.
     */
    protected abstract void refreshing(boolean pullToRefresh);

    protected Pull2RefreshRecyclerView inflateRecyclerView(ViewStub rvStub) {
        return null;
    }

    protected Pull2RefreshWebView inflateWebView(ViewStub webStub) {
        return null;
    }

    protected Pull2RefreshWeexView inflateWeexView(ViewStub weexStub) {
        return null;
    }

    /**
     * Shared by the show methods and the refresh flow. It is null until configContentView runs.
     */
    PullToRefreshBase mPullToRefreshView;

    public void setItemConfig(HomeConfigModel.HomeConfigItemModel item) {
        this.mItemConfig = item;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    boolean pull2RefreshExecute = false;

    /**
     * Stops the refresh indicator. Only a successful load records a new time and updates the
     * label.
     */
    protected void refreshComplete(boolean success) {
        if (null != mPullToRefreshView) {
            mPullToRefreshView.onRefreshComplete();
            updatePull2RefreshTime(success);
        }
    }

    private void updatePull2RefreshTime(boolean success) {
        // The time is written before formatTime reads it back, so lastTime equals nowTime and the
        // label reads "今日" with the current hour and minute, for example 14:07 gives
        // "最后更新：今日14:07".
        if (success) {
            long nowTime = System.currentTimeMillis();
            writeTime2Sp(nowTime);
            mPullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(formatTime(nowTime));
        }
    }

    private void writeTime2Sp(long time) {
        Context context = UIUtil.getContext();
        SharedPreferences sp = context.getSharedPreferences("home_refresh", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // For example, index 2 is stored under key "2". commit writes synchronously before
        // returning.
        editor.putLong(String.valueOf(mIndex), time);
        editor.commit();
    }

    private long readTimeFromSp() {
        Context context = UIUtil.getContext();
        SharedPreferences sp = context.getSharedPreferences("home_refresh", Context.MODE_PRIVATE);
        // Returns 0 when this index was never refreshed successfully, which formatTime treats as
        // the first refresh.
        return sp.getLong(String.valueOf(mIndex), 0);
    }

    /**
     * Compares the calendar day of nowTime with the stored last refresh in the default time zone.
     * The hour and minute shown come from the stored time, because the calendar holds lastTime
     * after the second setTimeInMillis.
     */
    public String formatTime(long nowTime) {
        long lastTime = readTimeFromSp();
        StringBuilder builder = new StringBuilder();
        if (lastTime == 0) {
            builder.append("首次刷新");
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(nowTime);
            int nowYear = calendar.get(Calendar.YEAR);
            int nowMonth = calendar.get(Calendar.MONTH);
            int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(lastTime);
            int lastYear = calendar.get(Calendar.YEAR);
            int lastMonth = calendar.get(Calendar.MONTH);
            int lastDay = calendar.get(Calendar.DAY_OF_MONTH);
            // The same year, month and day gives the "today" form, for example a last refresh at
            // 08:30 shown at 20:00 gives "最后更新：今日08:30".
            if (nowYear == lastYear && nowMonth == lastMonth && nowDay == lastDay) {
                builder.append(String.format("最后更新：今日%02d:%02d",
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE)));
            } else {
                // Calendar.MONTH is zero-based, hence the +1. For example, a last refresh at 22:05
                // on the ninth of March, seen the next day, gives "最后更新：03月09日 22:05".
                builder.append(String.format("最后更新：%02d月%02d日 %02d:%02d",
                        (lastMonth + 1),
                        lastDay,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE)));
            }
        }
        return builder.toString();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        refreshing(true);
    }

    @Override
    public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Only pulls from the top are handled. On entering the pull state, the label is refreshed
        // to show the stored time of the previous success.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
            switch (state) {
                case PULL_TO_REFRESH:
                    mPullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(formatTime(System.currentTimeMillis()));
                    break;
                case RELEASE_TO_REFRESH:
                    break;
            }
        }
    }

    protected void scrollToTop() {
    }

    @Override
    public String getTitle() {
        // Uses the configured tab title when a config exists, and otherwise the base fragment's
        // title.
        return null != mItemConfig ? mItemConfig.title : super.getTitle();
    }

    @Override
    public View emptyLayoutView() {
        return View.inflate(getContext(), R.layout.lf_common_empty, null);
    }

    @Override
    public void handleEmptyEvent(View emptyLayout) {
        super.handleEmptyEvent(emptyLayout);
        // The button is looked up before UIUtil styles the layout. Listeners are attached only if
        // the button exists.
        View buttonView = emptyLayout.findViewById(R.id.buttonLoadEmpty);
        UIUtil.setDefaultEmptyView(emptyLayout);
        UIUtil.addClickEffect(buttonView);
        if (null != buttonView) {
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadDataForEmptyOrError();
                    refreshMySelf();
                }
            });
        }
    }

    /**
     * No-op hook run after each empty or retry click, even when offline, so a subclass can show
     * its own loading indicator.
     */
    protected void refreshMySelf() {
        // 如果你自定义的内容 loading 没显示 则需要主动通知 loading 做下现实
    }

    private void loadDataForEmptyOrError() {
        // With no network connection the click does not reload, and the visible state stays as it
        // is.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            return;
        }
        // The base fragment's loading state is reset first so that show() starts the load cycle
        // again.
        resetLoadingState();
        show();
    }

    @Override
    public View loadingLayoutView() {
        return View.inflate(getContext(), R.layout.lf_layout_for_home_loading, null);
    }

    @Override
    public View retryLayoutView() {
        // The retry screen reuses the empty layout and is told apart only by
        // UIUtil.setDefaultRetryView.
        return View.inflate(getContext(), R.layout.lf_common_empty, null);
    }

    @Override
    public void handleRetryEvent(View retryLayout) {
        super.handleRetryEvent(retryLayout);
        // Same click flow as the empty view: a reload gated on the network, then the refreshMySelf
        // hook.
        View buttonView = retryLayout.findViewById(R.id.buttonLoadEmpty);
        UIUtil.setDefaultRetryView(retryLayout);
        UIUtil.addClickEffect(buttonView);
        if (null != buttonView) {
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadDataForEmptyOrError();
                    refreshMySelf();
                }
            });
        }
    }
}
