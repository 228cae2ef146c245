package com.youku.crazytogether.app.widgets.twowaygallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * The base of the cover-flow gallery, written from its callers (the cover flow and the focus
 * living dialog) over the platform's horizontal gallery: it lays its items out around the
 * selected one, tells the cover flow the gallery's centre, its orientation (horizontal) and the
 * alpha of unselected items, and reports item taps with itself as the parent.
 */
public class TwoWayGallery extends Gallery implements TwoWayAdapterView<SpinnerAdapter> {

    public static final int HORIZONTAL = 0;

    private float mUnselectedAlpha;

    public TwoWayGallery(Context context) {
        super(context);
    }

    public TwoWayGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoWayGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getOrientation() {
        return HORIZONTAL;
    }

    protected int getHorizontalCenterOfGallery() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    protected int getVerticalCenterOfGallery() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        mUnselectedAlpha = unselectedAlpha;
    }

    public float getUnselectedAlpha() {
        return mUnselectedAlpha;
    }

    public void setOnItemClickListener(final TwoWayAdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(TwoWayGallery.this, view, position, id);
            }
        });
    }
}
