/*
 * Displays search result rows in a ListView backed by SearchResultAdapter, with an empty view and
 * a footer built on a ViewSwitcher. Callers push data through addItems, removeItem and clearItems,
 * and set the footer through setHasMore, updateFooter or showLoadError. Requests for the next page
 * reach the NextListener in two ways: a tap on the footer button, or the list coming to rest with
 * the footer as its last visible row. Image loading pauses while the list scrolls or flings.
 */
package com.youku.crazytogether.app.modules.lobby.search2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.search2.adapter.SearchResultAdapter;
import com.youku.crazytogether.app.modules.lobby.search2.bean.SearchResult;

import java.util.ArrayList;

public class SearchResultView extends FrameLayout {

    @Bind(R.id.id_lv)
    ListView mListView;


    private SearchResultAdapter resultAdapter;
    private ViewSwitcher footerSwitcher;
    private Button loadMoreButton;
    NextListener nextListener;

    /**
     * Last scroll state seen by scrollListener. It starts idle and is written only in
     * onScrollStateChanged.
     */
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public SearchResultView(Context context) {

        this(context, null);
    }

    public SearchResultView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        layoutInflater.inflate(R.layout.search_content_anchor_layout, this);
        ButterKnife.bind(this);

        View emptyView = findViewById(R.id.empty);
        mListView.setEmptyView(emptyView);

        View footerView = layoutInflater.inflate(R.layout.search2_content_listview_footer, mListView, false);
        footerSwitcher = (ViewSwitcher) footerView.findViewById(R.id.viewSwitcher_id);
        loadMoreButton = (Button) footerSwitcher.findViewById(R.id.btnLoadMore_id);
        loadMoreButton.setOnClickListener(footerClickListener);
        // The footer starts as the button with the final text, before any page has arrived.
        updateFooter(false);
        mListView.addFooterView(footerView);


        resultAdapter = new SearchResultAdapter(context, R.layout.search2_content_item_layout);
        mListView.setAdapter(resultAdapter);

        // PauseOnScrollListener pauses ImageLoader during both scrolls and flings, and forwards
        // each event to scrollListener, which does the bottom check.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));

    }

    private OnClickListener footerClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (nextListener != null)
                nextListener.onLoadMore();
        }

    };

    /**
     * user to change the hasNext status, and dismiss the loadhint when necessary.
     *
     * @param hasMore the hasNext status. true if there is still more data to provide, false otherwise.
     */
    public void setHasMore(boolean hasMore) {

        // Without more data, the button (child 1) shows the final text. Otherwise the switcher
        // shows child 0 and the button text is left unchanged.
        if (!hasMore) {
            footerSwitcher.setDisplayedChild(1);
            loadMoreButton.setText(getResources().getString(R.string.found_footer_final));
        } else {
            footerSwitcher.setDisplayedChild(0);
        }
    }

    /**
     * show load error message, and set button.
     */
    public void showLoadError() {
        // Reuses the button slot for the error text. Its listener is unchanged, so a tap still
        // calls onLoadMore.
        footerSwitcher.setDisplayedChild(1);
        loadMoreButton.setText(getResources().getString(R.string.load_error));
    }

    public void updateFooter(boolean hasNext) {
        footerSwitcher.setDisplayedChild(1);//show the button

        // Unlike setHasMore, both branches keep the button visible and change only its label, so a
        // tap calls onLoadMore even under the final text.
        if (!hasNext) {
            loadMoreButton.setText(getResources().getString(R.string.found_footer_final));
        } else {
            loadMoreButton.setText(getResources().getString(R.string.load_more));
        }
    }

    public ListView getListView() {

        return mListView;
    }

    public void removeItem(int pos) {

        resultAdapter.removeItem(pos);
    }

    public void addItems(ArrayList<SearchResult.SearchBean> newUsers, int type) {

        resultAdapter.addItems(newUsers, type);
    }

    public void clearItems() {

        resultAdapter.clearItems();
    }

    /**
     * Callback interface definition for load more operation.
     *  {@link SearchResultView#setOnNextListener(NextListener)}
     */
    public interface NextListener {

        /**
         * called when more results should be loaded.
         */
        void onLoadMore();
    }

    /**
     * set the {@link SearchResultView#nextListener} listener.
     *
     * @param next the {@link NextListener} instance.
     */
    public void setOnNextListener(NextListener next) {

        nextListener = next;
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Stored before the idle check, so every state change is recorded, not only idle ones.
            SearchResultView.this.scrollState = scrollState;

            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                return;

            int lastItemPosition = view.getLastVisiblePosition();
            int itemTotal = view.getCount();//注意全部item
            int headercount = mListView.getHeaderViewsCount();
            int footercount = mListView.getFooterViewsCount();
            int footerPosition;
            // The counts include headers and footers, and subtracting them leaves the data rows.
            // Example: no headers, one footer and 10 results give itemTotal 11 and nDataCount 10.
            int nDataCount = itemTotal - headercount - footercount;


            if (0 == nDataCount) {//没数据
                // With no data rows, the target is headercount - 1, which is -1 when there are no
                // headers.
                footerPosition = headercount - 1;
            } else {//有数据
                // The first footer sits right after the data. In the example above, footerPosition
                // is 11 - 1 = 10, just past rows 0 to 9.
                footerPosition = itemTotal - footercount;
            }

            // 判断滚动到底部
            if (lastItemPosition == footerPosition && nextListener != null) {
                // Fires only when the list has come to rest with that footer as the last visible
                // row, and only if a listener is set.
                nextListener.onLoadMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }

    };
}
