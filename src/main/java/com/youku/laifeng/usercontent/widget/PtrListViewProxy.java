/*
 * Contract between a host screen and a pull-to-refresh list helper covering paging, footer states
 * and refresh completion.
 */
package com.youku.laifeng.usercontent.widget;

import android.widget.BaseAdapter;

public interface PtrListViewProxy {
    void removeFooterView();
    void setAdapter(BaseAdapter adapter);
    void setHostListener(HostListener listener);
    void setFooterViewLoading();
    void setFooterViewNotNext();
    void onRefreshComplete();
    void reset();
    void showSuccessful(int currentPage, boolean isLastPage);
    void isLoadEnable(boolean loadEnable);

    /**
     * Callbacks the helper fires: request for the next page, refresh on pull.
     */
    interface HostListener {
        void request();
        void refresh();
    }
}
