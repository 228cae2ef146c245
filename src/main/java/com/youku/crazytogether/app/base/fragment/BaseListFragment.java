/*
 * Paged pull-to-refresh list built on BaseFragment's state views. The first load arrives through
 * reloadData and handleFirstLoad; pull-to-refresh and scrolling to the end call requestData, which
 * sets pageIndex and hands responseCallback to the subclass's sendRequest. On success the parsed
 * page goes into dataList, and onDataLoaded is posted through requestHolder. It replaces the
 * adapter contents for page one, appends later pages and updates the footer. On failure the error
 * state is shown and pageIndex is rolled back. The content view, footer and adapter are built once
 * and reused when the view is recreated.
 */
package com.youku.crazytogether.app.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.util.os.scheduler.DelayedTaskScheduler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.crazytogether.app.modules.ugc.utils.GridScrollHelper;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.utils.ViewUtil;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment {
    protected Activity activity;
    @Bind(R.id.scrollcontainer)
    protected PullToRefreshListView mPullToRefreshListView;
    /**
     * One-based page number of the latest request; requestData sets it to 1 or increments it, and
     * failures roll it back.
     */
    protected int pageIndex = 1;
    /**
     * Holds only the latest parsed page, not the whole list; onDataLoaded hands it to replace or
     * append.
     */
    protected List<T> dataList;
    LayoutInflater layoutInflater;
    BaseListAdapter<T> adapter;
    private View contentView;
    /**
     * Set by each requestData call; decides between replace and append in onDataLoaded.
     */
    private boolean firstPageRequest;
    /**
     * Delivers onDataLoaded through post. After onDestroy it is null, so subscribeRequest does
     * nothing.
     */
    DelayedTaskScheduler requestHolder = new DelayedTaskScheduler(
            new DelayedTaskScheduler.Callback() {
                @Override
                public void onTimeout(Object error) {
                    // On a scheduler timeout the fragment goes back to page 1 and shows the error
                    // state, as a failed request does.
                    loadingMore = false;
                    pageIndex = 1;
                    onRequestComplete((LFHttpClient.OkHttpResponse<String>)error);
                    onRequestFinished();
                }
            });
    /**
     * Stops repeated onScroll calls from starting a second next-page request; every response path
     * clears it.
     */
    boolean loadingMore = false;
    protected int dataVersion = 0;
    private View headerView;
    private GridScrollHelper ugcHelper;
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (hasNextPage()) {
                // Example: firstVisibleItem 15 plus visibleItemCount 5 gives 20, which equals
                // totalItemCount 20, so the next page is requested. lastItemId > 0 rules out an
                // empty list.
                int lastItemId = firstVisibleItem + visibleItemCount;
                if (!loadingMore && isLoadMoreEnabled() && lastItemId == totalItemCount && lastItemId > 0) {
                    loadingMore = true;
                    Logger.debug("BaseListFragment", "touch onScroll = " + pageIndex);
                    requestData(false);
                }
            }
            else if (footerView != null) {
                Logger.debug("BaseListFragment", "touch setFooterViewNotNext()" + firstVisibleItem + visibleItemCount + totalItemCount);
                showFooterFinal();
            }

            try {
                // Passes false as the first argument when the last item is visible and the
                // footer's bottom fits within the list height, and true otherwise. A null
                // footerView throws NullPointerException, which is swallowed, so nothing is
                // reported.
                if (absListView.getCount() - 1 == absListView.getLastVisiblePosition() && footerView.getBottom() <= absListView.getHeight()) {
                    onFooterStateChanged(false, !hasNextPage());
                }
                else {
                    onFooterStateChanged(true, !hasNextPage());
                }
            }
            catch (NullPointerException ignore) {
            }
        }
    };

    private ProgressBar footerProgress;
    private TextView footerText;
    private View footerView;

    protected void onFooterStateChanged(boolean isBottom, boolean isNextPage) {

    }

    protected boolean isFooterEnabled() {
        return false;
    }

    protected void onListViewReady(PullToRefreshListView listViewPullRefresh) {
    }

    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    protected int getLayoutId() {
        return R.layout.layout_fragment_homepage_base;
    }

    protected boolean isDeferredLoad() {
        return false;
    }

    private LFHttpClient.ResponseCallback<String> responseCallback = new LFHttpClient.ResponseCallback<String>() {

        @Override
        public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
            Logger.debug("BaseListFragment", "touch " + getSimpleTag() + ",onSuccess() = " + pageIndex);

            loadingMore = false;
            // onResponseParsed sees the raw response before parseList replaces dataList.
            onResponseParsed(response);
            dataList = parseList(response);
            onRequestFinished();
            // onDataLoaded is posted through requestHolder rather than called directly.
            subscribeRequest();
        }

        @Override
        public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
            Logger.debug("BaseListFragment", "onFail() = " + pageIndex);

            loadingMore = false;
            onRequestComplete(response);
            // Example: a failed request for page 3 leaves pageIndex 2, so the next scroll asks for
            // page 3 again; page 1 stays as it is.
            if (pageIndex != 1) {
                decrementPage();
            }
            onRequestFinished();
            // The footer error text is set only when no page of data is held.
            if (dataList == null || dataList.isEmpty()) {
                if (footerView == null) {
                    Logger.debug("BaseListFragment", "touch footerView = null");
                }
                showFooterError();
            }
        }

        // Handled the same way as onFailure.
        public void onError(LFHttpClient.OkHttpResponse<String> response) {
            Logger.debug("BaseListFragment", "onError() = " + pageIndex);

            loadingMore = false;
            onRequestComplete(response);
            if (pageIndex != 1) {
                decrementPage();
            }
            onRequestFinished();
            if (dataList == null || dataList.isEmpty()) {
                if (footerView == null) {
                    Logger.debug("BaseListFragment", "touch footerView = null");
                }
                showFooterError();
            }
        }
    };

    /**
     * Ends the pull-to-refresh animation and switches to the error state view; the response itself
     * is not inspected.
     */
    private void onRequestComplete(LFHttpClient.OkHttpResponse<String> result) {
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
        showError();
        return;
    }

    final void showFooterLoading() {
        // Text and colour change only when ViewUtil.setGone returns true.
        if (ViewUtil.setGone(footerProgress, false)) {
            footerText.setText(getHostActivity().getResources().getString(R.string.found_footer_progress));
            footerText.setTextColor(getHostActivity().getResources().getColor(R.color.TextColorBlack));
        }
    }

    final void showFooterFinal() {
        if (ViewUtil.setGone(footerProgress, true)) {
            footerText.setText(getHostActivity().getResources().getString(R.string.found_footer_final));
            footerText.setTextColor(getHostActivity().getResources().getColor(R.color.color_c6c6c6));
        }
    }

    final void showFooterError() {
        if (ViewUtil.setGone(footerProgress, true)) {
            footerText.setText(getHostActivity().getResources().getString(R.string.found_footer_faile));
            footerText.setTextColor(getHostActivity().getResources().getColor(R.color.color_c6c6c6));
        }
    }

    /**
     * Runs through requestHolder after a successful response. While mPullToRefreshListView is
     * null, only showSuccess happens.
     */
    protected void onDataLoaded() {
        showSuccess();
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
            if (firstPageRequest) {
                onFirstPageLoaded();
                if (adapter != null) {
                    adapter.replace(dataList);
                }
                // Stores the refresh time under getRefreshKey and shows it at once as the list's
                // last-updated label.
                RefreshTimeUtil.getInstance().saveRefreshTime(getRefreshKey());
                mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(RefreshTimeUtil.getInstance().getRefreshTimeLabel(getRefreshKey()));
            }
            else {
                if (adapter != null) {
                    adapter.append(dataList);
                }
            }
            // Once hasNextPage is false the footer shows the final text; otherwise it shows the
            // loading text for the next page.
            if (footerView != null) {
                if (!hasNextPage()) {
                    Logger.debug("BaseListFragment", "touch setFooterViewNotNext()");
                    showFooterFinal();
                }
                else {
                    Logger.debug("BaseListFragment", "touch setFooterViewLoading()");
                    showFooterLoading();
                }
            }
        }

    }


    protected void onFirstPageLoaded() {
    }

    /**
     * Key under which RefreshTimeUtil stores this list's last refresh time and builds its label.
     */
    protected abstract int getRefreshKey();

    protected abstract BaseListAdapter<T> createAdapter();

    /**
     * Checked after each page and on every scroll; false stops further page requests and shows the
     * final footer.
     */
    protected abstract boolean hasNextPage();

    /**
     * The callback's methods are the only places loadingMore is reset, so without one of them no
     * further page is requested.
     */
    protected abstract void sendRequest(LFHttpClient.ResponseCallback<String> callback);

    protected abstract List<T> parseList(LFHttpClient.OkHttpResponse<String> result);

    protected void onResponseParsed(LFHttpClient.OkHttpResponse<String> result) {
    }

    protected void onRequestFinished() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("BaseListFragment", "touch onCreate = " + getSimpleTag());
        // Created before any view exists, so the same adapter outlives view recreation and is set
        // on the list in setupListView.
        initAdapter();
    }

    private void initAdapter() {
        adapter = createAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context is not an Activity.
        this.activity = (Activity)context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug("BaseListFragment", "touch onActivityCreated = " + getSimpleTag() + ":" + isRequestPending());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("BaseListFragment", "touch onCreateView = " + getSimpleTag());
        layoutInflater = inflater;
        // Cached and returned again on later calls, so the list keeps its footer, header and
        // adapter across view recreation.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), null);
        }
        return contentView;
    }


    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // Called from BaseFragment.onViewCreated, either at once or after the configured delay.
        // The subclass hooks run before footer and list setup; afterwards a pending request
        // replays the state or starts the first load.
        onInitContentView(contentView);
        onInitList(contentView);
        initFooter();
        Logger.debug("BaseListFragment", "touch onViewCreated = " + getSimpleTag() + ":" + isRequestPending());
        if (isRequestPending()) {
            refreshByState();
            setRequestPending(false);
        }
    }

    protected void onInitContentView(View contentView) {
    }

    protected void onInitList(View contentView) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the data is dropped with the view; the cached content view, footer and adapter are
        // kept.
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        if (ugcHelper != null) {
            ugcHelper = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestHolder != null) {
            // After this, late successful responses still parse but never reach onDataLoaded.
            requestHolder.removeCallbacksAndMessages(null);
            requestHolder = null;
        }

        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initFooter() {
        if (footerView != null) {
            // The cached list already carries its footer, header and adapter.
            return;
        }
        // The footer row is 52 dp high, converted to pixels.
        footerView = layoutInflater.inflate(R.layout.found_listview_footer, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(52.0f));
        footerView.setLayoutParams(lp);
        footerProgress = (ProgressBar)footerView.findViewById(R.id.found_listview_footer_progressBar);
        footerText = (TextView)footerView.findViewById(R.id.found_listview_footer_text);

        // The header is asked for only once, together with the footer.
        headerView = createHeaderView();
        setupListView();
    }

    protected View createHeaderView() {
        return null;
    }

    private void setupListView() {
        mPullToRefreshListView.setMode(getRefreshMode());
        mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(RefreshTimeUtil.getInstance().getRefreshTimeLabel(getRefreshKey()));
        // The header and footer are added before setAdapter, because ListView on older platform
        // releases accepts header views only before an adapter is set.
        if (isFooterEnabled()) {
            mPullToRefreshListView.getRefreshableView().addFooterView(footerView);
        }

        if (headerView != null) {
            mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
        }

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(true);
            }
        });

        // PauseOnScrollListener pauses image loading while scrolling and flinging, and forwards
        // scroll events to scrollListener.
        mPullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));
        mPullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        onListViewReady(mPullToRefreshListView);
        mPullToRefreshListView.setAdapter(adapter);
    }

    /**
     * Example: with pageIndex 2, requestData(false) asks for page 3 and requestData(true) asks for
     * page 1. The footer shows the loading text first when the list has footer views.
     */
    protected void requestData(boolean isRequsetFirstPage) {
        if(mPullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
            showFooterLoading();
        }
        this.firstPageRequest = isRequsetFirstPage;
        if (firstPageRequest)
            pageIndex = 1;
        else pageIndex++;
        Logger.debug("BaseListFragment", "touch " + "requsetData = " + getSimpleTag() + ",isRequsetFirstPage = " + isRequsetFirstPage + ",mPageIndex = " + pageIndex);
        sendRequest(responseCallback);
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    final void subscribeRequest() {
        if (requestHolder != null) {
            requestHolder.post(new Runnable() {
                @Override
                public void run() {
                    onDataLoaded();
                }
            });
        }
    }

    final void decrementPage() {
        pageIndex--;
        // Clamped so the page number never drops below 1.
        if (pageIndex < 1)
            pageIndex = 1;
    }

    protected Activity getHostActivity() {
        // Prefers the activity saved in onAttach over getActivity.
        return activity == null ? getActivity() : activity;
    }

    @Override
    public int getScrollContainerId() {
        return R.id.scrollcontainer;
    }

    @Override
    protected void handleFirstLoad() {
        super.handleFirstLoad();
        Logger.debug("BaseListFragment", "touch handleFirstLoadRequest " + getSimpleTag());
        Logger.debug("BaseListFragment", "--handleFirstLoadRequest-- tag = " + getSimpleTag());
        // Deferred subclasses leave the first request to their own code.
        if (!isDeferredLoad()) {
            requestData(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("BaseListFragment", "--onHiddenChanged--");
    }

    @Override
    public View getEmptyView() {
        // Builds a new view on each call; its retry button runs reloadData, which shows loading
        // and restarts the first load.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lf_fragment_listview_empty, null);
        TextView textView = (TextView)ButterKnife.findById(view, R.id.textLoadEmpty);
        TextView textSummary = (TextView)ButterKnife.findById(view, R.id.textLoadEmptySummary);
        Button button = (Button)ButterKnife.findById(view, R.id.buttonLoadEmpty);
        ImageView imageView = (ImageView)ButterKnife.findById(view, R.id.imageViewEmpty);
        textView.setText(R.string.text_no_content_title);
        textSummary.setText(R.string.text_no_content_summary);
        imageView.setImageDrawable(ViewUtils.getDrawable(R.drawable.bg_no_content));
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.text_retry);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        ViewUtils.setPressEffect(new View[] { button });

        return view;
    }

    @Override
    public View getErrorView() {
        // Same layout as the empty view, with network-error text and image. The button's
        // visibility is left as the layout sets it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lf_fragment_listview_empty, null);
        TextView textView = (TextView)ButterKnife.findById(view, R.id.textLoadEmpty);
        TextView textSummary = (TextView)ButterKnife.findById(view, R.id.textLoadEmptySummary);
        Button button = (Button)ButterKnife.findById(view, R.id.buttonLoadEmpty);
        ImageView imageView = (ImageView)ButterKnife.findById(view, R.id.imageViewEmpty);
        textView.setText(R.string.text_net_exception);
        textSummary.setText(R.string.text_retry_summary);
        imageView.setImageDrawable(ViewUtils.getDrawable(R.drawable.bg_no_net));
        button.setText(R.string.text_retry);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        ViewUtils.setPressEffect(new View[] { button });
        return view;
    }

}
