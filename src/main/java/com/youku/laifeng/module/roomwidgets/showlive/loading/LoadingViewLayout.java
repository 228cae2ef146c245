/*
 * A full-screen loading overlay with a close button: it fetches a cover image, blurs it and shows
 * the result as the background of its image view. asyncBitmapLoad passes the URL to the image
 * loader with this view as the listener. onLoadingComplete blurs the bitmap on whatever thread
 * delivers the callback, then posts the background change through a main-looper WeakHandler.
 * mBlurBitMap is shared by that callback and setVisibility, which clears the background and
 * recycles the bitmap once the view stops being visible. reset and onDetachedFromWindow cancel any
 * background change that is still waiting to run.
 */
package com.youku.laifeng.module.roomwidgets.showlive.loading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.blur.BlurUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.room.R;

/**
 * Loading view that shows a blurred cover image and a close button.
 */
public class LoadingViewLayout extends RelativeLayout
        implements ImageLoadingListener {

    ImageView mLoadingImageView;
    RelativeLayout loadingLayout;
    ImageView mBtnClose;
    /**
     * Tied to the main looper, so the posted background change runs on the UI thread whichever
     * thread the loader calls back on.
     */
    private WeakHandler mHandler;
    /**
     * Set in onLoadingComplete and recycled and nulled in setVisibility when the view is no longer
     * VISIBLE.
     */
    private Bitmap mBlurBitMap;

    public LoadingViewLayout(Context context) {
        this(context, null);
    }

    public LoadingViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadingViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.lf_viewer_loading_layout, this);
        mLoadingImageView = view
                .findViewById(R.id.lf_rw_imageView_loading);
        loadingLayout = view
                .findViewById(R.id.lf_rw_layout_loading);
        mBtnClose = view.findViewById(R.id.lf_rw_imageView_close);
        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button finishes the host only when the context is an Activity; with
                // any other context the click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        mHandler = new WeakHandler(Looper.getMainLooper());
        // A clickable overlay consumes touches itself rather than letting them reach views beneath
        // it.
        setClickable(true);
    }

    public void asyncBitmapLoad(String coverUrl) {
        // The loader decodes toward a 50x50 target size and reports to this view's
        // ImageLoadingListener methods.
        ImageLoader.getInstance()
                .loadImage(coverUrl,
                        new ImageSize(50, 50),
                        LoadingViewLayout.this);
    }

    /** Back to the plain overlay: a pending background update and the blurred background are dropped. */
    public void reset() {
        // Clears any Runnable queued by onLoadingComplete, so a result that arrives late cannot
        // put the background back after the reset.
        mHandler.removeCallbacksAndMessages(null);
        UIUtil.setBackground(mLoadingImageView, null);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE take this branch. The background is detached before the bitmap
        // is recycled, so the drawable is never left holding a recycled bitmap.
        if (visibility != VISIBLE) {
            UIUtil.setBackground(mLoadingImageView, null);
            if (mBlurBitMap != null) {
                mBlurBitMap.recycle();
                mBlurBitMap = null;
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        LogUtil.d("RWJ", "-- onLoadingStarted --" + (Looper.myLooper() == Looper.getMainLooper()));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogUtil.d("RWJ", "-- onLoadingFailed --" + (Looper.myLooper() == Looper.getMainLooper()));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
        LogUtil.d("RWJ", "-- onLoadingComplete --" + (Looper.myLooper() == Looper.getMainLooper()));
        if (loadedImage != null) {
            try {
                // The bitmap is blurred with radius 10. A null result returns without posting, and
                // any exception thrown here is printed and swallowed.
                mBlurBitMap = BlurUtil.doBlur(getContext(), loadedImage, 10);
                if(mBlurBitMap == null){
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingImageView != null) {
                            // Clears the foreground image so the blurred background is not
                            // covered.
                            mLoadingImageView.setImageResource(0);
                            UIUtil.setBackground(mLoadingImageView,
                                    new BitmapDrawable(getResources(), mBlurBitMap));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending posts so the Runnable does not touch this view after it has left the
        // window.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // do nothing
    }
}
