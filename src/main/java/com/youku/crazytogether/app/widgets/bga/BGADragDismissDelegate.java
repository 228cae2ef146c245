/*
 * Callback that is told which badgeable view lost its badge by dragging.
 */
package com.youku.crazytogether.app.widgets.bga;

public interface BGADragDismissDelegate {
    /**
     * 当气泡消失时调用
     */
    void onDismiss(BGABadgeable badgeable);
}
