package com.youku.laifeng.livestudio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The anchor's picture: the camera fills it, and while a mic link is open the screen splits, the
 * camera on the left and the linked user on the right.
 */
public class LFActorRenderView extends LinearLayout {

    private final FrameLayout leftView;
    private final FrameLayout rightView;

    public LFActorRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftView = new FrameLayout(context);
        rightView = new FrameLayout(context);
        addView(leftView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        rightView.setVisibility(GONE);
    }

    public FrameLayout getLeftView() {
        return leftView;
    }

    public void fastOpen() {
        rightView.setVisibility(VISIBLE);
    }

    public void fastClose() {
        rightView.removeAllViews();
        rightView.setVisibility(GONE);
    }

    public void addRemoteView(View remoteView) {
        rightView.removeAllViews();
        if (remoteView.getParent() != null) {
            ((android.view.ViewGroup) remoteView.getParent()).removeView(remoteView);
        }
        rightView.addView(remoteView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
