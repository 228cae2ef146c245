/*
 * Shows a badge on a LinearLayout by handing drawing and touch handling to a BGABadgeViewHelper
 * placed right-centre. Touches reach the helper first, and any it does not take as a badge drag
 * come back through superOnTouchEvent to normal LinearLayout handling.
 */
package com.youku.crazytogether.widget.bga;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可显示 Badge 的 LinearLayout
 */
public class BGABadgeLinearLayout extends LinearLayout implements BGABadgeView {
    private BGABadgeViewHelper badgeHelper;

    public BGABadgeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgeHelper = new BGABadgeViewHelper(this, context, attrs, BGABadgeViewHelper.BadgeGravity.RightCenter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return badgeHelper.handleTouchEvent(event);
    }

    @Override
    public boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The badge is drawn after the children so it sits on top of them.
        super.dispatchDraw(canvas);
        badgeHelper.draw(canvas);
    }


	public void setDragDismissDelegage(DragDismissDelegate dragDismissDelegage) {
		badgeHelper.setDragDismissDelegate(dragDismissDelegage);
	}
}
