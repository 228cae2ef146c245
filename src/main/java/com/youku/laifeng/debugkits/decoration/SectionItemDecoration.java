/*
 * Keeps a map from adapter position to title and one header height. getItemOffsets reserves that
 * height above each child whose position is in the map, and onDraw fills the reserved strip with a
 * grey band and the title. With height 0 no space is made and the band has no height.
 */
package com.youku.laifeng.debugkits.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a section title above each adapter position that has one.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * setSectionTitles replaces this map without copying; a null map would throw
     * NullPointerException on the next layout or draw.
     */
    private Map<Integer, String> mTitles = new HashMap<>();
    private int mSectionHeight;
    private final Paint mBackgroundPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SectionItemDecoration(Context context) {
        mBackgroundPaint.setColor(0xFFF2F2F2);
        mTextPaint.setColor(0xFF666666);
        // Scaled by density: on a density-3 screen the text is 42 px.
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    public void setSectionTitles(Map<Integer, String> titles) {
        mTitles = titles;
    }

    public void setSectionHeight(int height) {
        mSectionHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives NO_POSITION (-1) for views no longer in the adapter, so
        // they get no offset unless the map has a -1 key.
        if (mTitles.containsKey(parent.getChildAdapterPosition(view))) {
            outRect.top = mSectionHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = mTitles.get(parent.getChildAdapterPosition(child));
            if (title == null) {
                continue;
            }
            // The band fills the strip from child.getTop() minus the height up to child.getTop(),
            // the space getItemOffsets made.
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - mSectionHeight, parent.getWidth() - parent.getPaddingRight(), bottom, mBackgroundPaint);
            // With a height of 120 and text size 42, the baseline sits (120 - 42) / 2 = 39 px
            // above the child's top.
            float baseline = bottom - (mSectionHeight - mTextPaint.getTextSize()) / 2;
            // The left inset is half the section height, 60 px for a height of 120.
            c.drawText(title, parent.getPaddingLeft() + mSectionHeight / 2f, baseline, mTextPaint);
        }
    }
}
