package com.youku.laifeng.liblivehouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A list whose head picture stretches when the list is pulled down at its top, up to its bounds, and springs back
 * when let go; a pull that stretched it while no data is loading asks the listener to refresh (in no file; written
 * from the anchor's home page, as the fans wall's FanWalllListView pulls).
 */
public class ParallaxScrollListView extends ListView {

    public interface OnPullScrollListener {
        void onPullScroll();
    }

    private ImageView parallaxImageView;
    private int restHeight = -1;
    private int maxHeight = -1;
    private boolean pulled;
    private boolean isLoadingData;
    private OnPullScrollListener pullScrollListener;

    public ParallaxScrollListView(Context context) {
        super(context);
    }

    public ParallaxScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParallaxImageView(ImageView imageView) {
        parallaxImageView = imageView;
    }

    public void setIsLoadingData(boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
    }

    public void setOnPullScrollListener(OnPullScrollListener listener) {
        pullScrollListener = listener;
    }

    /**
     * Takes the picture's height as it stands as its rest height, and ratio times that as the most it stretches to
     * (ratio at least 1); only the first call after the picture is laid out counts.
     */
    public void setViewsBounds(double ratio) {
        if (restHeight == -1 && parallaxImageView != null && parallaxImageView.getHeight() > 0) {
            restHeight = parallaxImageView.getHeight();
            maxHeight = (int) (restHeight * Math.max(ratio, 1.0));
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // a drag down past the top stretches the picture by half the drag, up to its bounds
        if (isTouchEvent && deltaY < 0 && restHeight > 0 && parallaxImageView.getHeight() < maxHeight) {
            parallaxImageView.getLayoutParams().height = Math.min(parallaxImageView.getHeight() - deltaY / 2, maxHeight);
            parallaxImageView.requestLayout();
            pulled = true;
            return true;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pulled) {
            pulled = false;
            parallaxImageView.getLayoutParams().height = restHeight;
            parallaxImageView.requestLayout();
            if (pullScrollListener != null && !isLoadingData) {
                pullScrollListener.onPullScroll();
            }
        }
        return super.onTouchEvent(ev);
    }
}
