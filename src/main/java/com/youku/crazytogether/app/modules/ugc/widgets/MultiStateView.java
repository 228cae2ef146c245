/*
 * A FrameLayout that keeps a content view plus optional loading, empty and error views and makes
 * exactly one of them visible according to viewState. The views come from layout ids in styled
 * attributes, or the content view from any added child that is not a state view, caught by the
 * addView overrides. Attaching requires a content view and applies the state; setViewState
 * reapplies only on a change. Choosing a state whose view is absent throws NullPointerException.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.crazytogether.res.StyleableAttrs;

public class MultiStateView extends FrameLayout {
    /**
     * These values match the switch cases in updateViewState and the integers read from the state
     * attribute.
     */
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;
    private View contentView;
    private View loadingView;
    private View errorView;
    private View emptyView;

    /**
     * Defaults to content, which also stays in effect when the state attribute holds an unknown
     * value.
     */
    private int viewState = VIEW_STATE_CONTENT;
    private LayoutInflater inflater;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        inflater = LayoutInflater.from(getContext());

        // Attribute indices used below: 0 loading layout, 1 content layout, 2 empty layout, 3
        // error layout, 4 initial state; the array is recycled at the end.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.MultiStateView);
        //避免加完xml 获取的contentView为null，则获取第0项，否则为null,有风险.
        contentView = getChildAt(0);

        // -1 means the attribute is absent; inflating with attachToRoot false builds layout params
        // from this FrameLayout without adding the view yet.
        int contentId = a.getResourceId(1, -1);
        if (contentId > -1) {
            contentView = inflater.inflate(contentId, this, false);
            // 已有子view时先移除，再添加指定的内容view
            if (getChildCount() > 0) {
                removeAllViews();
            }
            // The addView override records this view as contentView, since no state view exists
            // yet.
            addView(contentView, contentView.getLayoutParams());
        }


        int loadingId = a.getResourceId(0, -1);
        if (loadingId > -1) {
            // Each state field is assigned before addView, so isContentView sees the view as a
            // state view and never takes it as content.
            loadingView = inflater.inflate(loadingId, this, false);
            addView(loadingView, loadingView.getLayoutParams());
        }

        int emptyId = a.getResourceId(2, -1);
        if (emptyId > -1) {
            emptyView = inflater.inflate(emptyId, this, false);
            addView(emptyView, emptyView.getLayoutParams());
        }

        int errorId = a.getResourceId(3, -1);
        if (errorId > -1) {
            errorView = inflater.inflate(errorId, this, false);
            addView(errorView, errorView.getLayoutParams());
        }

        // Only 0 to 3 change the state; any other value leaves the content default.
        int viewState = a.getInt(4, VIEW_STATE_CONTENT);
        switch (viewState) {
            case 0:
                this.viewState = VIEW_STATE_CONTENT;
                break;
            case 1:
                this.viewState = VIEW_STATE_ERROR;
                break;
            case 2:
                this.viewState = VIEW_STATE_EMPTY;
                break;
            case 3:
                this.viewState = VIEW_STATE_LOADING;
                break;
        }
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checked at attach rather than in the constructor because XML children are added only
        // after construction.
        if (contentView == null) {
            throw new IllegalArgumentException("Content view is not defined");
        }
        updateViewState();
    }

    @Override
    public void addView(View child) {
        // Every addView and addViewInLayout overload applies the same rule, so the first ordinary
        // child, however it is added, becomes the content view.
        if (isContentView(child)) {
            contentView = child;
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (isContentView(child)) {
            contentView = child;
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (isContentView(child)) {
            contentView = child;
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isContentView(child)) {
            contentView = child;
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (isContentView(child)) {
            contentView = child;
        }
        super.addView(child, width, height);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if (isContentView(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if (isContentView(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int newState) {
        // Setting the current state again does nothing; any value other than 1, 2 or 3 falls to
        // the default branch and shows content, e.g. setViewState(7) shows content while
        // getViewState returns 7.
        if (newState != viewState) {
            viewState = newState;
            updateViewState();
        }
    }

    private void updateViewState() {
        // Shows the chosen view and hides whichever of the other three exist; the chosen view
        // itself must exist or NullPointerException is thrown.
        switch (viewState) {
            case 1:
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }

                    if (contentView != null) {
                        contentView.setVisibility(View.GONE);
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    throw new NullPointerException("Error View");
                }
                break;
            case 2:
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }

                    if (contentView != null) {
                        contentView.setVisibility(View.GONE);
                    }
                } else {
                    throw new NullPointerException("Empty View");
                }
                break;
            case 3:
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    if (contentView != null) {
                        contentView.setVisibility(View.GONE);
                    }
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    throw new NullPointerException("Loading View");
                }
                break;
            default:
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    throw new NullPointerException("Content View");
                }
                break;
        }
    }

    private boolean isContentView(View view) {
        // Once a content view is set only that same view qualifies, so a second ordinary child
        // leaves contentView unchanged.
        if (contentView != null && contentView != view) {
            return false;
        }
        return view != loadingView && view != errorView && view != emptyView;
    }
}
