/*
 * A FrameLayout that measures every child taller than itself by an adjustable extra height, so the
 * content can extend past its own bounds.
 */
package com.youku.live.laifengcontainer.widget.pagable;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PreloadableContentView extends FrameLayout {
    private int mExtraSpace = 30;

    public PreloadableContentView(@NonNull Context context) {
        this(context, null);
    }

    public PreloadableContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreloadableContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExtraSpace(int space) {
        // The value is doubled, e.g. setExtraSpace(15) stores 30, the same as the default;
        // requestLayout makes the new size apply on the next measure pass.
        mExtraSpace = space * 2;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's own measured size first; the loop below only re-measures the
        // children, so this view keeps its normal height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();

        // Sizes are read whatever the spec mode, e.g. a height of 1920 with extra 30 gives
        // children 1950.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured taller than this view by the extra space.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + mExtraSpace, MeasureSpec.EXACTLY);

        for (int childIndex = 0; childIndex < count; childIndex++) {
            final View child = getChildAt(childIndex);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
