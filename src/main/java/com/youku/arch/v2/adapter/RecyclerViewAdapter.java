package com.youku.arch.v2.adapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * The adapter of a page's list: the adapters of its components one after another.
 */
public class RecyclerViewAdapter extends DelegateAdapter {

    public RecyclerViewAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager, hasConsistItemType);
    }
}
