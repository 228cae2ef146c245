/*
 * A full-cover loading overlay that swallows touches, has a close button that finishes the hosting
 * Activity, and can show a background picture fetched from a URL. loadBlurredImage hands the URL
 * to ImageLoader from a background thread, with this view as the listener. onLoadingComplete
 * passes the bitmap through StackBlurManager and posts the result to the main thread for the image
 * view. Hiding the view drops and recycles that bitmap, and detaching unbinds the views and clears
 * the posting queue.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.loadingView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.os.handler.DelayedTaskScheduler;
import com.enrique.stackblur.StackBlurManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.BackgroundExecutor;

public class LoadingViewLayout extends RelativeLayout implements ImageLoadingListener {

    /**
     * Built on the main looper so image updates from loader callbacks reach the view on the UI
     * thread.
     */
    private DelayedTaskScheduler handler;

    @Bind(R.id.loadingImageView)
    ImageView mLoadingImageView;

    @Bind(R.id.loadingContainer)
    RelativeLayout mLoadingContainer;

    @Bind(R.id.btnClose)
    ImageView mBtnClose;


    public LoadingViewLayout(Context context) {
        this(context, null);
    }

    public LoadingViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadingViewLayout(Context context, AttributeSet attrs,
                             int defstyleAttr) {
        super(context, attrs, defstyleAttr);

        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.lf_viewer_loading_layout,
                this);
        ButterKnife.bind(this, view);
        handler = new DelayedTaskScheduler(Looper.getMainLooper());

        // Consume clicks so they don't pass through to the views below
        this.setClickable(true);
    }

    @OnClick(R.id.btnClose)
    public void closePage(View view) {
        // A context that is not an Activity, such as a wrapper, makes the close button do nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void loadBlurredImage(final String imageUrl) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty URL loads nothing and leaves the current image in place.
                if (TextUtils.isEmpty(imageUrl))
                    return;

                try {
                    // Exceptions from starting the load are printed and otherwise ignored. The
                    // result arrives later in onLoadingComplete.
                    ImageLoader.getInstance().loadImage(imageUrl, LoadingViewLayout.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        );
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any state other than VISIBLE clears the image and frees the bitmap so it does not
        // outlive the overlay. A later loadBlurredImage call produces a new one.
        if (visibility != View.VISIBLE) {
            mLoadingImageView.setImageBitmap(null);
            if (blurredBitmap != null) {
                blurredBitmap.recycle();
                blurredBitmap = null;
            }
        }
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    /**
     * A failed load leaves the image view unchanged.
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    /**
     * Written in onLoadingComplete, read by the runnable it posts, and recycled in setVisibility.
     */
    Bitmap blurredBitmap;
    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {
            try {
                StackBlurManager stackBlurManager = new StackBlurManager(bitmap);
                // Argument 10 is passed to a, and the bitmap it returns replaces any earlier one
                // in the field.
                blurredBitmap = stackBlurManager.a(10);
                if (blurredBitmap != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The null check covers a post that runs after unbind has cleared the
                            // field.
                            if (mLoadingImageView != null)
                                mLoadingImageView.setImageBitmap(blurredBitmap);
                        }
                    });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
        // Pending posts from onLoadingComplete are removed so that no image update runs after
        // detach.
        handler.removeCallbacksAndMessages(null);
    }

}
