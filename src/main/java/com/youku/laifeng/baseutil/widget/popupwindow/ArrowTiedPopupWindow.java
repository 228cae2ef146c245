package com.youku.laifeng.baseutil.widget.popupwindow;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

/**
 * ArrowPopupWindow tied to one side of a view, with its arrow on the side facing the view and
 * pointing at the view's centre. Offsets move it from there (positive x right, positive y down)
 * and edges keep it that far from the screen's sides; offsets and edges are in dp. show() leaves
 * it hidden when it would not fit on the screen.
 */
public class ArrowTiedPopupWindow extends ArrowPopupWindow {

    public enum TiedDirection {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private View mTiedView;
    private TiedDirection mTiedDirection = TiedDirection.TOP;
    private int mOffsetX;
    private int mOffsetY;
    private int mEdgeLeft;
    private int mEdgeTop;
    private int mEdgeRight;
    private int mEdgeBottom;
    private int mPosX;
    private int mPosY;

    public ArrowTiedPopupWindow(Context context) {
        super(context);
    }

    public void setTiedView(View tiedView, TiedDirection direction) {
        mTiedView = tiedView;
        mTiedDirection = direction;
        switch (direction) {
            case TOP:
                setArrowDirection(ArrowDirection.BOTTOM);
                break;
            case BOTTOM:
                setArrowDirection(ArrowDirection.TOP);
                break;
            case LEFT:
                setArrowDirection(ArrowDirection.RIGHT);
                break;
            default:
                setArrowDirection(ArrowDirection.LEFT);
                break;
        }
    }

    public View getTiedView() {
        return mTiedView;
    }

    public void setOffset(int offsetXDp, int offsetYDp) {
        mOffsetX = dp2px(offsetXDp);
        mOffsetY = dp2px(offsetYDp);
    }

    public void setEdge(int leftDp, int topDp, int rightDp, int bottomDp) {
        mEdgeLeft = dp2px(leftDp);
        mEdgeTop = dp2px(topDp);
        mEdgeRight = dp2px(rightDp);
        mEdgeBottom = dp2px(bottomDp);
    }

    public void show() {
        if (mTiedView == null || isShowing()) {
            return;
        }
        measure();
        calculatePosition();
        if (fitsOnScreen()) {
            showAtLocation(mTiedView, Gravity.NO_GRAVITY, mPosX, mPosY);
        }
    }

    /**
     * Moves the showing popup to follow its view, e.g. after the view scrolled.
     */
    public void updatePosition() {
        if (mTiedView == null || !isShowing()) {
            return;
        }
        calculatePosition();
        update(mPosX, mPosY, -1, -1);
    }

    private void calculatePosition() {
        int[] loc = new int[2];
        mTiedView.getLocationOnScreen(loc);
        int arrowOffset = getArrowOffset();
        int viewWidth = mTiedView.getWidth();
        int viewHeight = mTiedView.getHeight();
        switch (mTiedDirection) {
            case TOP:
                mPosX = loc[0] + viewWidth / 2 - arrowOffset + mOffsetX;
                mPosY = loc[1] - getPopupHeight() + mOffsetY;
                break;
            case BOTTOM:
                mPosX = loc[0] + viewWidth / 2 - arrowOffset + mOffsetX;
                mPosY = loc[1] + viewHeight + mOffsetY;
                break;
            case LEFT:
                mPosX = loc[0] - getPopupWidth() + mOffsetX;
                mPosY = loc[1] + viewHeight / 2 - arrowOffset + mOffsetY;
                break;
            default:
                mPosX = loc[0] + viewWidth + mOffsetX;
                mPosY = loc[1] + viewHeight / 2 - arrowOffset + mOffsetY;
                break;
        }
    }

    private boolean fitsOnScreen() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return mPosX >= mEdgeLeft && mPosY >= mEdgeTop
                && mPosX + getPopupWidth() <= metrics.widthPixels - mEdgeRight
                && mPosY + getPopupHeight() <= metrics.heightPixels - mEdgeBottom;
    }
}
