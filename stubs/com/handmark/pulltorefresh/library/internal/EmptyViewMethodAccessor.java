// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served): lets the pull frame
// reach the wrapped list's own setEmptyView.
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
