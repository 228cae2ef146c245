/*
 * Keeps a checked flag on a FrameLayout and exposes it as the Android state_checked drawable
 * state, so state-list drawables on this layout can show a checked look; setChecked and toggle
 * change the flag, and the framework pulls it back through onCreateDrawableState.
 */
package com.youku.laifeng.fanswall.photoUpload.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Checkable {@link FrameLayout}.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {

    private boolean checked = false;

    /**
     * The single state merged into the drawable state array while checked.
     */
    private static final int[] checkedStateSet = {
            android.R.attr.state_checked,
    };

    public CheckableFrameLayout(Context context, AttributeSet attribute) {
        super(context, attribute);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Refreshes only on a real change, so repeating setChecked with the same value does not
        // rebuild the drawable state.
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
            // Fills the slot reserved above; when unchecked, that slot stays unused and no checked
            // state is reported.
            mergeDrawableStates(drawableState, CheckableFrameLayout.checkedStateSet);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Forces a redraw once the drawable states are updated.
        invalidate();
    }
}
