package com.youku.laifeng.nodekits.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * State of one node page: its root view and node key, whether it is started and shown, the
 * scroll state of its list, the card snapped to in a feature page, and the refresh count after
 * which the page asks to be reset.
 */
public class PageController {

    private View rootView;
    private String nodeKey;
    private int resetSwitchNum;
    private int refreshCount;
    private boolean started;
    private boolean visible;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private int snapPosition;

    public void bindRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public void setResetSwitchNum(int resetSwitchNum) {
        this.resetSwitchNum = resetSwitchNum;
    }

    public void onPageStart(boolean visible) {
        this.started = true;
        this.visible = visible;
    }

    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        this.scrollState = newState;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    public void onSnapPositionChanged(int position) {
        this.snapPosition = position;
    }

    public void onRefreshStarted() {
        refreshCount++;
    }

    /**
     * True once the page has been refreshed resetSwitchNum times (0 never resets).
     */
    public boolean shouldReset() {
        return resetSwitchNum > 0 && refreshCount >= resetSwitchNum;
    }

    public boolean isVisible() {
        return started && visible;
    }

    public int getSnapPosition() {
        return snapPosition;
    }

    public String getNodeKey() {
        return nodeKey;
    }
}
