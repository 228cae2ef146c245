/*
 * A ListView that manages three things: a header row that a pull stretches and that it animates
 * back, a separate header view outside the rows that it shrinks as the list scrolls, and rows of
 * SwipeMenuViewAttention that open with horizontal swipes. Touch events go through a small state
 * machine (none, horizontal, vertical). The state is reset on each down and settled by the first
 * move past a slop. Horizontal gestures go to the row's swipe menu, and the list's own handling is
 * cancelled. Over-scroll passes through an inner handler that blocks it while data loads and
 * otherwise reports pull distance to an OnPullScrollListener. setListViewHeaderView must run
 * before the first touch-up, and before any over-scroll once a listener is set, because those
 * paths read that view without a null check.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 关注页的ListView，主要解决与listView头部碰撞的问题
 */
public class UserFollowFragmentListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Optional header outside the rows. onScrollChanged shrinks it, and the header animation keeps
     * its height in step with listViewHeaderView. When it is null, both steps are skipped.
     */
    View fragmentHeaderView;
    /**
     * Header row that a pull stretches. On release it is animated back to headerHeight, then
     * collapsed to zero height and made GONE.
     */
    View listViewHeaderView;
    /**
     * Twice the header row's measured height, set by resetHeaderHeight; -1 until then.
     */
    int headerMaxHeight = -1;
    /**
     * Resting header height in px that a release animates back to; -1 until a header setter or
     * resetHeaderHeight runs.
     */
    int headerHeight = -1;

    int headerDefaultHeight = 0;
    /**
     * While true, every over-scroll is consumed, so the list cannot be pulled past its ends.
     */
    boolean isLoadingData = false;
    OnPullScrollListener pullScrollListener;

    private int touchedPosition; // 触摸列表中某一项的索引
    private float touchDownX, touchDownY; // X Y
    private SwipeMenuViewAttention swipeMenu; // Right-to-left Swipe View
    private int verticalSlop = 5; // Vertical uncorrelation
    private int horizontalSlop = 3; // Horizontal Min Value
    private static final int TOUCH_STATE_NONE = 0; // DefaultState
    private static final int TOUCH_STATE_X = 1; // X-ScrollingState
    private static final int TOUCH_STATE_Y = 2; // Y-ScrollingState
    /**
     * Direction of the current gesture. It is reset to NONE on each down and, once set to X or Y
     * by a move, keeps that value until the next down.
     */
    private int touchState;
    
    public UserFollowFragmentListView(Context context) {
        super(context);
        init(context);
    }

    public UserFollowFragmentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public UserFollowFragmentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * With no listener, over-scroll neither reports pulls nor collapses the header row.
     */
    public void setOnPullScrollListener(OnPullScrollListener listener){
    	this.pullScrollListener = listener;
    }
    
    public void setIsLoadingData(boolean isLoadingData){
    	this.isLoadingData = isLoadingData;
    }

    /** The list's answer came: the list moves past its ends again. */
    public void stopRefresh() {
        setIsLoadingData(false);
    }

    /** The row whose swipe menu is open (-1: none), so that a touch on it goes on with that menu. */
    public void setCurrentItem(int position) {
        touchedPosition = position;
    }

    public void init(Context context) {
        // Both slops start in dp and are overwritten with px here, e.g. 5dp at density 2.0 becomes
        // 10px.
        horizontalSlop = dipToPx(horizontalSlop);
        verticalSlop = dipToPx(verticalSlop);
        touchState = TOUCH_STATE_NONE;
    }

    /**
     * dp->px
     */
    private int dipToPx(int dip) {
        // applyDimension returns a float and the cast truncates it, e.g. 3dp at density 1.5 gives
        // 4.5, which becomes 4px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // The ints are passed by value, so a limit the handler changes, such as maxOverScrollY,
        // never reaches super.
        boolean isOverScroll = overScrollHandler.onOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

        // True (only while loading) returns without calling super, so no over-scroll happens;
        // false lets the framework over-scroll with its own limits.
        return isOverScroll ? true : super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);

    }
    
    /**
     * Takes the same arguments as overScrollBy; returning true consumes the over-scroll.
     */
    interface OverScrollHandler {
    	boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
    }
    
    private OverScrollHandler overScrollHandler = new OverScrollHandler() {		
		@Override
		public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			
			if(isLoadingData)
				return true;

	        final int MIN_OVER_SCROLL_Y = -200;
	        final int MAX_OVER_SCOLL_Y = 200;
	        
	        // The framework's limit is replaced by a fixed 200dp, giving a range from -limit above
	        // the top to scrollRangeY + limit below.
	        maxOverScrollY = dipToPx(MAX_OVER_SCOLL_Y);

	        int newScrollY = scrollY + deltaY;
	        final int top = -maxOverScrollY;
	        final int bottom = maxOverScrollY + scrollRangeY;

	        boolean clampedY = false;
	        // Clamp into the range, e.g. limit 400px, scrollY -390, deltaY -30: the sum -420
	        // becomes -400.
	        if (newScrollY > bottom) {
	            newScrollY = bottom;
	            clampedY = true;
	        } else if (newScrollY < top) {
	            newScrollY = top;
	            clampedY = true;
	        }
	        
	        if(pullScrollListener != null){
	        	// A negative scroll means the list is pulled down past its top. onPulling gets
	        	// dipToPx(-200) minus the new scroll: with 400px and newScrollY -100 it gets -300,
	        	// reaching 0 at the full limit.
	        	if(newScrollY < 0){
	        		pullScrollListener.onPullStart();
	        		pullScrollListener.onPulling( dipToPx(MIN_OVER_SCROLL_Y) - newScrollY);
	        	}else{
	        		// A scroll at or past zero ends the pull and collapses the header row to zero
	        		// height, hidden and disabled.
	        		pullScrollListener.onPullEnd();
					listViewHeaderView.getLayoutParams().height = 0;
					listViewHeaderView.requestLayout();
	        		listViewHeaderView.setVisibility(View.GONE);
	        		listViewHeaderView.setEnabled(false);
	        	}
	        }
	        // Returns false whenever not loading, so super.overScrollBy still runs.
	        return false;
		}
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any scroll closes an open menu and drops the reference, so the next down starts from no
        // menu.
        if (null != swipeMenu) {
            // 如果有菜单Open,则关闭之
            if (swipeMenu.isOpen()) {
                swipeMenu.closeMenu();
                swipeMenu = null;
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Any exception, such as a failed cast of a parent that is not a View, is printed and
        // ignored so scrolling goes on.
        try {
        	if(fragmentHeaderView != null){
        		View parent = (View) fragmentHeaderView.getParent();
        		
                // When the header's parent has moved above the top padding and the header is still
                // taller than headerHeight, the header shrinks by that overlap but not below
                // headerHeight. E.g. padding 0, parent top -30, header 300, headerHeight 200: the
                // new height is 270.
                if (parent.getTop() < this.getPaddingTop() && fragmentHeaderView.getHeight() > headerHeight) {
                    fragmentHeaderView.getLayoutParams().height = Math.max(
                            fragmentHeaderView.getHeight() - (this.getPaddingTop() - parent.getTop()), headerHeight);
                    // Puts the parent back at top 0 with its own height; the overlap has just been
                    // taken off the header instead.
                    parent.layout(parent.getLeft(), 0, parent.getRight(), parent.getHeight());
                    fragmentHeaderView.requestLayout();
                }
        	}

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {

        	// The previously touched row is kept, so a down on the same row with its menu still
        	// open goes on driving that menu as a horizontal swipe.
        	int oldPosition = touchedPosition;
        	touchDownX = ev.getX();
            touchDownY = ev.getY();
            touchState = TOUCH_STATE_NONE;
            // With no row under the point this is INVALID_POSITION (-1), and getChildAt then
            // returns null, so no menu is captured.
            touchedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (touchedPosition == oldPosition && swipeMenu != null && swipeMenu.isOpen()) {
                touchState = TOUCH_STATE_X;
                swipeMenu.onSwipe(ev);
                return true;
            }
            View view = getChildAt(touchedPosition - getFirstVisiblePosition());
            // A down on another row while a menu is open only closes that menu; the gesture is a
            // plain list touch.
            if (null != swipeMenu) {
                if (swipeMenu.isOpen()) {
                    swipeMenu.closeMenu();
                    swipeMenu = null;
                    return super.onTouchEvent(ev);
                }
            }
            // A row that is a swipe menu becomes the target and gets the down so it can track the
            // swipe.
            if (view instanceof SwipeMenuViewAttention) {
                swipeMenu = (SwipeMenuViewAttention) view;
            }
            if (null != swipeMenu) {
                swipeMenu.onSwipe(ev);
            }
            break;
        }
        case MotionEvent.ACTION_UP:
            // On every release with the header row at or above its resting height, it is animated
            // back to headerHeight over 300 ms. The pull listener is told only when the row was
            // more than 180px over rest: with headerHeight 200, a row of 400 qualifies and 350
            // does not.
            if(headerHeight <= listViewHeaderView.getHeight()){
            	
            	boolean isRestoreHeader = (headerHeight + 180) < listViewHeaderView.getHeight() ? true : false;
            	HeaderHeightAnimation headerHeightAnimation = new HeaderHeightAnimation(listViewHeaderView, headerHeight);
            	headerHeightAnimation.setDuration(300);
            	listViewHeaderView.startAnimation(headerHeightAnimation);
            	headerHeightAnimation.setAnimationListener(new HeaderHeightAnimationListener(isRestoreHeader));
            }
            // A horizontal gesture ends in the menu. The list gets CANCEL instead of UP, so it
            // does not treat the release as a tap on the row.
            if (touchState == TOUCH_STATE_X) {
                if (null != swipeMenu) {
                    swipeMenu.onSwipe(ev);
                    // A menu that ended closed is forgotten, with touchedPosition -1, so the next
                    // down on that row does not continue it.
                    if (!swipeMenu.isOpen()) {
                        touchedPosition = -1;
                        swipeMenu = null;
                    }
                }
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(ev);
                return true;
            } else if (touchState == TOUCH_STATE_NONE) {
                // A release without direction still lets the menu see the up before normal list
                // handling.
                if (null != swipeMenu) {
                    swipeMenu.onSwipe(ev);
                    if (!swipeMenu.isOpen()) {
                        touchedPosition = -1;
                        swipeMenu = null;
                    }
                }
                return super.onTouchEvent(ev);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = Math.abs((ev.getY() - touchDownY));
            float dx = Math.abs((ev.getX() - touchDownX));
            // Once the gesture is horizontal, the parent may not intercept, moves go to the menu,
            // the pressed selector state is cleared, and the list's own handling is cancelled.
            if (touchState == TOUCH_STATE_X) {
                getParent().requestDisallowInterceptTouchEvent(true);
                if (null != swipeMenu) {
                    swipeMenu.onSwipe(ev);
                }
                getSelector().setState(new int[] { 0 });
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(ev);
                return true;
            } else if (touchState == TOUCH_STATE_NONE) {
                // Before the direction is settled, the parent may intercept unless horizontal
                // travel leads vertical by more than 8px.
                if (dx > 8 + dy) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Vertical is checked first, so with slops of 10 and 6px, dy 12 and dx 30 still
                // becomes vertical.
                if (Math.abs(dy) > verticalSlop) {
                    touchState = TOUCH_STATE_Y;
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (dx > horizontalSlop) {
                    touchState = TOUCH_STATE_X;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
        	// Cancel or outside is consumed without passing on, and asks both the parent and the
        	// grandparent not to intercept.
        	getParent().requestDisallowInterceptTouchEvent(true);
        	getParent().getParent().requestDisallowInterceptTouchEvent(true);
        	return true;
        }
        // Down and move reach here, as does a release of a vertical gesture.
        handled = super.onTouchEvent(ev);
        return handled;
    }
    
    public void setFragmentHeaderView(View view) {
    	// A null view is ignored. Both header setters overwrite headerHeight, so the one called
    	// last sets the animation target.
    	if(view != null){
    		fragmentHeaderView = view;
            headerHeight = fragmentHeaderView.getLayoutParams().height;
    	}
    }
    
    public void setHeaderDefaultHeight(int defaultHeight){
    	this.headerDefaultHeight = defaultHeight;
    }
    
    public void setListViewHeaderView(View view) {
    	listViewHeaderView = view;
    	// Unlike the other setter this has no null check, and the view must already have layout
    	// params.
    	headerHeight = listViewHeaderView.getLayoutParams().height;
    }
    
    public void resetHeaderHeight(){
        //集合页头部初始高度
        headerHeight = listViewHeaderView.getLayoutParams().height;
        
        // A non-positive layout height, e.g. WRAP_CONTENT (-2), falls back to headerDefaultHeight.
        if(headerHeight <= 0)
        	headerHeight = headerDefaultHeight;
        
    	// Uses the measured height, so it is 0 before the header has been laid out.
    	headerMaxHeight = listViewHeaderView.getHeight() * 2;
    }
    
    /**
     * While the list is scrolled above its top, onPullStart and onPulling are both called on each
     * over-scroll step, so onPullStart repeats within one pull. onPullEnd follows a scroll back to
     * zero or beyond, or a large release.
     */
    public interface OnPullScrollListener{
    	public void onPullStart();
    	public void onPulling(int scrollDistance);
    	public void onPullEnd();
    }
    
    /**
     * Animates the header row's layout height from its measured height to targetHeight, giving
     * fragmentHeaderView the same height when it is set.
     */
    public class HeaderHeightAnimation extends Animation{
    	int targetHeight;
		int startHeight;
		int heightDelta;
		View header;
		
		protected HeaderHeightAnimation(View view, int targetHeight) {
			this.header = view;
			this.targetHeight = targetHeight;
			startHeight = view.getHeight();
		    heightDelta = targetHeight - startHeight;
		}
		
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			
			// Linear in interpolated time: start height at 0, target at 1. E.g. start 400, target
			// 200, time 0.25: 200 - (-200 × 0.75) = 350.
			int height = (int) (targetHeight - heightDelta * (1.0f - interpolatedTime));
			header.getLayoutParams().height = height;
			header.requestLayout();
			
            if(fragmentHeaderView != null){
            	fragmentHeaderView.getLayoutParams().height = height;
            	fragmentHeaderView.requestLayout();
            }
		}
    }
    
    /**
     * When the animation ends the header row is always collapsed, hidden and disabled; only a
     * release flagged as more than 180px over rest also tells the pull listener.
     */
    class HeaderHeightAnimationListener implements Animation.AnimationListener{
    	boolean isRestoreHeader;
		public HeaderHeightAnimationListener(boolean isRestoreHeader) {
			this.isRestoreHeader = isRestoreHeader;
		}
		
		@Override
		public void onAnimationStart(Animation animation) {}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			listViewHeaderView.getLayoutParams().height = 0;
			listViewHeaderView.requestLayout();
        	listViewHeaderView.setVisibility(View.GONE);
        	listViewHeaderView.setEnabled(false);
        	
			if(isRestoreHeader && pullScrollListener != null)
				pullScrollListener.onPullEnd();
		}
    }
}
