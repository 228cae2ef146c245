/*
 * An ImageView that exposes a checked flag through Checkable and adds android.R.attr.state_checked
 * to its drawable state while checked, so state-list drawables can show the checked look. Changing
 * the flag refreshes the drawable state, which in turn redraws the view.
 */
package com.youku.crazytogether.app.modules.send_gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class GiftCheckableImageView extends ImageView implements Checkable {

    private boolean checked = false;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public GiftCheckableImageView(Context context) {
        super(context);
    }

    public GiftCheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftCheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value does nothing, which avoids a redundant drawable refresh.
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested to make room for the checked state merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        // invalidate forces a redraw so the new state appears on screen.
        super.drawableStateChanged();
        invalidate();
    }

}
