/*
 * Adds pinch-zoom and panning to the caching image view by attaching a PhotoViewAttacher in the
 * constructor and delegating display-rect, zoom and listener calls to it. Every new drawable
 * passes through setImageDrawable, which refreshes the attacher so its matrix follows the new
 * image.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.widgets;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.listener.SingleTapListener;

/**
 * Image view with PhotoView zoom support.
 */
public class MultiTouchImageView extends PhotoupImageView implements OnPhotoTapListener {

    /**
     * Created in the two-argument constructor, which the one-argument constructor chains to, so it
     * is set by both constructors shown.
     */
    private PhotoViewAttacher attacher;
    private SingleTapListener singleTapListener;

    public MultiTouchImageView(Context context) {
        this(context, null);
    }

    public MultiTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The attacher is updated after super so it works from the drawable just set.
        super.setImageDrawable(drawable);
        // Update attacher
        attacher.update();
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }


    /**
     * The attacher gets this view as its photo-tap listener, not the given listener, which is only
     * stored in the field.
     */
    public void setSingleTapListener(SingleTapListener listener) {
        this.singleTapListener = listener;
        attacher.setOnPhotoTapListener(this);
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }


    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        // Taps are ignored
    }
}
