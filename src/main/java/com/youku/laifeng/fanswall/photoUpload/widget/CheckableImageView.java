/*
 * Gives an ImageView a checked flag that is reported as the Android state_checked drawable state,
 * so a state-list image or background can switch between checked and unchecked looks when
 * setChecked or toggle changes the flag.
 */
package com.youku.laifeng.fanswall.photoUpload.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckableImageView extends ImageView implements Checkable {

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attribute){
        super(context, attribute);
    }

    private boolean checked = false;

    private static final int[] checkedStateSet = {
            android.R.attr.state_checked,
    };

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Skips refreshDrawableState when the value is unchanged, so repeated calls cost nothing.
        if (isChecked != this.checked) {
            this.checked = isChecked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserve one extra slot for the checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            // Merges state_checked into the extra slot requested from super; an unchecked view
            // reports no checked state.
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so the newly resolved drawable state shows right away.
        invalidate();
    }
}
