/*
 * Keeps a RecyclerView and a separate empty view in step, showing exactly one of them according to
 * the adapter's item count. setAdapter moves a single data observer from the old adapter to the
 * new one. That observer, setAdapter and setEmptyView each rerun the check, so the adapter and the
 * empty view may be set in either order. dispatchTouchEvent also asks the parent not to intercept,
 * on every touch event.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 带emptyView的RecyclerView
 */

public class EmptyRecyclerView extends RecyclerView {
    private static transient IpChange $ipChange;
    private View emptyView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows emptyView in place of the list when the adapter has no items. Does nothing until both
     * an empty view and an adapter are set.
     */
    private void checkIfEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40307")) {
            ipChange.ipc$dispatch("40307", new Object[]{this});
        } else if (this.emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            View view = this.emptyView;
            int emptyVisibility;
            if (isEmpty) {
                emptyVisibility = View.VISIBLE;
            } else {
                emptyVisibility = View.GONE;
            }
            view.setVisibility(emptyVisibility);
            // The list hides itself when empty, but updates still arrive because the observer sits
            // on the adapter, so a later insert shows the list again.
            setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter newAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40311")) {
            ipChange.ipc$dispatch("40311", new Object[]{this, newAdapter});
            return;
        }
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            // Unregistering first stops an old adapter from toggling this view, and lets the same
            // adapter be set again without the observable's duplicate-registration error.
            adapter.unregisterAdapterDataObserver(this.observer);
        }
        super.setAdapter(newAdapter);
        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(this.observer);
        }
        checkIfEmpty();
    }

    /**
     * Handles full changes, inserts and removals, the notifications that can change the item
     * count; item changes and moves leave the count as it is.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        private static transient IpChange $ipChange;

        @Override
        public void onChanged() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40241")) {
                ipChange.ipc$dispatch("40241", new Object[]{this});
                return;
            }
            EmptyRecyclerView.this.checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40243")) {
                ipChange.ipc$dispatch("40243", new Object[]{this, new Integer(positionStart), new Integer(itemCount)});
                return;
            }
            EmptyRecyclerView.this.checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40248")) {
                ipChange.ipc$dispatch("40248", new Object[]{this, new Integer(positionStart), new Integer(itemCount)});
                return;
            }
            EmptyRecyclerView.this.checkIfEmpty();
        }
    };

    public void setEmptyView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40313")) {
            ipChange.ipc$dispatch("40313", new Object[]{this, view});
            return;
        }
        this.emptyView = view;
        checkIfEmpty();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40315")) {
            return ((Boolean) ipChange.ipc$dispatch("40315", new Object[]{this, motionEvent})).booleanValue();
        }
        // Runs before the list handles the event, so an enclosing scrolling parent does not take
        // over gestures that start on the list.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(motionEvent);
    }
}
