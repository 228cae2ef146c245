// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served): a frame around a
// scrollable view made by the subclass. Pulling past the start (or end) of that view when it is at its edge
// and the mode allows it starts a refresh; onRefreshComplete moves the view back.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2.0f;
    private static final int TRIGGER_DP = 60;

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH,
        MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    public enum AnimationStyle {
        ROTATE,
        FLIP
    }

    /**
     * Only these two states exist in this stub, so the pull event listener hears only when a
     * refresh starts, unlike the library, which also reports reset, pull, release and over-scroll
     * states.
     */
    public enum State {
        REFRESHING,
        MANUAL_REFRESHING
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float lastMotion;
    private float offset;
    private boolean showIndicator;
    private boolean overScrollEnabled = true;
    private CharSequence lastUpdatedLabel;
    private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            // The label is only stored in this stub and never drawn, unlike the library, which
            // shows it in its header and footer.
            lastUpdatedLabel = label;
        }
    };
    private ValueAnimator animator;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        // The animation style is ignored in this stub, unlike the library, which uses it to choose
        // a rotating or flipping loading layout.
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        this.mode = mode;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Views that a layout places inside the frame go into its refreshable view when that is a group. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (refreshableView instanceof android.view.ViewGroup && child != refreshableView) {
            ((android.view.ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // A child goes into the frame itself when the refreshable view is not a group, where
            // the library throws UnsupportedOperationException.
            super.addView(child, index, params);
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** Starts a refresh as a pull from the start does, moving the view when doScroll is true. */
    public final void setRefreshing(boolean doScroll) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        pullingFromStart = true;
        if (doScroll) {
            animateOffset((int) (TRIGGER_DP * getResources().getDisplayMetrics().density));
        }
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, State.MANUAL_REFRESHING, mode);
        }
        callRefreshListener();
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public void setShowIndicator(boolean showIndicator) {
        // The flag is only stored in this stub and no indicator is drawn, unlike the library,
        // which shows indicator arrows.
        this.showIndicator = showIndicator;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        overScrollEnabled = enabled;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            animateOffset(0);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotion = motion(event);
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = motion(event) - lastMotion;
                if (diff > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    beingDragged = true;
                    pullingFromStart = true;
                    lastMotion = motion(event);
                } else if (diff < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    beingDragged = true;
                    pullingFromStart = false;
                    lastMotion = motion(event);
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    // Also reached when the refreshable view did not take the touch: the pull then starts here.
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotion = motion(event);
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    float diff = motion(event) - lastMotion;
                    if (diff > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        beingDragged = true;
                        pullingFromStart = true;
                        lastMotion = motion(event);
                    } else if (diff < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        beingDragged = true;
                        pullingFromStart = false;
                        lastMotion = motion(event);
                    }
                    return true;
                }
                float pulled = (motion(event) - lastMotion) / FRICTION;
                setOffset(pullingFromStart ? Math.max(0, pulled) : Math.min(0, pulled));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return true;
                }
                beingDragged = false;
                int trigger = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
                if (Math.abs(offset) >= trigger) {
                    refreshing = true;
                    animateOffset(pullingFromStart ? trigger : -trigger);
                    if (onPullEventListener != null) {
                        // The whole mode is passed as the direction here, so it can be BOTH,
                        // unlike the library, which passes the direction of this pull.
                        onPullEventListener.onPullEvent(this, State.REFRESHING, mode);
                    }
                    callRefreshListener();
                } else {
                    animateOffset(0);
                }
                return true;
            default:
                return true;
        }
    }

    // Over-scroll reported by the wrapped view: moves the view back toward rest by the given amount.
    void overScrollPull(int delta) {
        if (!overScrollEnabled || beingDragged || delta == 0) {
            return;
        }
        float next = offset - delta / FRICTION;
        if ((offset >= 0 && next < 0) || (offset <= 0 && next > 0)) {
            next = 0;
        }
        setOffset(next);
        animateOffset(0);
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (pullingFromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private float motion(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getX() : event.getY();
    }

    private void animateOffset(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Only the refreshable view is moved in this stub and the gap it leaves stays empty, unlike
     * the library, which draws a header or footer with an arrow and labels there.
     */
    private void setOffset(float value) {
        offset = value;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            refreshableView.setTranslationX(value);
        } else {
            refreshableView.setTranslationY(value);
        }
    }
}
