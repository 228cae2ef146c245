/*
 * Builds a pull-to-refresh container that holds a classic header and a RecyclerView, with
 * over-scroll drag and load-more turned off. Refresh starts only when the list's first child is
 * item 0 at y 0 and a set PreparePullListener reports ready. With no listener, refresh never
 * starts. dispatchTouchEvent tracks velocity across each gesture, and the first move decides
 * whether the parent may intercept for the rest of that gesture.
 */
package com.youku.laifeng.module.ugc.SVTopic.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.ugc.SVTopic.listener.PreparePullListener;

public class TopicPull2RefreshRecyclerView extends SmartRefreshLayout {
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "TopicPull2RefreshRecycl";
    /**
     * This holds for the rest of the current gesture once the first ACTION_MOVE has set it.
     */
    boolean disallowIntercept;
    /**
     * True from ACTION_DOWN until the first ACTION_MOVE fixes disallowIntercept.
     */
    boolean isFirst;
    protected ClassicsHeader header;
    protected RecyclerView recyclerView = null;
    private PreparePullListener prepareListener;
    /**
     * Obtained on the first ACTION_DOWN and cleared on later ones. ACTION_MOVE uses it without a
     * null check, so a DOWN must come first.
     */
    private VelocityTracker velocityTracker = null;

    public TopicPull2RefreshRecyclerView(Context context) {
        super(context);
        initWithContext(context);
    }

    public TopicPull2RefreshRecyclerView(Context context, AttributeSet attributes) {
        super(context, attributes);
        initWithContext(context);
    }

    /**
     * Returns the list that initWithContext created during construction.
     */
    public RecyclerView getRefreshableView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34878")) {
            return (RecyclerView) change.ipc$dispatch("34878", new Object[]{this});
        }
        return this.recyclerView;
    }

    private void initWithContext(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34882")) {
            change.ipc$dispatch("34882", new Object[]{this, context});
            return;
        }
        // A non-null recyclerView means setup already ran, so the children are not added again.
        if (this.recyclerView != null) {
            return;
        }
        this.header = new ClassicsHeader(context);
        addView(this.header);
        this.recyclerView = new RecyclerView(context);
        addView(this.recyclerView);
        // Load-more is off here, and canLoadMore below also returns false.
        setEnableOverScrollDrag(false);
        setEnableLoadMore(false);
        setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            private static transient IpChange $ipChange;

            @Override
            public boolean canRefresh(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34969")) {
                    return (Boolean) change.ipc$dispatch("34969", new Object[]{this, view});
                }
                // Pull only when the first item sits at the very top and the listener agrees.
                RecyclerView recyclerView = TopicPull2RefreshRecyclerView.this.recyclerView;
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                    View childAt = recyclerView.getChildAt(0);
                    // getChildAt(0) is the first laid-out child. For example, if item 3 is first
                    // or item 0 sits at y = -12, refresh is refused, because getY must equal 0
                    // exactly.
                    if (recyclerView.getChildLayoutPosition(childAt) == 0 && Float.compare(childAt.getY(), 0.0F) == 0
                            && TopicPull2RefreshRecyclerView.this.prepareListener != null
                            && TopicPull2RefreshRecyclerView.this.prepareListener.isReadyForPull()) {
                        LogUtil.d(LOG_TAG, "isReadyForPullStart:true");
                        return true;
                    }
                }
                LogUtil.d(LOG_TAG, "isReadyForPullStart:false");
                return false;
            }

            @Override
            public boolean canLoadMore(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34981")) {
                    return (Boolean) change.ipc$dispatch("34981", new Object[]{this, view});
                }
                return false;
            }
        });
    }

    public void setPreparePullListener(PreparePullListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34893")) {
            change.ipc$dispatch("34893", new Object[]{this, listener});
            return;
        }
        this.prepareListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34896")) {
            return ((Boolean) change.ipc$dispatch("34896", new Object[]{this, ev})).booleanValue();
        }
        // The parent is kept out on every event by default, so only an ACTION_MOVE can relax this.
        getParent().requestDisallowInterceptTouchEvent(true);
        // The direction of the first move decides whether the parent may intercept for the whole gesture.
        switch (ev.getAction() & 255) {
            // ACTION_DOWN starts a gesture: it re-arms the first-move flag and begins a fresh
            // velocity sample.
            case 0:
                this.isFirst = true;
                this.disallowIntercept = true;
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                } else {
                    this.velocityTracker.clear();
                }
                this.velocityTracker.addMovement(ev);
                break;
            // ACTION_MOVE adds its sample and measures velocity in pixels per second.
            case 2:
                this.velocityTracker.addMovement(ev);
                this.velocityTracker.computeCurrentVelocity(1000);
                // For example, vx = 300 and vy = 900 counts as vertical. vx = 900 and vy = 300, or
                // equal speeds, count as horizontal and let the parent intercept.
                if (Math.abs(this.velocityTracker.getXVelocity()) < Math.abs(this.velocityTracker.getYVelocity())) {
                    if (this.isFirst) {
                        this.isFirst = false;
                        this.disallowIntercept = true;
                    }
                    // Later moves reuse the value set on the first move even if the gesture turns.
                    getParent().requestDisallowInterceptTouchEvent(this.disallowIntercept);
                    break;
                }
                if (this.isFirst) {
                    this.isFirst = false;
                    this.disallowIntercept = false;
                }
                getParent().requestDisallowInterceptTouchEvent(this.disallowIntercept);
                break;
        }
        // The refresh layout still handles every event after the parent request has been set.
        return super.dispatchTouchEvent(ev);
    }
}
