/*
 * Adds a right-centre badge to an AppCompatTextView. Drawing, showDot, hideBadge and the
 * drag-dismiss wiring all go through a BGABadgeViewHelper, which gets every touch first and
 * returns non-drag events through superOnTouchEvent.
 */
package com.youku.crazytogether.widget.bga;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BGABadgeTextView extends AppCompatTextView implements BGABadgeView {
    private BGABadgeViewHelper badgeHelper;

    public BGABadgeTextView(Context context) {
        this(context, null);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgeHelper = new BGABadgeViewHelper(this, context, attrs, BGABadgeViewHelper.BadgeGravity.RightCenter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return badgeHelper.handleTouchEvent(event);
    }

    @Override
    public boolean superOnTouchEvent(MotionEvent event) {
        // This must call super and not onTouchEvent, or the helper's fallback would loop back into
        // itself.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The badge is drawn after the text so it appears above it.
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
