/*
 * Keeps the list's layout manager and adapter, so the fragment can put both on its RecyclerView in
 * one step when its view is made.
 */
package com.youku.arch.v2.page;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * The layout manager and adapter of a page's list, set on its RecyclerView together.
 */
public class RecycleViewSettings {

    private VirtualLayoutManager mLayoutManager;
    private DelegateAdapter mAdapter;

    public VirtualLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public void setLayoutManager(VirtualLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public DelegateAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(DelegateAdapter adapter) {
        mAdapter = adapter;
    }

    public void applyTo(RecyclerView recyclerView) {
        // Each one is set only if present, so a null leaves the RecyclerView's current value in
        // place; the layout manager goes on before the adapter.
        if (mLayoutManager != null) {
            recyclerView.setLayoutManager(mLayoutManager);
        }
        if (mAdapter != null) {
            recyclerView.setAdapter(mAdapter);
        }
    }
}
