/*
 * An LFRecyclerView whose fling passes through to the parent and which can report where the list
 * came to rest. The first time setOnScrollIdleListener gets a non-null listener, it registers one
 * OnScrollListener. Later calls only replace the field that listener reads, so the callback goes
 * to whichever listener was set last. Setting null silences the callback but leaves the scroll
 * listener registered.
 */
package com.youku.arch.v2.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OneRecyclerView extends LFRecyclerView {
    private static transient IpChange $ipChange;
    private final String TAG = "OneRecyclerView";

    public OneRecyclerView(Context context) {
        // Both shorter constructors chain to the three-argument one with defStyle 0.
        this(context, null, 0);
    }

    public OneRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean fling(int velocityX, int velocityY) {
        if (AndroidInstantRuntime.support($ipChange, "53572")) {
            return ((Boolean) $ipChange.ipc$dispatch("53572", new Object[]{this, Integer.valueOf(velocityX), Integer.valueOf(velocityY)})).booleanValue();
        }
        return super.fling(velocityX, velocityY);
    }

    /**
     * Told the first and last visible positions each time the list comes to rest.
     */
    public interface OnScrollIdleListener {
        void onScrollIdle(RecyclerView recyclerView, int firstPosition, int lastPosition);
    }

    private OnScrollIdleListener mOnScrollIdleListener;
    /**
     * Keeps repeated setter calls from adding a second scroll listener.
     */
    private boolean mScrollIdleListenerAdded;

    public void setOnScrollIdleListener(OnScrollIdleListener listener) {
        if (!mScrollIdleListenerAdded && listener != null) {
            mScrollIdleListenerAdded = true;
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Other layout managers are skipped, so nothing is reported for them when the
                    // list goes idle.
                    if (newState == SCROLL_STATE_IDLE && mOnScrollIdleListener != null
                            && getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                        // Either position can be RecyclerView.NO_POSITION (-1) when no child is
                        // laid out.
                        mOnScrollIdleListener.onScrollIdle(recyclerView, layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition());
                    }
                }
            });
        }
        mOnScrollIdleListener = listener;
    }
}
