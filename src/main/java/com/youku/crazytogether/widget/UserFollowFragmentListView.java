/*
 * A ListView for a followed-users list that adds three behaviours. Rows that are
 * SwipeMenuViewAttention can be swiped to open a menu. The list header stretches and springs back
 * on release. A fragment header shrinks as the list scrolls up. onTouchEvent classifies each
 * gesture with touchMode (0 undecided, 1 horizontal swipe, 2 vertical scroll). It keeps the
 * touched row in openMenu and downPosition across events. Over-scroll is first offered to an
 * OverScrollCallback. setListViewHeaderView must be called before the first finger release,
 * because ACTION_UP reads that view.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

//用户关注的listview
public class UserFollowFragmentListView extends ListView implements AbsListView.OnScrollListener {
    View listViewHeaderView;
    View fragmentHeaderView; //fragment顶部的view，对应xml中的fragment的最外层的view
    /**
     * Twice the header's measured height, set by resetHeaderHeight.
     */
    int maxScroll = -1;
    /**
     * -1 until a header is set. setFragmentHeaderView and setListViewHeaderView both overwrite it,
     * so the later call wins.
     */
    int headerHeight = -1; //顶部view初始高度
    int headerDefaultHeight = 0; //顶部view默认高度
    boolean isLoadingData = false;
    private OverScrollListener overScrollListener = new OverScrollCallback(this);
    PullScrollListener pullScrollListener;
    public UserFollowFragmentListView(Context context) {
        super(context);
        init(context);
    }
    public UserFollowFragmentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public UserFollowFragmentListView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public void setOnPullScrollListener(PullScrollListener pullScrollListener) {
        this.pullScrollListener = pullScrollListener;
    }
    public void setIsLoadingData(boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
    }
    /**
     * Given in dp and converted to pixels by init. Field initializers run before the constructor
     * body, so init sees 5 and 3.
     */
    private int touchSlop = 5;
    private int horizontalSlop = 3;
    public void init(Context context) {
        // The applyDimension result is truncated: at density 2.0, 3dp becomes 6px and 5dp becomes
        // 10px.
        horizontalSlop = dpToPx(horizontalSlop);
        touchSlop = dpToPx(touchSlop);
        touchMode = 0;
    }
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean isHandled = overScrollListener.onOverScroll(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);
        // When the callback handles the over-scroll, the default handling is skipped.
        return isHandled ? true : super.overScrollBy(deltaX, deltaY, scrollX,
                scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Any scroll closes an open menu and forgets it, so the next touch starts fresh.
        if (openMenu != null && openMenu.isOpen()) {
            openMenu.closeMenu();
            openMenu = null;
        }
    }
    private int touchMode = 0;
    private float downX;
    private float downY;
    private int downPosition;
    private SwipeMenuViewAttention openMenu;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        try {
            // header只能上下滚动。
            if (fragmentHeaderView != null) {
                View parent = (View) fragmentHeaderView.getParent();
                int paddingTop = getPaddingTop();
                // When the header's parent has moved above the padding line, the header loses the
                // overlap in height, but never drops below headerHeight. For example, paddingTop
                // 0, parent top -30, height 300 and headerHeight 200 give a new height of 270. The
                // parent is then relaid at top 0.
                if (parent.getTop() < paddingTop) {
                    if (fragmentHeaderView.getHeight() > headerHeight) {
                        fragmentHeaderView.getLayoutParams().height = Math
                                .max(fragmentHeaderView.getHeight()
                                        - (paddingTop - parent.getTop()), headerHeight);
                        parent.layout(parent.getLeft(), 0, parent.getRight(),
                                parent.getHeight());
                        fragmentHeaderView.requestLayout();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int oldPosition = downPosition;
                downX = ev.getX();
                downY = ev.getY();
                touchMode = 0;
                downPosition = this.pointToPosition((int) ev.getX(),
                        (int) ev.getY());
                // Touching the same row whose menu is open continues that menu as a horizontal
                // swipe at once.
                if (downPosition == oldPosition && openMenu != null && openMenu.isOpen()) {
                    touchMode = 1;
                    openMenu.onSwipe(ev);
                    return true;
                }
                // open the swipeMenu
                View item = getChildAt(downPosition - getFirstVisiblePosition());
                // A touch on another row while a menu is open only closes that menu. The down
                // event then goes to normal list handling.
                if (openMenu != null && openMenu.isOpen()) {
                    openMenu.closeMenu();
                    openMenu = null;
                    return super.onTouchEvent(ev);
                }
                if (item instanceof SwipeMenuViewAttention) {
                    openMenu = (SwipeMenuViewAttention) item;
                }
                if (openMenu != null) {
                    openMenu.onSwipe(ev);
                }

                break;
            case MotionEvent.ACTION_MOVE:
            // TOUCH_STATE_NONE = 0;
            // TOUCH_STATE_X = 1;
            // TOUCH_STATE_Y = 2;
            {
                float dy = Math.abs((ev.getY() - downY));
                float dx = Math.abs((ev.getX() - downX));
                if (touchMode == 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (openMenu != null) {
                        openMenu.onSwipe(ev);
                    }
                    // TOUCH_STATE_X是滑动动作更重要一些 这里设置时需要将pressing的背景状态取消
                    getSelector().setState(StateSet.NOTHING);
                    // Turning the event into CANCEL for the list drops pending click, long-press
                    // and scroll handling while the menu slides.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);

                    return true;
                } else if (touchMode == 0) {
                    // Before a direction is decided, the parent may intercept unless horizontal
                    // motion leads vertical motion by more than 8px.
                    if (dx > dy + 8) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // 临界值
                    if (Math.abs(dy) > this.touchSlop) {
                        touchMode = 2;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (dx > this.horizontalSlop) {
                        touchMode = 1;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            }

            break;
            case MotionEvent.ACTION_UP:

                // This is true whenever the header is at least headerHeight tall, so the 300 ms
                // animation also runs when the header is not stretched. A stretch of more than
                // 180px beyond headerHeight sets isSlide, which is handed to the animation
                // listener.
                if (headerHeight - 1 < listViewHeaderView.getHeight()) {
                    boolean isSlide = false;
                    if(headerHeight + 180 < listViewHeaderView.getHeight()){
                        isSlide = true;
                    }

                    final HeaderHeightAnimation heightAnimation = new HeaderHeightAnimation(this, listViewHeaderView,
                            headerHeight);
                    heightAnimation.setDuration(300);
                    listViewHeaderView.startAnimation(heightAnimation);
                    final boolean finalIsSlide = isSlide;
                    heightAnimation.setAnimationListener(new HeaderAnimationListener(this, finalIsSlide));

                }

                if (touchMode == 1) {
                    if (openMenu != null) {
                        openMenu.onSwipe(ev);
                        if (!openMenu.isOpen()) {
                            // Forgetting a closed menu and resetting downPosition to -1 keeps the
                            // next down on that row from being treated as a touch on an open menu.
                            downPosition = -1;
                            openMenu = null;
                        }
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;

                } else if (touchMode == 0) {

                    if (openMenu != null) {
                        openMenu.onSwipe(ev);

                        if (!openMenu.isOpen()) {
                            downPosition = -1;
                            openMenu = null;
                        }
                    }
                    // An undecided gesture is a tap, so the list receives the real up event and
                    // can fire a click.
                    return super.onTouchEvent(ev);
                }
                // A vertical scroll (mode 2) falls through to the default handling below.
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Cancel and outside events are consumed here without reaching ListView, and both
                // ancestor levels are told not to intercept. This needs the list to have a
                // grandparent view.
                getParent().requestDisallowInterceptTouchEvent(true);
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                return true;
        }
        return super.onTouchEvent(ev);
    }
    public void setFragmentHeaderView(View fragmentHeaderView) {
        // A null view is ignored and leaves the previous header and headerHeight in place.
        if (fragmentHeaderView != null) {
            this.fragmentHeaderView = fragmentHeaderView;
            headerHeight = this.fragmentHeaderView.getLayoutParams().height;
        }
    }
    public void setHeaderDefaultHeight(int headerDefaultHeight) {
        this.headerDefaultHeight = headerDefaultHeight;
    }
    public void setListViewHeaderView(View listViewHeaderView) {
        this.listViewHeaderView = listViewHeaderView;
        this.headerHeight = this.listViewHeaderView.getLayoutParams().height;
    }
    public void resetHeaderHeight() {
        this.headerHeight = listViewHeaderView.getLayoutParams().height;
        // A layout height of 0, or a negative constant such as WRAP_CONTENT, falls back to
        // headerDefaultHeight.
        if (headerHeight <= 0) {
            headerHeight = headerDefaultHeight;
        }
        // Uses the measured height, so this is 0 before the header is laid out.
        maxScroll = listViewHeaderView.getHeight() * 2;
    }

}
