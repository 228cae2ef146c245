package com.youku.laifeng.baseutil.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.laifeng.baselib.R;

/**
 * Shows one of four states of a screen: its content (the child given in the layout), an error
 * view, an empty view or a loading view. The error, empty and loading views come from the layouts
 * named by the msv_errorView, msv_emptyView and msv_loadingView attributes, or from
 * setViewForState; they are added when the view is built, hidden until their state is set.
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_UNKNOWN = -1;
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private final LayoutInflater mInflater;
    private View mContentView;
    private View mErrorView;
    private View mEmptyView;
    private View mLoadingView;
    private int mViewState = VIEW_STATE_UNKNOWN;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        int loadingViewResId = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, -1);
        if (loadingViewResId > -1) {
            mLoadingView = mInflater.inflate(loadingViewResId, this, false);
            addView(mLoadingView, mLoadingView.getLayoutParams());
        }
        int emptyViewResId = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, -1);
        if (emptyViewResId > -1) {
            mEmptyView = mInflater.inflate(emptyViewResId, this, false);
            addView(mEmptyView, mEmptyView.getLayoutParams());
        }
        int errorViewResId = a.getResourceId(R.styleable.MultiStateView_msv_errorView, -1);
        if (errorViewResId > -1) {
            mErrorView = mInflater.inflate(errorViewResId, this, false);
            addView(mErrorView, mErrorView.getLayoutParams());
        }
        mViewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mLoadingView && child != mEmptyView && child != mErrorView) {
                mContentView = child;
                break;
            }
        }
        setView();
    }

    /**
     * The view shown in the given state, or null when there is none.
     */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_LOADING:
                return mLoadingView;
            case VIEW_STATE_CONTENT:
                return mContentView;
            case VIEW_STATE_EMPTY:
                return mEmptyView;
            case VIEW_STATE_ERROR:
                return mErrorView;
            default:
                return null;
        }
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int state) {
        if (state != mViewState) {
            mViewState = state;
            setView();
        }
    }

    /**
     * Inflates the layout as the view of the given state, replacing any view it had.
     */
    public void setViewForState(int layoutRes, int state) {
        View view = mInflater.inflate(layoutRes, this, false);
        View old = getView(state);
        if (old != null) {
            removeView(old);
        }
        switch (state) {
            case VIEW_STATE_LOADING:
                mLoadingView = view;
                break;
            case VIEW_STATE_EMPTY:
                mEmptyView = view;
                break;
            case VIEW_STATE_ERROR:
                mErrorView = view;
                break;
            case VIEW_STATE_CONTENT:
                mContentView = view;
                break;
            default:
                return;
        }
        addView(view, view.getLayoutParams());
        setView();
    }

    private void setView() {
        showOnly(getView(mViewState));
    }

    private void showOnly(View shown) {
        View[] views = {mContentView, mErrorView, mEmptyView, mLoadingView};
        for (View view : views) {
            if (view != null) {
                view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
