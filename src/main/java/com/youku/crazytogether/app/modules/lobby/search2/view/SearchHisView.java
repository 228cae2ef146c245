/*
 * Shows the saved search keywords in a list with a footer row and reports user actions to an
 * optional HistoryOperateListener. The constructor inflates the layout, binds mHistoryListView,
 * fills a SearchHistoryAdapter from SearchHistoryUtils.getHistory() and attaches the footer. A row
 * tap re-adds that keyword through the adapter and then reports it. A footer tap goes to the
 * listener if one is set; otherwise it clears both the stored history and the adapter. An adapter
 * removal is reported as onClearHistory, and every callback checks the listener for null first.
 */
package com.youku.crazytogether.app.modules.lobby.search2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.search2.adapter.SearchHistoryAdapter;
import com.youku.crazytogether.app.modules.lobby.search2.util.SearchHistoryUtils;

import java.util.ArrayList;

public class SearchHisView extends FrameLayout{

    @Bind(R.id.search_history_listview)
    ListView mHistoryListView;

    SearchHistoryAdapter historyAdapter;
    HistoryOperateListener historyListener;


    public SearchHisView(Context context) {
        this(context,null);
    }

    public SearchHisView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchHisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.search2_history_error, this);
        // Must follow the inflate call, since binding looks up search_history_listview among the
        // inflated children.
        ButterKnife.bind(this);

        ArrayList<String> keywords = SearchHistoryUtils.getHistory();

        historyAdapter = new SearchHistoryAdapter(context, R.layout.search2_history_item, keywords);
        mHistoryListView.setAdapter(historyAdapter);
        historyAdapter.setOnRemoveListener(adapterListener);

        // Passing the list as parent with attach set to false gives the footer list layout params
        // without adding it; addFooterView then attaches it.
        View footer = layoutInflater.inflate(R.layout.found_search_history_footer, mHistoryListView, false);
        mHistoryListView.addFooterView(footer);
        footer.setOnClickListener(footerClickListener);
    }

    @OnItemClick(R.id.search_history_listview)
    public void onHistoryItemClick(int pos) {
        // pos is the row position from the list click. The keyword is added to the history again
        // before the listener hears of it.
        String keyword = historyAdapter.getItem(pos);
        addHistory(keyword);
        if (historyListener != null)
            historyListener.onHistorySelected(keyword, pos);
    }

    public void addHistory(String newKeyword){
        historyAdapter.addHistory(newKeyword);
    }

    public int getCount() {
        return historyAdapter.getCount();
    }

    public void setOnHistoryOperateListener(HistoryOperateListener listener) {
        historyListener = listener;
    }

    public interface HistoryOperateListener {
        void onHistorySelected(String keyword, int position);
        void onFooterClick();
        void onClearHistory();
    }

    private View.OnClickListener footerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


            // When a listener is set, it takes over the footer tap entirely and nothing is cleared
            // here.
            if (historyListener != null) {
                historyListener.onFooterClick();
            }else{
                SearchHistoryUtils.clearHistory();
                if(historyAdapter!= null){
                    historyAdapter.clearHistory();
                }
            }
        }

    };

    private SearchHistoryAdapter.OnRemoveListener adapterListener = new SearchHistoryAdapter.OnRemoveListener() {

        @Override
        public void onRemoveItem(String keywords, int pos) {
            // The keyword and position are not passed on, so any single removal is reported as a
            // clear.
            if(historyListener != null){
                historyListener.onClearHistory();
            }
        }
    };
}
