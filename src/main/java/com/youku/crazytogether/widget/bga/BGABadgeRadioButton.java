/*
 * Adds a badge, top-right by default, to a RadioButton by routing touches and drawing through a
 * BGABadgeViewHelper. Events that are not a badge drag return through superOnTouchEvent to normal
 * checking behaviour.
 */
package com.youku.crazytogether.widget.bga;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

public class BGABadgeRadioButton extends RadioButton implements BGABadgeView {
    private BGABadgeViewHelper badgeHelper;

    public BGABadgeRadioButton(Context context) {
        this(context, null);
    }

    public BGABadgeRadioButton(Context context, AttributeSet attrs) {
        // Uses the platform radio-button style as the default style, as the stock RadioButton
        // does.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public BGABadgeRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        badgeHelper = new BGABadgeViewHelper(this, context, attrs, BGABadgeViewHelper.BadgeGravity.RightTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A badge drag is consumed here and never reaches super.onTouchEvent, so dragging the
        // badge does not check the button.
        return badgeHelper.handleTouchEvent(event);
    }

    @Override
    public boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Called after super.onDraw so the badge covers the button's content.
        super.onDraw(canvas);
        badgeHelper.draw(canvas);
    }

    public void showDot() {
        badgeHelper.showDot();
    }

    public void hideBadge() {
        badgeHelper.hideBadge();
    }

	public void setDragDismissDelegage(DragDismissDelegate dragDismissDelegage) {
		badgeHelper.setDragDismissDelegate(dragDismissDelegage);
	}
}
