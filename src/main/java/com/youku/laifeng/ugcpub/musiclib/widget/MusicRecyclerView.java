/*
 * A RecyclerView that switches between itself and an optional empty view according to the
 * adapter's item count. setAdapter moves the single observer from the old adapter to the new one.
 * The observer's change, insert and remove callbacks, setAdapter and setEmptyView all funnel into
 * checkIfEmpty, which sets both visibilities. Until an empty view and an adapter are both present,
 * visibility is left alone.
 */
package com.youku.laifeng.ugcpub.musiclib.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MusicRecyclerView extends RecyclerView {
    private static transient IpChange $ipChange;
    private View emptyView;
    /**
     * The item count only changes through full changes, insertions and removals, so only these
     * three callbacks recheck; range-changed and move notifications keep the count and need no
     * check.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        private static transient IpChange $ipChange;

        @Override
        public void onChanged() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28909")) {
                ipChange.ipc$dispatch("28909", new Object[]{this});
                return;
            }
            MusicRecyclerView.this.checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28913")) {
                ipChange.ipc$dispatch("28913", new Object[]{this, Integer.valueOf(positionStart), Integer.valueOf(itemCount)});
                return;
            }
            MusicRecyclerView.this.checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28916")) {
                ipChange.ipc$dispatch("28916", new Object[]{this, Integer.valueOf(positionStart), Integer.valueOf(itemCount)});
                return;
            }
            MusicRecyclerView.this.checkIfEmpty();
        }
    };

    public MusicRecyclerView(Context context) {
        super(context);
    }

    public MusicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28927")) {
            ipChange.ipc$dispatch("28927", new Object[]{this, adapter});
            return;
        }
        // Unregistering from the previous adapter first keeps it from toggling this view later.
        // Registering an observer that is already registered on an Observable throws
        // IllegalStateException, which this order also avoids when the same adapter is set twice.
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(this.observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.observer);
        }
        // Swapping adapters sends no data notification, so the empty state must be rechecked here,
        // for example when a new adapter arrives with zero items.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28931")) {
            ipChange.ipc$dispatch("28931", new Object[]{this, emptyView});
            return;
        }
        // Either order of setEmptyView and setAdapter works, because both end by calling
        // checkIfEmpty.
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    void checkIfEmpty() {
        IpChange ipChange = $ipChange;
        boolean isEmpty = true;
        if (AndroidInstantRuntime.support(ipChange, "28934")) {
            ipChange.ipc$dispatch("28934", new Object[]{this});
            return;
        }
        // This is a no-op until both an empty view and an adapter exist, so the list's own
        // visibility is never changed before then.
        if (this.emptyView != null) {
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null) {
                if (adapter.getItemCount() != 0) {
                    isEmpty = false;
                }
                // Show the empty view only when there are no items, and the list otherwise.
                this.emptyView.setVisibility(isEmpty ? 0 : 8);
                // 0 is View.VISIBLE and 8 is View.GONE. With 0 items, the empty view becomes
                // VISIBLE and the list GONE; with 3 items, it is the reverse.
                setVisibility(isEmpty ? 8 : 0);
            }
        }
    }
}
