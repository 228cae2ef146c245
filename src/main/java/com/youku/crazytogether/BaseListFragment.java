/*
 * Paged pull-to-refresh list on top of BaseFragment: subclasses send the request in requestHttp,
 * turn the answer into items in parseData and supply the adapter. requestData sets firstPage and
 * pageIndex and sends the shared callback. A success runs onPage, which parses the answer into
 * dataList; onDataReceived then replaces (first page) or appends (later pages) the adapter's items
 * and updates the footer. A failure shows the error view with a retry button for a first page, or
 * the failed footer for a later one and steps pageIndex back. Pull to refresh asks for page 1, and
 * reaching the list's end while hasMoreData holds schedules the next page on loadMoreHelper.
 */
package com.youku.crazytogether;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.content.ClipboardManager;
import android.widget.Toast;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.library.util.scheduler.CountdownScheduler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.fanswall.fansWallShow.util.ListScrollHelper;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.HttpResult;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment {
    /**
     * Set in onAttach; getActivityContext prefers it over getActivity.
     */
    protected Activity attachedActivity;
    LayoutInflater inflater;
    /**
     * Created in onCreate by createAdapter, before any view exists, and given to the list in
     * initListView.
     */
    BaseListAdapter<T> adapter;
    private ListScrollHelper scrollHelper;
    /**
     * Inflated once and returned by every onCreateView, so the same view tree is reused after
     * onDestroyView.
     */
    private View rootView;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;

    /**
     * Filled by BaseListFragment$$ViewBinder when BaseFragment.onViewCreated calls
     * ButterKnife.bind.
     */
    @Bind(R.id.scrollcontainer) protected PullToRefreshListView mPullToRefreshListView;
    /**
     * Set by requestData; the callback reads it to choose replace or append, and error view or
     * failed footer.
     */
    private boolean firstPage;
    /**
     * Holds the items of the latest page only, not the whole list; cleared and nulled in
     * onDestroyView.
     */
    List<T> dataList;
    /**
     * Set by the owner before the view exists so the first load starts on view creation; used up
     * once in initData.
     */
    private boolean needLoad = false;
    /**
     * Each tick calls requestData(false); cancelled and nulled in onDestroy, after which
     * attachLoadMore does nothing.
     */
    CountdownScheduler loadMoreHelper = new CountdownScheduler(new LoadMoreListener(this));
    /**
     * 1-based page number: reset to 1 on a refresh, raised by one for each next page and lowered
     * by one when a next page fails.
     */
    protected int pageIndex = 1;
    /**
     * Set by the scroll listener when it schedules a next page and cleared only in onPage, so one
     * next page is in flight at a time.
     */
    boolean loadingMore = false;
    protected int pageOffset = 0;

    protected boolean isFooterEnabled() {
        return false;
    }

    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    protected int getLayoutId() {
        return R.layout.layout_fragment_homepage_base;
    }

    protected boolean isManualLoad() {
        return false;
    }

    protected abstract void requestHttp(HttpCallback<String> callback);

    protected abstract List<T> parseData(HttpResult<String> result);

    protected void onRequestResult(HttpResult<String> httpResult) {
    }

    protected abstract int getUpdateTimeKey();

    protected abstract BaseListAdapter<T> createAdapter();

    protected abstract boolean hasMoreData();

    private void showNetworkError(HttpResult<String> result) {
        if (mPullToRefreshListView != null) {
            // Stops the pull spinner that a refresh may have left running.
            mPullToRefreshListView.onRefreshComplete();
        }
        View contentView = getContentView();
        // result.d carries the errorNo from onFailure.
        int errCode = result.d;
        TextView tvTips = (TextView) contentView.findViewById(R.id.lf_tv_networkstate_userdo);
        if (tvTips != null) {
            setErrorHint(tvTips);
        }
        TextView errorDetail = (TextView) contentView.findViewById(R.id.lf_btn_networkstate_error_detail);
        if (errorDetail != null) {
            // Only these HTTP codes get a visible detail; for example 502 shows "错误502", while any
            // other number, such as a non-HTTP error code, hides it.
            if (errCode == 404 || errCode == 401 || errCode == 403
                || errCode == 500 || errCode == 501 || errCode == 502 || errCode == 503) {
                errorDetail.setVisibility(View.VISIBLE);
                errorDetail.setText("错误" + errCode);
            } else {
                errorDetail.setVisibility(View.GONE);
            }
        }
        Button btnRetry = (Button) contentView.findViewById(R.id.btn_retry);
        if (btnRetry != null) {
            btnRetry.setOnClickListener(new RetryClickListener(this, btnRetry));
        }
        // The failed result stays on the wrapper view as its tag.
        contentView.setTag(result);
        showError();
    }

    private void showLoadingFooter() {
        // The text and colour change only when UIUtil.setGone returns true for this call, which
        // asks for the progress bar not to be gone.
        if (UIUtil.setGone(footerProgress, false)) {
            footerText.setText(getActivityContext().getResources().getString(R.string.found_footer_progress));
            footerText.setTextColor(getActivityContext().getResources().getColor(R.color.TextColorBlack));
        }
    }

    private void showFinalFooter() {
        // Same pattern with the progress bar set gone: end-of-list text in color_c6c6c6.
        if (UIUtil.setGone(footerProgress, true)) {
            footerText.setText(getActivityContext().getResources().getString(R.string.found_footer_final));
            footerText.setTextColor(getActivityContext().getResources().getColor(R.color.color_c6c6c6));
        }
    }

    private void showFailedFooter() {
        // Same as the final footer, with the failure text instead.
        if (UIUtil.setGone(footerProgress, true)) {
            footerText.setText(getActivityContext().getResources().getString(R.string.found_footer_faile));
            footerText.setTextColor(getActivityContext().getResources().getColor(R.color.color_c6c6c6));
        }
    }

    private void setErrorHint(TextView contentView) {
        String csptext = "你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">123456789</a> 询问";
        // Html.fromHtml turns the anchor into a URLSpan, and LinkMovementMethod lets clickable
        // spans receive taps.
        contentView.setText(Html.fromHtml(csptext));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = contentView.getText();
        // Spans can only be read from a Spannable; otherwise the HTML result stays as it is.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) contentView.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            // Each URLSpan's range gets a UrlClickListener instead, so a tap runs its onClick
            // rather than opening the link target.
            for (URLSpan urlSpan : urlSpans) {
                UrlClickListener listener = new UrlClickListener(this, urlSpan.getURL());
                // EXCLUSIVE_INCLUSIVE: text inserted at the span's end becomes part of it.
                style.setSpan(listener, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            contentView.setText(style);
        }
    }

    final void onDataReceived() {
        // The content view shows even when the list view is null, but then dataList never reaches
        // the adapter.
        showSuccess();

        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
            // The first page replaces all items and stamps the update time under getUpdateTimeKey,
            // which then shows as the pull header's last-updated label; later pages only append.
            if (firstPage) {
                onPrepareData();
                if (adapter != null) {
                    adapter.replace(dataList);
                }
                DateUtils.getInstance().saveUpdateTime(getUpdateTimeKey());
                mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().getUpdateLabel(getUpdateTimeKey()));
            } else {
                if (adapter != null) {
                    adapter.append(dataList);
                }
            }

            if (footerView != null) {
                // The footer reflects hasMoreData after this page: final text when nothing
                // remains, otherwise the loading footer.
                if (!hasMoreData()) {
                    showFinalFooter();
                } else {
                    showLoadingFooter();
                }
            }
        }
    }

    protected void onPrepareData() {

    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("BaseListFragment", "touch onCreate = " + getPageName());
        initAdapter();
    }

    private void initAdapter() {
        adapter = createAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedActivity = (Activity) context;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log("BaseListFragment", "touch onActivityCreated = " + getPageName() + ":" + needLoad);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("BaseListFragment", "touch onCreateView = " + getPageName());
        this.inflater = inflater;
        if (rootView == null) {
            // Inflated without a parent, so the layout's root is not given layout params from a
            // container.
            rootView = inflater.inflate(getLayoutId(), null);
        }
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs after binding, since initFooter uses mPullToRefreshListView and the inflater kept
        // by onCreateView.
        initFooter();
        Logger.log("BaseListFragment", "touch onViewCreated = " + getPageName() + ":" + needLoad);
        // Triggers refreshState once per view creation and then clears the flag; with loadingState
        // still UN_SET and viewCreated true, this reaches reloadData.
        if (needLoad) {
            refreshState();
            needLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the last page's list is dropped; the adapter and rootView survive for the next
        // onCreateView.
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        if (scrollHelper != null) {
            scrollHelper = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadMoreHelper != null) {
            // Cancels the scheduler; nulling it turns attachLoadMore into a no-op afterwards.
            loadMoreHelper.cancel(null);
            loadMoreHelper = null;
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initFooter() {
        // Because rootView is reused, the list may still hold the previous footer, so it is
        // removed before a new one is inflated.
        if (footerView != null) {
            mPullToRefreshListView.getRefreshableView().removeFooterView(footerView);
        }
        footerView = inflater.inflate(R.layout.found_listview_footer, null);
        // The footer is 52 dp tall, converted to pixels.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(52.0F));
        footerView.setLayoutParams(params);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.found_listview_footer_progressBar);
        footerText = (TextView) footerView.findViewById(R.id.found_listview_footer_text);
        initListView();
    }

    private void initListView() {
        mPullToRefreshListView.setMode(getRefreshMode());
        mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().getUpdateLabel(getUpdateTimeKey()));
        if (isFooterEnabled()) {
            // Without isFooterEnabled the footer is never added, and the footer updates change a
            // view that is not on screen.
            mPullToRefreshListView.getRefreshableView().addFooterView(footerView);
        }
        mPullToRefreshListView.setOnRefreshListener(new RefreshListener(BaseListFragment.this));
        // PauseOnScrollListener pauses image loading while scrolling and flinging and passes the
        // scroll events on to scrollListener.
        mPullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));
        mPullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        // The hook runs before setAdapter, so the subclass sees the configured list before it gets
        // its adapter.
        onListViewReady(mPullToRefreshListView);
        mPullToRefreshListView.setAdapter(adapter);
    }

    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

    protected void onListViewReady(PullToRefreshListView mPullToRefreshListView) {}

    protected void onPageReset() {
    }

    /**
     * Example: a refresh sets pageIndex to 1, two next-page requests then ask for 2 and 3, and if
     * page 3 fails decrementPage takes it back to 2.
     */
    protected void requestData(boolean isFirstPage) {
        this.firstPage = isFirstPage;
        if (this.firstPage) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        Logger.log("BaseListFragment",
            "touch requsetData = " + getPageName() + ",isRequsetFirstPage = " + isFirstPage + ",mPageIndex = "
                + pageIndex);
        // One httpCallback serves every request and reads firstPage only when its answer comes.
        requestHttp(httpCallback);
    }

    private HttpCallback<String> httpCallback = new ListRequestCallback(this);

    final void attachLoadMore() {
        if (loadMoreHelper != null) {
            // LoadMoreAction calls requestData(false) when the scheduler runs it.
            loadMoreHelper.schedule(new LoadMoreAction(BaseListFragment.this));
        }
    }

    final void decrementPage() {
        // Undoes the increment of a failed next page; a value that falls to 0 is clamped back to
        // 1.
        pageIndex--;
        if (pageIndex < 1) {
            pageIndex = 1;
        }
    }

    public Activity getActivityContext() {
        return attachedActivity == null ? this.getActivity() : attachedActivity;
    }

    @Override
    public int getContainerId() {
        // The list's id marks the content view that the status helper wraps.
        return R.id.scrollcontainer;
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        Logger.log("BaseListFragment", "touch handleFirstLoadRequest " + getPageName());
        Logger.log("BaseListFragment", "--handleFirstLoadRequest-- tag = " + getPageName());
        // With isManualLoad true the first request is left to the subclass, and the loading view
        // stays until it asks.
        if (!isManualLoad()) {
            requestData(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log("BaseListFragment", "--onHiddenChanged--");
    }

    public void enableScrollHelper() {
        if (mPullToRefreshListView != null) {
            // One helper per list, created lazily and enabled on each call; nothing happens while
            // the list is not bound.
            if (scrollHelper == null) {
                scrollHelper = new ListScrollHelper(mPullToRefreshListView.getRefreshableView());
            }
            scrollHelper.enable();
        }
    }
    /**
     * Answers of the list's requests: a page's items, or the error view (first page) or the failed footer (next pages),
     * after which no next page is asked until a page arrives again (a pull to refresh).
     */
    static class ListRequestCallback extends HttpCallback<String> {
        private final BaseListFragment<?> fragment;
        private LFHttpClient.OkHttpResponse<String> answer;

        ListRequestCallback(BaseListFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
            // Stored before super.onSuccess so that onSuccess(String), if reached from there,
            // finds this response.
            answer = response;
            super.onSuccess(response);
        }

        @Override
        public void onSuccess(String response) {
            fragment.onPage(answer);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Only d is filled; it carries errorNo for the code check in showNetworkError.
            HttpResult<String> result = new HttpResult<String>();
            result.d = errorNo;
            if (fragment.firstPage) {
                fragment.showNetworkError(result);
            } else {
                fragment.decrementPage();
                fragment.showFailedFooter();
            }
        }
    }

    final void onPage(LFHttpClient.OkHttpResponse<String> answer) {
        // Clearing loadingMore lets the scroll listener schedule another page.
        loadingMore = false;
        HttpResult<String> result = new HttpResult<String>();
        result.responseBody = answer.response;
        result.url = answer.url;
        result.status = answer.responseCode;
        result.responseText = answer.responseBody;
        // The subclass sees the raw result before parseData replaces dataList.
        onRequestResult(result);
        dataList = parseData(result);
        onDataReceived();
    }

    /** Near the end of the list, with more pages to come, schedules the next page once. */
    static class ListScrollListener implements AbsListView.OnScrollListener {
        private final BaseListFragment<?> fragment;

        ListScrollListener(BaseListFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: first 10 plus visible 5 reaches total 15, so the end is reached; a total of
            // 0 skips the empty list.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                    && !fragment.loadingMore && fragment.hasMoreData()) {
                fragment.loadingMore = true;
                fragment.attachLoadMore();
            }
        }
    }

    static class LoadMoreAction implements Runnable {
        private final BaseListFragment<?> fragment;

        LoadMoreAction(BaseListFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.requestData(false);
        }
    }

    static class LoadMoreListener implements CountdownScheduler.Listener {
        private final BaseListFragment<?> fragment;

        LoadMoreListener(BaseListFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTick(int what) {
            // Each tick asks for the next page, just as LoadMoreAction does.
            fragment.requestData(false);
        }
    }

    static class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        private final BaseListFragment<?> fragment;

        RefreshListener(BaseListFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull always restarts from page 1.
            fragment.requestData(true);
        }
    }

    static class RetryClickListener implements View.OnClickListener {
        private final BaseListFragment<?> fragment;

        RetryClickListener(BaseListFragment<?> fragment, Button button) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Shows loading first, so the error view is replaced while page 1 is asked again.
            fragment.showLoading();
            fragment.requestData(true);
        }
    }

    /** The service group's link of the error hint: its number is copied, as the recharge page's hint does. */
    static class UrlClickListener extends ClickableSpan {
        private final BaseListFragment<?> fragment;
        private final String url;

        UrlClickListener(BaseListFragment<?> fragment, String url) {
            this.fragment = fragment;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Only the link target "qq" is handled; any other target does nothing.
            if ("qq".equals(url)) {
                Context context = widget.getContext();
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText("123456789");
                Toast.makeText(context, "已复制到剪贴板中", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
