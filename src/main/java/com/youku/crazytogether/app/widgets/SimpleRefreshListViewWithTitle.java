package com.youku.crazytogether.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;

/**
 * A pull-to-refresh list under a title block (the amount, the title and its dividers, which the earnings screens look
 * up in it by id). The page size and the size of the last result are kept for loading more, which is switched on or
 * off.
 */
public class SimpleRefreshListViewWithTitle extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final PullToRefreshListView mListView;
    private boolean mLoadEnable = true;
    private int mPageSize;
    private int mResultSize;

    public SimpleRefreshListViewWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lf_layout_refresh_list_with_title, this, true);
        mListView = (PullToRefreshListView) findViewById(R.id.refresh_list_with_title_list);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setonRefreshListener(final OnRefreshListener listener) {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                listener.onRefresh();
            }
        });
    }

    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    /** Loading more at the end: the callers switch it off, and no load listener is handed in, so the list refreshes from its top only. */
    public void setLoadEnable(boolean enable) {
        mLoadEnable = enable;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setResultSize(int resultSize) {
        mResultSize = resultSize;
    }
}
