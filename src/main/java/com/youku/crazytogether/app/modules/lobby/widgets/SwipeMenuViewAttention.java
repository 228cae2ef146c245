package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A followed anchor's row of the user page's follow tab (in no file; written from its callers, the tab's adapter and
 * {@link UserFollowFragmentListView}): its first child is the row, its second a menu at the row's right, which a swipe
 * from right to left uncovers. A tap on the uncovered menu goes to the row's tap listener.
 */
public class SwipeMenuViewAttention extends ViewGroup {

    /** The row's place in the list, and its data. */
    public static class ExtraData {
        public final int position;
        public final String data;

        public ExtraData(int position, String data) {
            this.position = position;
            this.data = data;
        }
    }

    public interface OnTapUpListener {
        /** The menu closed. */
        void close();

        /** The menu of the row at this place opened. */
        boolean open(View holder, int oldPosition);

        /** The uncovered menu was tapped. */
        boolean onTapUp(View holder, ExtraData extraData, int position);
    }

    private ExtraData extraData = new ExtraData(-1, "");
    private OnTapUpListener onTapUpListener;
    private boolean open;
    private float downX;
    private int downScrollX;

    public SwipeMenuViewAttention(Context context) {
        super(context);
    }

    public SwipeMenuViewAttention(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public void setOnTapUpListener(OnTapUpListener listener) {
        this.onTapUpListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (open && onTapUpListener != null) {
                        onTapUpListener.onTapUp(SwipeMenuViewAttention.this, extraData, extraData.position);
                    }
                }
            });
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void closeMenu() {
        scrollTo(0, 0);
        open = false;
        if (onTapUpListener != null) {
            onTapUpListener.close();
        }
    }

    private void openMenu() {
        scrollTo(menuWidth(), 0);
        open = true;
        if (onTapUpListener != null) {
            onTapUpListener.open(this, extraData.position);
        }
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    /** Follows the list's touch on this row: the menu moves with the finger, and stays open past half its width. */
    public boolean onSwipe(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScrollX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = downScrollX + (int) (downX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                break;
            case MotionEvent.ACTION_UP:
                if (getScrollX() > menuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildAt(0);
        measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        height = content.getMeasuredHeight();
        if (getChildCount() > 1) {
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        if (getChildCount() > 1) {
            getChildAt(1).layout(width, 0, width + menuWidth(), b - t);
        }
    }
}
