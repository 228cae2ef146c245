package com.youku.crazytogether.app.modules.lobby.fragment;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabListener listener;

    protected ScrollTabHolder scrollListener;

    public interface ScrollTabListener {
        void onTabSelected(int position);
        void onTabUnselected();
        void onTabReselected();
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                  int totalItemCount, int pagePosition) {

    }
}
