/*
 * Vertical container for one search result list: it inflates a layout with an optional top bar, a
 * ListView, an empty view and a load-more footer. It asks the subclass for the top bar through
 * getSelectView during construction. Callers push data with replaceItems and appendItems and set
 * the footer state with setHasMore, setLoadMoreFooter or showLoadError. The single
 * OnLoadMoreListener is fired either by a footer button click or by the scroll listener when
 * scrolling stops with the list end in view.
 */
package com.youku.crazytogether.lobby.components.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.search.adapter.SearchContentAdapter;
import com.youku.crazytogether.lobby.components.search.bean.SearchResult;

import java.util.ArrayList;

public abstract class SearchAbstractResultView extends LinearLayout {

    private ViewSwitcher footerViewSwitcher;
    private Button loadMoreButton;
    /**
     * Adapter position of the last row on screen, updated in onScroll and read when the scroll
     * state changes.
     */
    private int lastVisibleItem = 0;

    private SearchContentAdapter resultAdapter;
    private OnLoadMoreListener loadMoreListener;
    ListView mListView;
    LinearLayout selectLayout;

    /**
     * The footer button reuses the same listener as scroll-triggered loading, so after
     * showLoadError a tap retries the load.
     */
    private View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    };

    public SearchAbstractResultView(Context context) {
        this(context, null);
    }

    public SearchAbstractResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAbstractResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        LayoutInflater mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(R.layout.lf_layout_anchor_search_content, this);
        mListView = (ListView) mView.findViewById(R.id.id_lv);
        selectLayout = (LinearLayout) mView.findViewById(R.id.id_top_sel_layout);

        // Called from this constructor before any subclass field initializers run, so an override
        // may only use state that does not depend on them.
        View selectView = getSelectView();
        if (selectView != null) {
            selectLayout.addView(selectView);
        }

        View emptyView = mView.findViewById(R.id.empty);
        mListView.setEmptyView(emptyView);

        // 设置加载更多事件
        View footView = mInflater.inflate(R.layout.lf_layout_search_content_listview_footer,
                mListView, false);
        footerViewSwitcher = (ViewSwitcher) footView.findViewById(R.id.viewSwitcher_id);
        loadMoreButton = (Button) footerViewSwitcher.findViewById(R.id.btnLoadMore_id);
        loadMoreButton.setOnClickListener(loadMoreClickListener);
        // The footer starts out showing the button with the no-more-content text until the caller
        // reports paging state.
        setLoadMoreFooter(false);
        // Added before setAdapter, which older Android versions require for footer views.
        mListView.addFooterView(footView);

        resultAdapter = new SearchContentAdapter(context, R.layout.lf_layout_item_for_search_content);
        mListView.setAdapter(resultAdapter);
        // The two false flags keep images loading during scroll and fling; every event is also
        // passed on to mOnScrollListener.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, mOnScrollListener));
    }

    public abstract View getSelectView();

    /**
     * Child 1 is the button and child 0 is the other view in the footer layout. Passing true only
     * switches the child and leaves the button text as it was.
     */
    public void setHasMore(boolean hasMore) {
        if (!hasMore) {
            footerViewSwitcher.setDisplayedChild(1);
            loadMoreButton.setText("无更多内容");
            loadMoreButton.setTextColor(getResources().getColor(R.color.lf_CTB03));
            loadMoreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            footerViewSwitcher.setDisplayedChild(0);
        }
    }

    public void showLoadError(){
        footerViewSwitcher.setDisplayedChild(1);
        loadMoreButton.setText("加载失败,点击重试");
        loadMoreButton.setTextColor(getResources().getColor(R.color.lf_CTB03));
        loadMoreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    /**
     * Unlike setHasMore, this always shows the button child and only changes its text.
     */
    public void setLoadMoreFooter(boolean hasMore) {
        footerViewSwitcher.setDisplayedChild(1);
        if (!hasMore) {
            loadMoreButton.setText("无更多内容");
        } else {
            loadMoreButton.setText("点击加载更多");
        }
        loadMoreButton.setTextColor(getResources().getColor(R.color.lf_CTB03));
        loadMoreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    public ListView getListView() {
        return mListView;
    }

    public void appendItems(ArrayList<SearchResult.SearchBean> items) {
        resultAdapter.addAll(items);
    }

    public void replaceItems(ArrayList<SearchResult.SearchBean> items) {
        resultAdapter.replaceAll(items);
    }

    public void release() {
        resultAdapter.release();
    }

    public void clearAll() {
        resultAdapter.clear();
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // After addFooterView the list's adapter includes the footer row, so with 10 results
            // the count is 11 and this index is 10, the footer itself.
            int itemsLastIndex = view.getAdapter().getCount() - 1;
            // Each stop with the footer in view fires onLoadMore again, so the listener must
            // ignore requests while one is already pending.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem >= itemsLastIndex) { // 加载更多
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // For example, firstVisibleItem 5 with 6 rows visible gives 10.
            lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        }
    };


    /**
     * Replaces any earlier listener; the same one serves both the footer button and scroll
     * loading.
     */
    public void setOnNextListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 加载更多数据监听
     *
     */
    public interface OnLoadMoreListener {
        /**
         * 加载更多
         */
        void onLoadMore();
    }
}
