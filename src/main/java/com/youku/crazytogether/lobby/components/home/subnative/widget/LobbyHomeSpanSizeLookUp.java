/*
 * Tells a grid how many spans each position takes, based on the adapter view type from the
 * callback. The span count is read from the callback's layout manager, which must be a
 * StaggeredGridLayoutManager. Otherwise, and also with a single column or with no adapter, every
 * position takes one span.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.youku.crazytogether.lobby.components.home.subnative.adapter.LobbyHomeSubNativeAdapter;
import com.youku.crazytogether.lobby.components.home.subnative.callback.IRecyclerAdapterCallBack;

public class LobbyHomeSpanSizeLookUp extends GridLayoutManager.SpanSizeLookup {
    IRecyclerAdapterCallBack mAdapterCallBack;



    public LobbyHomeSpanSizeLookUp(IRecyclerAdapterCallBack callBack){
        mAdapterCallBack = callBack;
    }

    @Override
    public int getSpanSize(int positon){

        if (!(mAdapterCallBack.getRecyclerLayoutManager() instanceof StaggeredGridLayoutManager)){
            return 1;
        }
        StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) mAdapterCallBack.getRecyclerLayoutManager();
        int spanCount = lm.getSpanCount();
        if (spanCount == 1) {
            return 1;
        }

        int spanSize = 1;

        LobbyHomeSubNativeAdapter adapter = mAdapterCallBack.getRecyclerViewAdapter();
        if (adapter == null) {
            return 1;
        }
        int adapterViewType = adapter.getItemViewType(positon);
        // banner 与 footer 占满整行
        switch (adapterViewType){
            case 0:
                spanSize = spanCount;
                break;
            case 2:
                spanSize =1;
                break;
            case 100:
                spanSize = spanCount;
                break;
        }

        return spanSize;
    }
}
