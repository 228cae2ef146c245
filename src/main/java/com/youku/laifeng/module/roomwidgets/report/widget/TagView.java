/*
 * A TextView that keeps its own checked flag behind the Checkable interface, so a selector
 * background or text color can react to state_checked. setChecked and toggle change the flag and
 * call refreshDrawableState, which makes the framework call onCreateDrawableState to add the
 * checked state and then drawableStateChanged to redraw. In each method, when
 * AndroidInstantRuntime.support returns true for the method's key, the call goes to
 * $ipChange.ipc$dispatch and the body is skipped.
 */
package com.youku.laifeng.module.roomwidgets.report.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TagView extends TextView implements Checkable {

    private static transient IpChange $ipChange;
    /**
     * Single-entry state set that is merged into the drawable state while checked.
     */
    private static final int[] CheckedStateSet = {
        android.R.attr.state_checked
    };
    private boolean mChecked = false;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        if (AndroidInstantRuntime.support($ipChange,"20606")){
            return ((Boolean) $ipChange.ipc$dispatch("20606",new Object[]{this})).booleanValue();
        }
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (AndroidInstantRuntime.support($ipChange,"20607")){
            $ipChange.ipc$dispatch("20607",new Object[]{this,checked});
            return;
        }
        // Skipping an unchanged value avoids rebuilding the drawable state for nothing.
        if (checked != mChecked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        if (AndroidInstantRuntime.support($ipChange,"20609")){
            $ipChange.ipc$dispatch("20609",new Object[]{this});
            return;
        }
        // Goes through setChecked, so a toggle also refreshes the drawable state.
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (AndroidInstantRuntime.support($ipChange,"20613")){
            return (int[]) $ipChange.ipc$dispatch("20613",new Object[]{this,extraSpace});
        }
        // One extra slot is requested because mergeDrawableStates writes state_checked into the
        // free tail of this array, and without it there is no room for the merge.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        if (AndroidInstantRuntime.support($ipChange,"20616")){
            $ipChange.ipc$dispatch("20616",new Object[]{this});
            return;
        }
        super.drawableStateChanged();
        // Requests a redraw so the state-dependent drawables show the new state.
        invalidate();
    }
}
