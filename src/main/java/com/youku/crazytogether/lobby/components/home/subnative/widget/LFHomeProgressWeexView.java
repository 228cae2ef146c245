/*
 * A FrameLayout that shows the home weex fragment layout and holds a WeexScrollListener set from
 * outside; scroll changes go straight to FrameLayout.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.youku.crazytogether.lobby.components.home.R;

public class LFHomeProgressWeexView extends FrameLayout {

    /**
     * This constructor inflates nothing, so the view starts with no children.
     */
    public LFHomeProgressWeexView(Context context) {
        super(context);
    }

    public LFHomeProgressWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one used when inflating from XML, attaches
        // lf_lobby_fragment_weex as children.
        LayoutInflater.from(context).inflate(R.layout.lf_lobby_fragment_weex, this);
    }

    public LFHomeProgressWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Like the one-argument constructor, this one leaves the view empty.
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private WeexScrollListener scrollListener;

    /**
     * Replaces any earlier listener, and null is accepted.
     */
    public void setIonScrollListener(WeexScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface WeexScrollListener {
    }
}
