/*
 * Lays out a full-size player view and a second view side by side: opening shrinks the full view
 * to half scale against the left edge while the second view fills the right half, and closing
 * undoes it. Both views are taken from the first two children at inflate time, and the screen
 * size, status bar height and a fixed top offset are cached then. Opening and closing are either
 * instant (the fast, open and restore calls) or a ViewDragHelper slide driven by computeScroll,
 * with onViewPositionChanged reapplying the scale on each step. screenModeOpen, isOwner and
 * orientation decide which positions onLayout uses, and isOwner adds the status bar height to the
 * second view's top. Touches are consumed here and turned into a VideoViewClickEvent on the
 * EventBus.
 */
package com.youku.laifeng.playerwidget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;

import de.greenrobot.event.EventBus;

/**
 * Layout that hosts the full-size view (child 0) and the small PK view (child 1).
 * <p>
 * Opening slides the small view into the right half and shrinks the full view to half size;
 * closing moves the small view out to the right and restores the full view.
 * </p>
 */
public class LFPKViewContainer extends ViewGroup implements View.OnClickListener {
    private View fullView;
    private View smallView;
    private int followTop = 0;
    private boolean screenModeOpen;
    private boolean intercept;
    private ViewDragHelper dragHelper;
    private long orientation;
    private int mHeight;
    private int mWidth;
    private int mStatusBarHeight;
    private boolean isOwner = true;

    /**
     * Returning false from tryCaptureView means a touch never captures a child, so the small view
     * moves only through smoothSlideViewTo.
     */
    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            LogUtil.i("LFPKViewContainer", "tryCaptureView");
            return false;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            LogUtil.i("LFPKViewContainer", "clampViewPositionHorizontal");
            // Keeps a dragged left edge between the screen midpoint and the right edge; a width of
            // 1080 gives 540 to 1080.
            int min = mWidth / 2;
            int max = mWidth;
            return Math.min(Math.max(left, min), max);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            LogUtil.i("LFPKViewContainer", "clampViewPositionVertical");
            // Pins the top at a quarter of the cached height, whatever top is requested.
            return (mHeight / 4);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            LogUtil.i("LFPKViewContainer", "getViewHorizontalDragRange");
            return mWidth / 2;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            LogUtil.i("LFPKViewContainer", "onViewPositionChangedleft= " + left);
            float scale;
            if (screenModeOpen) {
                scale = 0.5f;
            } else {
                scale = 1;
            }
            applyScale(scale);
        }
    };

    /**
     * The owner variants add mStatusBarHeight to the small view's top and to the full view's
     * translation.
     */
    public void setOwner(boolean owner) {

        this.isOwner = owner;
    }

    /**
     * Read only in onLayout's closed branch: 2 centres a 16:9 frame, 1 starts the full view 115dp
     * down, and any other value fills the whole area.
     */
    public void setOrientation(long orientation) {
        this.orientation = orientation;
    }


    public LFPKViewContainer(Context context) {
        super(context);
    }

    public LFPKViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LFPKViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Width and height are read only here, so every position below uses the size at inflate
        // time. Child 0 must be the full view and child 1 the small view.
        mWidth = UIUtil.getScreenWidth(getContext());
        mHeight = UIUtil.getFullActivityHeight(getContext());
        fullView = getChildAt(0);
        smallView = getChildAt(1);
        followTop = UIUtil.dip2px(95);
        mStatusBarHeight = getStatusBarHeight(getContext());
        dragHelper = ViewDragHelper.create(LFPKViewContainer.this, 1.f, dragCallback);
        setOnClickListener(this);
        LogUtil.i("LFPKViewContainer", "onFinishInflate");
    }

    /**
     * Shows the small view immediately, without sliding.
     */
    public void fastOpen() {
        if (isOwner)
            openShrunk();
        else
            openShrunkPortrait();
        LogUtil.i("LFPKViewContainer", "fastOpen");
    }

    /**
     * Hides the small view immediately, without sliding.
     */
    public void fastClose() {
        if (isOwner)
            restoreFull();
        else
            restoreFullPortrait();
        LogUtil.i("LFPKViewContainer", "fastClose");
    }

    /**
     * Shrinks the full view and places the small view below the status bar (owner layout).
     */
    public void openShrunk() {
        // With mWidth 1080 the small view spans x 540 to 1080 and is 810 tall (mWidth*3/4). A
        // later layout pass replaces this frame with onLayout's, which uses a height of
        // mWidth*8/9.
        screenModeOpen = true;
        applyScale(0.5f);
        smallView.layout(mWidth / 2, followTop + mStatusBarHeight, mWidth, followTop + mStatusBarHeight + mWidth * 3 / 4);
    }

    /**
     * Restores the full view and moves the small view off screen (owner layout).
     */
    public void restoreFull() {
        screenModeOpen = false;
        applyScale(1.f);
        // A left edge at mWidth parks the small view just past the right edge with the same top,
        // ready to slide back in.
        smallView.layout((mWidth), followTop + mStatusBarHeight, mWidth + mWidth / 2, followTop + mStatusBarHeight + mWidth * 3 / 4);
    }

    /**
     * Shrinks the full view and places the small view (viewer layout).
     */
    public void openShrunkPortrait() {
        screenModeOpen = true;
        applyScale(0.5f);
        smallView.layout(mWidth / 2, followTop, mWidth, followTop + mWidth * 8 / 9);
    }

    /**
     * Restores the full view and moves the small view off screen (viewer layout).
     */
    public void restoreFullPortrait() {
        screenModeOpen = false;
        applyScale(1.f);
        smallView.layout((mWidth), followTop, mWidth + mWidth / 2, followTop + mWidth * 8 / 9);
    }

    /**
     * Posted, so the transform is applied on a later UI loop pass, not when this returns. With the
     * pivot at the left edge and scale 0.5 on a 1920-tall view, the pivot at y=960 puts the top at
     * 480; the -(0.5*1920/2) = -480 term moves it back to 0 before followTop (plus the status bar
     * for the owner) is added.
     */
    private void applyScale(final float scale) {
        post(new Runnable() {
            @Override
            public void run() {
                fullView.setPivotX(0);
                fullView.setPivotY((float) mHeight / 2);
                if (scale == 1.f) {
                    fullView.setTranslationY(0);
                } else if (isOwner) {
                    fullView.setTranslationY(-((1 - scale) * mHeight / 2) + followTop + mStatusBarHeight);
                } else {
                    fullView.setTranslationY(-((1 - scale) * mHeight / 2) + followTop);
                }
                fullView.setScaleX(scale);
                fullView.setScaleY(scale);
            }
        });
        LogUtil.i("LFPKViewContainer", "scale= " + scale);
    }

    /**
     * Slides the small view into the right half of the screen.
     */
    public void smoothOpen() {
        // Setting the flag first lets onViewPositionChanged and any layout during the slide use
        // the open positions. invalidate() starts the computeScroll loop that moves the view, and
        // exceptions are only printed.
        screenModeOpen = true;
        try {
            if (isOwner) {
                dragHelper.smoothSlideViewTo(smallView, mWidth / 2, followTop + mStatusBarHeight);
            } else {
                dragHelper.smoothSlideViewTo(smallView, mWidth / 2, followTop);
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("LFPKViewContainer", "smoothOpen");
    }

    /**
     * Slides the small view out past the right edge of the screen.
     */
    public void smoothClose() {
        screenModeOpen = false;
        try {
            if (isOwner) {
                dragHelper.smoothSlideViewTo(smallView, mWidth, followTop + mStatusBarHeight);
            } else {
                dragHelper.smoothSlideViewTo(smallView, mWidth, followTop);
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("LFPKViewContainer", "smoothClose");
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each call advances the slide one step; while settling continues, the next animation
        // frame is requested, which calls this again until the view arrives.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(LFPKViewContainer.this);
        }
        LogUtil.i("LFPKViewContainer", "computeScroll");
    }

    /**
     * When true, onInterceptTouchEvent takes every touch away from the children.
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public int getFollowTop() {
        return followTop;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.i("LFPKViewContainer", "onLayout changed:" + changed + ", l:" + l + ", t:" + t + ", r:" + r + ", b:" + b);
        if (screenModeOpen) {
            LogUtil.i("kevin screenMode isOpen");
            // Open: the full view gets a 16:9 portrait frame from the top left (1080 wide gives
            // 1920 tall) for applyScale to shrink.
            fullView.layout(0, 0, mWidth, 16 * mWidth / 9);
            if (isOwner) {
                smallView.layout(mWidth / 2, followTop + mStatusBarHeight, mWidth, followTop + mStatusBarHeight + mWidth * 8 / 9);
            } else {
                smallView.layout(mWidth / 2, followTop, mWidth, followTop + mWidth * 8 / 9);
            }
        } else {
            if (orientation == 2) {
                // Centres a 16:9 frame whose height equals mWidth across mHeight, with mWidth/9
                // truncated first. With 1080 and 2340: width 120*16 = 1920, left 210, right 2130.
                int fullLeft = (mHeight - mWidth / 9 * 16) / 2;
                int fullRight = fullLeft + mWidth / 9 * 16;
                fullView.layout(fullLeft, 0, fullRight, mWidth);
                LogUtil.i("mona screenMode = full");
            } else if (orientation == 1) {
                fullView.layout(0, UIUtil.dip2px(115), mWidth, mHeight);
                LogUtil.i("mona screenMode = landScape");
            } else {
                fullView.layout(0, 0, mWidth, mHeight);
                LogUtil.i("mona screenMode = portrait");
            }
            if (isOwner) {
                // Closed: the small view is parked with its left edge at x = mHeight, not the
                // mWidth that restoreFull uses.
                smallView.layout(mHeight, followTop + mStatusBarHeight, mHeight + mWidth / 2, followTop + mStatusBarHeight + mWidth * 8 / 9);

            } else {
                smallView.layout(mHeight, followTop, mHeight + mWidth / 2, followTop + mWidth * 8 / 9);

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Children are measured with this view's own specs, and super sets this view's size from
        // the same specs. onLayout ignores measured sizes and uses the cached values.
        measureChildren(widthMeasureSpec, heightMeasureSpec);//初始化每个子view的宽度和高度
        //获取child的大小，在child的onMeasure中设置了大小

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super is called, so touches here trigger the click listener set in
        // onFinishInflate. Returning true keeps the rest of the gesture coming to this view.
        dragHelper.processTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With intercept set, every touch goes to onTouchEvent instead of the children, where it
        // becomes a click on this container.
        if (intercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Any click on the container is posted as a VideoViewClickEvent on the default EventBus; the
     * view argument is not used.
     */
    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ViewerLiveEvents.VideoViewClickEvent());
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when
     * none exists, and the height then stays 0, so the layouts add no offset.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
