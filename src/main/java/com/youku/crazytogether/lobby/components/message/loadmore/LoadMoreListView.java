/*
 * A ListView with a footer row that calls a LoadMoreListener when scrolling comes to rest near the
 * end. onScroll records whether the visible range reaches the second-to-last row, and
 * onScrollStateChanged fires loadMore on idle. The loading flag blocks repeat calls until
 * finishLoad or a show*Footer method clears it. The list registers itself as its own scroll
 * listener and forwards every event to any listener set from outside.
 */
package com.youku.crazytogether.lobby.components.message.loadmore;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;

import java.util.List;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener{

    private LoadMoreListener loadMoreListener;
    /**
     * Means only that the visible range is near the end, as computed in onScroll; it says nothing
     * about whether the server has more pages.
     */
    private boolean hasNextPage;
    private AbsListView.OnScrollListener mOnScrollListener;
    private boolean loading = false;
    private RelativeLayout footerView;
    private TextView mTextView;
    private ProgressBar mProgressBar;

    public LoadMoreListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // The footer is inflated once per instance and kept so its text and progress bar can be
        // changed later.
        footerView = (RelativeLayout) View.inflate(getContext(), R.layout.lf_layout_load_more, null);
        mTextView = (TextView)footerView.findViewById(R.id.text);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress);
        removeFooterView(footerView);
        this.setFooterDividersEnabled(false);
        this.addFooterView(footerView);
        // This calls super because the overridden setOnScrollListener only stores the outer
        // listener and would not register this list.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreListener != null) {
            // Computed only when a load-more listener is set. For example, with 25 rows, first
            // visible 18 and 6 visible, 24 >= 24 gives true.
            hasNextPage = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // loading is set before the callback so that further idle events do nothing until a page
        // is finished.
        if (!loading && scrollState == SCROLL_STATE_IDLE && hasNextPage) {
            loading = true;
            loadMore();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public final void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    @Override
    public final void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Stores the listener instead of registering it, so this list stays the registered
        // listener and forwards to it from onScroll and onScrollStateChanged.
        this.mOnScrollListener = onScrollListener;
    }



    public void loadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }

    /**
     * Updates the footer after a page was loaded; pages shorter than 20 entries end the list.
     */
    public void finishLoad(List data) {
        // The adapter count includes headers and footers, so they are subtracted to get real rows.
        // No rows and an empty page show the no-data text, a page under 20 shows no-more, and a
        // full page of 20 leaves the footer as it is. data must not be null.
        if (getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount() == 0 && data.isEmpty()) {
            showNoDataFooter();
        } else if (data.size() < 20) {
            showNoMoreDataFooter();
        }
        loading = false;
    }

    public void showNoDataFooter() {
        mTextView.setText(R.string.msg_pull_to_refresh_no_data_label);
        mProgressBar.setVisibility(View.GONE);
        loading = false;
    }

    public void showNoMoreDataFooter(){
        mTextView.setText(R.string.msg_pull_to_refresh_no_more_data_label);
        mProgressBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * Setting a text also shows the progress bar again, undoing the GONE set by the footer methods
     * above.
     */
    public void setLoadMoreViewText(String text){
        mTextView.setText(text);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void setLoadMoreViewText(int text) {
        mTextView.setText(text);
        mProgressBar.setVisibility(View.VISIBLE);
    }
}
