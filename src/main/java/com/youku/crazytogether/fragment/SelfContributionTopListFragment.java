/*
 * Loads a top list from contributionTopListUrl into one tab of a scrolling tab host. The list gets
 * a spacer header and a disabled footer whose heights are set in code, so its rows can line up
 * with a header view supplied through setFragmentHeaderView. Scroll events are passed up with this
 * tab's position, and the host calls adjustScroll to sync offsets between tabs. Loading starts
 * from onCreateView or setUserVisibleHint: it checks the login state, swaps in a one-row
 * placeholder and fires an HTTP request whose reply goes to a callback object built around this
 * fragment.
 */
package com.youku.crazytogether.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.widget.UserFragmentListView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.account.user.SquareUserInfo;
import com.youku.laifeng.libcuteroom.account.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.LoadingItem;
import com.youku.laifeng.libcuteroom.model.data.LoginItem;
import com.youku.laifeng.libcuteroom.model.data.NoDataItem;
import com.youku.laifeng.baselib.support.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

public class SelfContributionTopListFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {

    private int position;
    private LayoutInflater inflater;

    private View headerHolder;
    private View fragmentHeaderView;
    private View footerHolder;

    /**
     * Static, so they are shared by every instance: each newInstance call overwrites them, and any
     * instance's onCreateView uses the most recent values.
     */
    private static int defaultHeaderHeight = 0;
    private static int defaultFooterHeight = 0;

    UserFragmentListView listView;

    ContributionTopListAdapter adapter;

    int currentHeaderHeight = 0;

    /**
     * Only position goes into the arguments Bundle and is read back in onCreate; the heights live
     * in the statics above.
     */
    public static SelfContributionTopListFragment newInstance(int position, int headerHeight, int footerHeight) {

        defaultHeaderHeight = headerHeight;
        defaultFooterHeight = footerHeight;

        SelfContributionTopListFragment f = new SelfContributionTopListFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);

        return f;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;

        View view = inflater.inflate(R.layout.self_fragment_contribution_top_list, container, false);

        listView = (UserFragmentListView) view.findViewById(R.id.contribution_top_list_view);
        // fragmentHeaderView must be set through setFragmentHeaderView before the view is created,
        // or the list receives the field's current value, null at first.
        listView.setFragmentHeaderView(fragmentHeaderView);

        // 设置listview的headerview为headerHolder
        headerHolder = this.inflater.inflate(R.layout.user_fragment_view_header_holder,
                listView, false);
        // Inflating with listView as parent gives the holder AbsListView.LayoutParams, which
        // setHeaderViewHeight casts to.
        setHeaderViewHeight(defaultHeaderHeight);
        // Added before setAdapter, so the spacer is list position 0 and the first data row is
        // position 1, which adjustScroll relies on.
        listView.addHeaderView(headerHolder);

        listView.setListViewHeaderView(headerHolder);
        applyHeaderDefaultHeight(defaultHeaderHeight);

        footerHolder = this.inflater.inflate(
                R.layout.user_fragment_view_footer_holder, listView, false);
        // Disabled and not clickable, so taps on the footer area do not reach the item click
        // listener.
        footerHolder.setEnabled(false);
        footerHolder.setClickable(false);
        listView.addFooterView(footerHolder);

        adapter = new ContributionTopListAdapter(this, getActivity());
        listView.setAdapter(adapter);

        listView.setOnScrollListener(this);

        listView.setOnItemClickListener(new ContributionItemClickListener(this));

        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ContributionGlobalLayoutListener(this));

        listView.setOnPullScrollListener(new ContributionPullScrollListener(this));

        // setUserVisibleHint can run before this view exists, while adapter is still null and
        // loading is skipped; this check covers a tab that is already visible when its view is
        // built.
        if (getUserVisibleHint()) {
            loadData();
        }
        return view;

    }

    public void setHeaderViewHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerHolder.getLayoutParams();
        params.height = height;
        // Changing the params alone does not re-measure the row; requestLayout makes the list lay
        // the holder out at the new height.
        headerHolder.setLayoutParams(params);
        listView.requestLayout();
    }

    public void setFooterViewHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerHolder.getLayoutParams();
        params.height = height;
        footerHolder.setLayoutParams(params);
        listView.requestLayout();
    }

    public void setFragmentHeaderView(View v) {
        this.fragmentHeaderView = v;
    }

    public void applyHeaderDefaultHeight(int height) {
        listView.setHeaderDefaultHeight(height);
    }

    public void updateHeaderView(View v, int height) {
        listView.setFragmentHeaderView(v);
        listView.setListViewHeaderView(headerHolder);
        listView.setHeaderDefaultHeight(height);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && adapter.getCount() > 0) {
        }
    }

    private HttpCallback<String> dataCallback = new TopListCallback(this);

    Handler handler = new ContributionTopListHandler(this, Looper.getMainLooper());

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until onCreateView runs, so an early visibility change does nothing
        // here.
        if (isVisibleToUser && adapter != null) {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (scrollListener != null) {
            // The tab's position goes with each event so the listener can tell which tab scrolled.
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
                    position);
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

        // When the host asks for a zero offset and the spacer is already off screen (first visible
        // position 1 or more), the list is left where it is.
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }

        int footerScrollHeight = currentHeaderHeight - 200;
        setFooterViewHeight(footerScrollHeight);
        setFooterViewHeight(footerScrollHeight);
        // Position 1 is the first row after the spacer header; it is placed scrollHeight pixels
        // below the list top, e.g. scrollHeight 120 puts it 120 px down.
        listView.setSelectionFromTop(1, scrollHeight);

    }

    private boolean isLoggedIn() {
        UserInfoManager manager = UserInfoManager.getInstance(LibAppApplication.getInstance());
        SquareUserInfo userInfo = manager.getUserInfo();
        // Only a non-null user whose loginState is 2 counts as logged in.
        return userInfo != null && userInfo.loginState == 2;
    }

    public void refresh() {
        // Empties the adapter through clear; loadData requests again whenever the count is one or
        // less.
        adapter.clear();
    }

    public void loadData() {
        if (isLoggedIn()) {
            // Requests only while the adapter holds at most one row, so coming back to a tab that
            // already shows more rows does not refetch.
            if (adapter.getCount() <= 1) {
                showLoadingPlaceholder();
                requestTopList();
            }
        } else {
            showLoginPlaceholder();
        }
    }

    private void requestTopList() {
        final String url = UrlConfig.getInstance().contributionTopListUrl;

        // No parameters are sent; the reply is handled by dataCallback.
        LFHttpClient.getInstance().request(getActivity(), url, null, dataCallback);
    }

    /**
     * Each placeholder method replaces the whole adapter content with a single row.
     */
    final void showLoadingPlaceholder() {
        List list = new ArrayList<>();
        list.add(new LoadingItem());
        adapter.setData(list);
    }

    final void showNoDataPlaceholder() {
        List list = new ArrayList<>();
        list.add(new NoDataItem());
        adapter.setData(list);
    }

    final void showLoginPlaceholder() {
        List list = new ArrayList<>();
        list.add(new LoginItem());
        adapter.setData(list);
    }
}
