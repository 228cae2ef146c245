package com.youku.crazytogether.app.modules.lian_mai.popwin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * The mic queue's pop window (the anchor's and the viewer's): it holds the two states that its subclass builds, the
 * queue (content state), shown, and the view for an empty queue (empty state), hidden, one over the other.
 */
public abstract class LMBasePopWindow extends PopupWindow {
    protected Context mContext;

    public LMBasePopWindow(Context context) {
        super(context);
        mContext = context;
        FrameLayout root = new FrameLayout(context);
        View empty = getEmptyStateView();
        empty.setVisibility(View.GONE);
        root.addView(empty);
        root.addView(getContentStateView());
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    protected abstract View getContentStateView();

    protected abstract View getEmptyStateView();
}
