package com.youku.laifeng.lib.gift.panel.view.floatingview.item;

import android.view.View;

/**
 * A view that Floating has put on its floating layer.
 */
public class FloatingItem {
    private final View mTargetView;

    public FloatingItem(View targetView) {
        mTargetView = targetView;
    }

    public View getTargetView() {
        return mTargetView;
    }
}
