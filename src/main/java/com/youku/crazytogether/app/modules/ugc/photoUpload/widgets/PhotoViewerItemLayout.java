/*
 * A full-screen page for one photo: a zoomable image view fills the frame. setPhotoSelection
 * stores the photo and its page position and starts loading the image at full size.
 */
package com.youku.crazytogether.app.modules.ugc.photoUpload.widgets;

import android.content.Context;
import android.widget.FrameLayout;

import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.listener.SingleTapListener;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.widgets.MultiTouchImageView;

/**
 * One page of the photo viewer: the photo at full size, zoomable, with its page position.
 */
public class PhotoViewerItemLayout extends FrameLayout {

    private final MultiTouchImageView mImageView;
    private PhotoUpload mUpload;
    private int mPosition;

    public PhotoViewerItemLayout(Context context, SingleTapListener listener) {
        super(context);
        // The tap listener is handed to the image view, which covers the whole frame, so taps
        // anywhere on the page reach it.
        mImageView = new MultiTouchImageView(context);
        mImageView.setSingleTapListener(listener);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPhotoSelection(PhotoUpload upload, int position) {
        mUpload = upload;
        mPosition = position;
        mImageView.requestFullSize(upload, true, null);
    }

    public PhotoUpload getPhotoSelection() {
        return mUpload;
    }

    public int getPosition() {
        return mPosition;
    }
}
