package com.youku.laifeng.easteregg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button of the easter-egg bar, told by its bar how long the row is and which way (0
 * across, 1 down) its state animation runs.
 */
public class MultiToggleImageButton extends ImageButton {
    private int parentSize;
    private int animDirection;

    public MultiToggleImageButton(Context context) {
        super(context);
    }

    public MultiToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentSize(int parentSize) {
        this.parentSize = parentSize;
    }

    public void setAnimDirection(int animDirection) {
        this.animDirection = animDirection;
    }
}
