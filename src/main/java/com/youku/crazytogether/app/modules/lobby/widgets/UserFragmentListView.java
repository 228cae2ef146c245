/*
 * Turns a list header into a stretchable view: pulling down past the top grows it, scrolling back
 * shrinks it, and lifting the finger animates it back to its rest height. overScrollBy routes
 * through overScrollHandler, onTouchEvent through touchEventHandler, and both read and write
 * listViewHeaderView's layout height. Any resize is copied onto fragmentHeaderView when one is
 * set. setListViewHeaderView must run before the first touch or over-scroll, because the handlers
 * dereference that view without a null check.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ListView;

public class UserFragmentListView extends ListView implements AbsListView.OnScrollListener {


    /**
     * Optional second view whose height follows every resize of the list header; its parent is
     * treated as the header container in onScrollChanged.
     */
    private View fragmentHeaderView;
    private View listViewHeaderView;
    private int maxHeaderHeight=-1;
    /**
     * Rest height shared by all resize paths; both header setters overwrite it, so the one called
     * last decides it.
     */
    private int mHeaderViewHeight=-1;
    private int headerDefaultHeight=0;

    private OnPullScrollListener pullScrollListener;
    public interface OnPullScrollListener {

    }

    public void setOnPullScrollListener(OnPullScrollListener pullScrollListener) {
        this.pullScrollListener = pullScrollListener;
    }

    /**
     * Read only when the release animation ends, alongside the listener and notify checks.
     */
    private boolean isLoadingData=false;

    public void setIsLoadingData(boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
    }

    /**
     * 处理滑动事件
     */
    private OverScrollHandler overScrollHandler = new OverScrollHandler() {
        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // Only finger-driven over-scroll resizes the header, and only while it has not
            // exceeded the cap of twice the rest height.
            if (listViewHeaderView.getHeight() <= maxHeaderHeight && isTouchEvent) {
                if (deltaY < 0) {
                    // Pulling down (negative deltaY) grows the header by half the drag distance,
                    // for a damped feel.
                    if (listViewHeaderView.getHeight() - deltaY / 2 >= mHeaderViewHeight) {
                        // Example: rest 200, cap 400, height 390, deltaY -40 gives 390+20=410,
                        // clamped to 400.
                        int resultHeight=listViewHeaderView.getHeight() - deltaY/2 < maxHeaderHeight ? listViewHeaderView.getHeight() - deltaY/2 : maxHeaderHeight;
                        listViewHeaderView.getLayoutParams().height =resultHeight;
                        listViewHeaderView.requestLayout();

                        if(fragmentHeaderView != null) {
                            if(fragmentHeaderView.getLayoutParams() != null){
                                fragmentHeaderView.getLayoutParams().height = resultHeight;
                            }
                            fragmentHeaderView.requestLayout();
                        }

                        if (pullScrollListener != null) {
                        }
                    }
                } else {
                    // A non-negative delta (pushing up) shrinks a stretched header before the list
                    // itself may scroll.
                    if (listViewHeaderView.getHeight() > mHeaderViewHeight) {
                        // Example: rest 200, height 260, deltaY 100 gives 160, clamped up to 200.
                        int resultHeight = listViewHeaderView.getHeight() - deltaY > mHeaderViewHeight ? listViewHeaderView.getHeight() - deltaY : mHeaderViewHeight;
                        listViewHeaderView.getLayoutParams().height = resultHeight;
                        listViewHeaderView.requestLayout();

                        if (fragmentHeaderView != null) {
                            fragmentHeaderView.getLayoutParams().height = resultHeight;
                            fragmentHeaderView.requestLayout();
                        }

                        // Consuming the event keeps the list from scrolling while the header is
                        // still taller than rest.
                        return true;
                    }
                }
            }
            // Returning false lets the list run its default over-scroll; the pull branch also
            // returns false.
            return false;
        }
    };

    /**
     * 处理触摸事件做特有处理
     */
    private TouchEventHandler touchEventHandler = new TouchEventHandler() {
        @Override
        public void onTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // True when the header is at or above rest height, so a release always starts a
                // snap-back animation, even if nothing was stretched.
                if (mHeaderViewHeight - 1
                        < listViewHeaderView.getHeight()) {
                    // Whether the pull went more than 200 px past rest; captured at release,
                    // because the height has changed by the time the animation ends.
                    final boolean notify = mHeaderViewHeight + 200 < listViewHeaderView
                            .getHeight();
                    HeaderHeightAnimation animation = new HeaderHeightAnimation(
                            listViewHeaderView, mHeaderViewHeight);
                    animation.setDuration(300L);
                    listViewHeaderView.startAnimation(animation);
                    animation
                            .setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(
                                        Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(
                                        Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if ((pullScrollListener) != null && !isLoadingData && notify) {
                                    }
                                }
                            });

                }
            }
        }
    };



    /**
     * Animates a view's layout height from its height at construction to targetHeight; being an
     * inner class, it also resizes the list's fragmentHeaderView.
     */
    public class HeaderHeightAnimation extends Animation {
        View mView;
        int heightDelta;
        int startHeight;
        int targetHeight;

        protected HeaderHeightAnimation(View view, int targetHeight){
            mView = view;
            this.targetHeight = targetHeight;
            startHeight = mView.getHeight();
            heightDelta = this.targetHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear from start to target. Example: start 320, target 200, delta -120; at time
            // 0.5, 200+60=260.
            int newHeight = (int) (targetHeight - heightDelta * (1 - interpolatedTime));
            mView.getLayoutParams().height = newHeight;
            mView.requestLayout();

            if(fragmentHeaderView != null) {
                fragmentHeaderView.getLayoutParams().height = newHeight;
                fragmentHeaderView.requestLayout();
            }
        }

    }

    public UserFragmentListView(Context context) {
        super(context);
        init(context);
    }

    public UserFragmentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserFragmentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }


    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean result = false;
        // The handler gets first say; if it resized the header, super is skipped and the list does
        // not move.
        result = overScrollHandler.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        if (result) {
            return result;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     *
     listVIew在滚动
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        //头部视图滚动处理
        if(fragmentHeaderView != null){

            View header = (View) fragmentHeaderView.getParent();

            // Acts only once the header container has scrolled above the top padding and the
            // fragment header is still taller than rest.
            if (header.getTop() < getPaddingTop()
                    && fragmentHeaderView.getHeight() >mHeaderViewHeight) {

                // Shrinks by the distance scrolled past the padding, never below rest. Example:
                // padding 0, top -30, height 300, rest 200 gives 270.
                fragmentHeaderView.getLayoutParams().height = Math.max(fragmentHeaderView.getHeight() - (getPaddingTop() - header.getTop()),mHeaderViewHeight);

                    // Pins the container's top to 0 so it stays in place while its content
                    // shrinks.
                    header.layout(header.getLeft(), 0, header.getRight(), header.getHeight());
                    fragmentHeaderView.requestLayout();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs before super, so the snap-back starts on every release whatever the list does with
        // the event.
        touchEventHandler.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }


    public void setFragmentHeaderView(View view){
        // A null view is ignored, and any previous fragment header and rest height are kept.
        if(view != null ){
            fragmentHeaderView = view;
            mHeaderViewHeight= fragmentHeaderView.getLayoutParams().height;
        }
    }
    public void setHeaderDefaultHeight(int height){
        headerDefaultHeight=height;
    }

    public void setListViewHeaderView(View view){
        listViewHeaderView=view;
        // Needs a non-null view that already has layout params. A pull stretches it to twice that.
        mHeaderViewHeight=listViewHeaderView.getLayoutParams().height;
        maxHeaderHeight=mHeaderViewHeight*2;

    }
    private interface TouchEventHandler {
        void onTouchEvent(MotionEvent ev);
    }
    /**
     * 处理过度滑动的接口
     */
    private interface OverScrollHandler {

        boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                             int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
    }


}
