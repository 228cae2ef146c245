/*
 * A SwitchCompat that remembers its change listener so it can flip state without firing it.
 */
package com.youku.laifeng.debugkits.widget.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The on/off switch of the debug pages' list rows.
 */
public class SwitchButton extends SwitchCompat {

    /**
     * Kept because CompoundButton offers no getter for the listener it holds.
     */
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Shows the given state without calling the change listener.
     */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        OnCheckedChangeListener listener = mListener;
        // Detaching before setChecked and reattaching after keeps the listener silent for this one
        // change; later changes still reach it.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
