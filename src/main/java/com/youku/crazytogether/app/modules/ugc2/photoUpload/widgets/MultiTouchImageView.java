/*
 * An image view that creates an attacher for itself in its constructor and forwards the display
 * rectangle, matrix listener, zoom flag and new drawables to it. Supplying a single-tap listener
 * also registers this view with the attacher as its callback, and the callback method a calls the
 * listener's onTap.
 */
package com.youku.crazytogether.app.modules.ugc2.photoUpload.widgets;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.youku.crazytogether.app.modules.ugc2.photoUpload.listener.Selectable;

import uk.co.senab.photoview.d;

public class MultiTouchImageView extends PhotoupImageView implements d.d_2 {

    private d attacher;

    public MultiTouchImageView(Context context) {
        this(context, null);
    }

    public MultiTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The other constructor delegates here, so each instance gets its attacher once the
        // superclass is constructed.
        attacher = new d(this);
    }

    public RectF getDisplayRect() {
        return attacher.b();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // Passes each new drawable on to the attacher after the superclass has stored it.
        attacher.k();
    }

    public void setOnMatrixChangeListener(d.c listener) {
        attacher.a(listener);
    }

    private Selectable singleTapListener;

    public void setSingleTapListener(Selectable listener) {
        singleTapListener = listener;
        // This view is registered with the attacher only when a tap listener is supplied, not in
        // the constructor.
        attacher.a(this);
    }

    // Tap callback from the attacher
    @Override
    public final void a(View view, float x, float y) {
        // Callbacks arriving while no listener is set do nothing.
        if (null != singleTapListener) {
            if (singleTapListener.onTap()) {

            } else {

            }
        }
    }

    public void setZoomable(boolean zoomable) {
        attacher.b(zoomable);
    }

}
