// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served): the text shown
// while pulling.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
