/*
 * Wraps a PullToRefreshListView to add paging: a footer row is added at construction, a pull calls
 * the host's refresh, and a scroll that comes to rest at the end of the data calls the host's
 * request for the next page. Two flags guard loading: isLoading is set when a request is made and
 * cleared only by onRefreshComplete, and isLastPage is set through showSuccessful and cleared by
 * reset. The host sets the adapter and listener, then reports each page result through
 * showSuccessful and onRefreshComplete.
 */
package com.youku.laifeng.usercontent.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.usercontent.R;

public class PtrListViewProxyImpl implements PtrListViewProxy {
    private static final String TAG = "PtrListViewProxyImpl";
    private Context mContext;
    private PullToRefreshListView mProxyListView;
    private View mFooter;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    /** 底部将逝的item */
    private int mVisiableLastIndex ;
    private BaseAdapter mAdapter;

    private boolean isLastPage;//是否为最后一页

    private
    HostListener mHostListener;
    /**
     * True from a next-page request until onRefreshComplete; while it is set, later scroll stops
     * start no load.
     */
    private boolean isLoading;
    /**
     * When false, scrolling never starts a next-page request; it is changed through isLoadEnable.
     */
    private boolean loadEnable = true;

    public PtrListViewProxyImpl(Context context, PullToRefreshListView listView) {
        this.mContext = context;
        this.mProxyListView = listView;
        initListView();
    }

    private void initListView(){
        mFooter = LayoutInflater.from(mContext).inflate(R.layout.lf_found_listview_footer,null);
        // Full width with a fixed height of 52 dp, set as list-row layout params.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(52f));
        mFooter.setLayoutParams(lp);
        mFooterProgress = (ProgressBar)mFooter.findViewById(R.id.found_listview_footer_progressBar);
        mFooterText = (TextView)mFooter.findViewById(R.id.found_listview_footer_text);
        mFooterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtil.getResources().getString(R.string.lf_found_footer_faile).equals(mFooterText.getText().toString())) {
                }
            }
        });
        // Added only here; removeFooterView takes it away and nothing in this class adds it back.
        mProxyListView.getRefreshableView().addFooterView(mFooter);

        //设置监听当前listview位置
        mProxyListView.setOnScrollListener(mOnScrollListener);

        mProxyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Called with no null check, so setHostListener must run before the user can pull
                // to refresh.
                mHostListener.refresh();
            }
        });
    }
    @Override
    public void setFooterViewLoading(){
        // The text and colour switch to the loading style only when UIUtil.setGone returns true
        // for the progress bar.
        if(UIUtil.setGone(mFooterProgress,false)) {
            mFooterText.setText(UIUtil.getResources().getString(R.string.lf_found_footer_progress));
            mFooterText.setTextColor(UIUtil.getResources().getColor(R.color.lf_TextColorBlack));
        }
    }
    @Override
    public void setFooterViewNotNext(){
        // Follows the same pattern as setFooterViewLoading, with true passed for the progress bar
        // and the final-page text shown.
        if (UIUtil.setGone(mFooterProgress, true)) {
            //空状态
            mFooterText.setText(UIUtil.getResources().getString(R.string.lf_found_footer_final));
            mFooterText.setTextColor(UIUtil.getResources().getColor(R.color.lf_color_c6c6c6));
        }
    }


    /**
     * listview滑动监听
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener(){

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            ifNeedLoad(scrollState, absListView);
        }

        @Override
        public void onScroll(AbsListView absListView, int firstitemIndex, int visibleItemCount, int totalItemCount) {
            // Position of the last visible row; for example, first 10 with 5 visible gives 14.
            // ifNeedLoad compares it when scrolling stops.
            mVisiableLastIndex = firstitemIndex + visibleItemCount - 1;
            MyLog.d(TAG,"firstitemIndex:"+firstitemIndex);
            MyLog.d(TAG,"totalItemCount:"+totalItemCount);
        }
    };

    private void ifNeedLoad( int scrollState, AbsListView view){
        if(loadEnable) {
            // Any exception in this check, such as one from calling it before setAdapter, is
            // caught and no load starts.
            try {
                int itemsLastIndex = mAdapter.getCount() - 1;
                // Equals the adapter's count, one position past the last data row; with 20 items,
                // a load needs the last visible position to be 20 or more.
                int lastIndex = itemsLastIndex + 1;//数据集最后一项的索引
                MyLog.d(TAG, "mVisibleLastIndex = " + mVisiableLastIndex
                        + ",lastIndex = " + lastIndex + ",scrollState = " + scrollState
                        + ",getHasNextPage = " + isLastPage
                        + ",isLoading=" + isLoading);
                // All four must hold: the scroll is at rest, no load is in flight, the end has
                // been reached, and more pages remain.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && !isLoading
                        && mVisiableLastIndex >= lastIndex
                        && !isLastPage) {
                    setFooterViewLoading();
                    if (mHostListener != null) {
                        mHostListener.request();
                    }
                    // Set after the request is made; only onRefreshComplete clears it, so the host
                    // must call that after each page or paging stops.
                    isLoading = true;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        this.mProxyListView.setAdapter(adapter);
        this.mAdapter = adapter;
    }

    @Override
    public void setHostListener(HostListener listener) {
        this.mHostListener = listener;
    }

    @Override
    public void onRefreshComplete() {
        // Clears the paging guard and also ends the pull-to-refresh animation, so it closes out
        // both kinds of load.
        isLoading = false;
        this.mProxyListView.onRefreshComplete();
    }

    @Override
    public void removeFooterView() {
        this.mProxyListView.getRefreshableView().removeFooterView(mFooter);
    }

    @Override
    public void reset() {
        // Clears only the last-page flag; isLoading and the footer's state are left as they are.
        isLastPage = false;

    }

    @Override
    public void showSuccessful(int currentPage, boolean isLastPage) {
        this.isLastPage = isLastPage;
        // When this is not the last page, the footer is left unchanged.
        if (isLastPage) {
            setFooterViewNotNext();
            // A first page that is also the last page and has fewer than 9 rows, say 5, removes
            // the footer entirely; a later last page keeps it with the final text.
            if (currentPage == 1 && mAdapter.getCount() < 9) {
                removeFooterView();
            }
        }
    }

    @Override
    public void isLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
    }
}
