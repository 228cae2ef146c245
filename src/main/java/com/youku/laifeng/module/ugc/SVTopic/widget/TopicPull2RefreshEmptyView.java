/*
 * Builds a pull-to-refresh container that stacks a classic header over a TopicEmptyView. Load-more
 * is blocked, and an optional listener gates refresh. Both constructors run initWithContext, which
 * adds the two children once. The boundary decider reads the listener on every check, so
 * setPreparePullListener may be called before or after construction.
 */
package com.youku.laifeng.module.ugc.SVTopic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youku.laifeng.module.ugc.SVTopic.listener.PreparePullListener;

public class TopicPull2RefreshEmptyView extends SmartRefreshLayout {
    /**
     * When AndroidInstantRuntime supports a method's key, that method hands the call to this
     * hook's ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    protected ClassicsHeader header;
    protected TopicEmptyView emptyView;
    private PreparePullListener prepareListener;

    public TopicPull2RefreshEmptyView(Context context) {
        super(context);
        initWithContext(context);
    }

    public TopicPull2RefreshEmptyView(Context context, AttributeSet attributes) {
        super(context, attributes);
        initWithContext(context);
    }

    public void setPreparePullListener(PreparePullListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34892")) {
            change.ipc$dispatch("34892", new Object[]{this, listener});
            return;
        }
        // canRefresh reads this on each check, so a new listener applies to the next pull, and
        // null removes the gate.
        this.prepareListener = listener;
    }

    private void initWithContext(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34899")) {
            change.ipc$dispatch("34899", new Object[]{this, context});
            return;
        }
        // A non-null emptyView means setup already ran, so the header and empty view are never
        // added twice.
        if (this.emptyView != null) {
            return;
        }
        this.header = new ClassicsHeader(context);
        addView(this.header);
        this.emptyView = new TopicEmptyView(context);
        addView(this.emptyView);
        // SmartRefreshLayout asks this decider whether a pull-down may start a refresh and whether
        // a pull-up may load more.
        setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            private static transient IpChange $ipChange;

            @Override
            public boolean canRefresh(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34936")) {
                    return (Boolean) change.ipc$dispatch("34936", new Object[]{this, view});
                }
                // Without a listener, pulling down is always allowed.
                if (TopicPull2RefreshEmptyView.this.prepareListener != null) {
                    return TopicPull2RefreshEmptyView.this.prepareListener.isReadyForPull();
                }
                return true;
            }

            @Override
            public boolean canLoadMore(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34951")) {
                    return (Boolean) change.ipc$dispatch("34951", new Object[]{this, view});
                }
                // Load-more is refused for any view.
                return false;
            }
        });
    }
}
