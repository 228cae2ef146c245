/*
 * Holds one full-size picture per url and turns through them every three seconds once showImage
 * starts it. Both showImage and each turn, which goes through showNext, report the displayed index
 * to the listener; a tap reports onPhotoClick. setImageList stops the turning, so showImage must
 * be called again to show a picture and restart it.
 */
package com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.callback.PhotoFlipperListener;

import java.util.List;

/**
 * The pictures of a short-video card, turned one after another at a fixed interval; each turn and
 * each tap is told to its listener.
 */
public class PhotoFlipperView extends ViewFlipper {

    /**
     * The turn interval, in ms.
     */
    private static final int FLIP_INTERVAL = 3000;

    private PhotoFlipperListener.OnFlipListener mListener;

    public PhotoFlipperView(Context context) {
        this(context, null);
    }

    public PhotoFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPhotoClick();
                }
            }
        });
    }

    public void setOnPhotoWallFlipperListener(PhotoFlipperListener.OnFlipListener listener) {
        mListener = listener;
    }

    /**
     * Returns the constant, not a value read back from the flipper.
     */
    public int getFlipInterval() {
        return FLIP_INTERVAL;
    }

    public void setImageList(List<String> urls) {
        // Turning stops before the pictures are removed, so no turn runs over the old set.
        release();
        removeAllViews();
        // A null list leaves the flipper empty, and showImage then does nothing.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Phenix.instance().load(url).into(imageView);
        }
    }

    /**
     * Shows the picture at the index and turns on from it.
     */
    public void showImage(int index) {
        if (getChildCount() == 0) {
            return;
        }
        // The index is clamped to the pictures: 7 with 3 pictures shows index 2, and -1 shows
        // index 0.
        setDisplayedChild(Math.max(0, Math.min(index, getChildCount() - 1)));
        if (mListener != null) {
            mListener.onFling(getDisplayedChild());
        }
        // A single picture is shown without turning.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    @Override
    public void showNext() {
        // ViewFlipper's timed turn calls showNext and wraps from the last picture to the first, so
        // every automatic turn is reported here too.
        super.showNext();
        if (mListener != null) {
            mListener.onFling(getDisplayedChild());
        }
    }

    public void release() {
        // Only stops the turning; the pictures stay.
        stopFlipping();
    }
}
