/*
 * Shows a full-screen loading overlay with a close button and an image, and serves as an
 * image-loading listener that sets a blurred copy of the loaded picture as that image's
 * background. Image loads call back into onLoadingComplete, possibly off the UI thread; the blur
 * is computed there and stored in mBlurBitMap, and a runnable posted through the main-looper
 * handler applies it. Hiding the view clears the background and recycles that bitmap, and
 * detaching drops any runnable still pending, so these three paths share mBlurBitMap and the
 * handler queue.
 */
package com.youku.laifeng.module.room.replay.loading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.blur.BlurUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.core.R;

public class LoadingViewLayout extends RelativeLayout implements ImageLoadingListener {
    private static transient IpChange $ipChange;
    RelativeLayout loadingLayout;
    ImageView mBtnClose;
    ImageView mLoadingImageView;
    private Bitmap mBlurBitMap;
    /**
     * Bound to the main looper in initView, so posted work runs on the UI thread whichever thread
     * delivers the loading callbacks.
     */
    private WeakHandler mHandler;

    public LoadingViewLayout(Context context) {
        this(context, null);
    }

    public LoadingViewLayout(Context context, AttributeSet attributeSet) {
        // Passes -1 as the default style attribute; every constructor ends in initView.
        this(context, attributeSet, -1);
    }

    public LoadingViewLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        // When the runtime hook reports support for this id, the call is handed to the hook and
        // the body below is skipped; the same check opens every method here.
        if (AndroidInstantRuntime.support(ipChange, "14063")) {
            ipChange.ipc$dispatch("14063", new Object[]{this});
            return;
        }
        // Inflating with this view as the root attaches the layout to it, so the lookups below
        // search the inflated children.
        View contentView = inflate(getContext(), R.layout.lf_viewer_loading_layout, this);
        this.mLoadingImageView = (ImageView)contentView.findViewById(R.id.lf_rw_imageView_loading);
        this.loadingLayout = (RelativeLayout)contentView.findViewById(R.id.lf_rw_layout_loading);
        this.mBtnClose = (ImageView)contentView.findViewById(R.id.lf_rw_imageView_close);
        this.mBtnClose.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                // The tap only finishes the screen when the view was built with an Activity
                // context; with any other context it does nothing.
                if (AndroidInstantRuntime.support(ipChange, "13995")) {
                    ipChange.ipc$dispatch("13995", new Object[]{this, view});
                } else if (LoadingViewLayout.this.getContext() instanceof Activity) {
                    ((Activity)LoadingViewLayout.this.getContext()).finish();
                }
            }
        });
        this.mHandler = new WeakHandler(Looper.getMainLooper());
        // A clickable layout consumes touches, so taps while loading do not reach views
        // underneath.
        setClickable(true);
    }

    @Override
    public void setVisibility(int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14075")) {
            ipChange.ipc$dispatch("14075", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        super.setVisibility(visibility);
        // Any state other than VISIBLE, INVISIBLE as well as GONE, releases the blurred image; the
        // background is cleared first so the drawable no longer points at the bitmap when it is
        // recycled.
        if (visibility != VISIBLE) {
            UIUtil.setBackground(this.mLoadingImageView, null);
            if (this.mBlurBitMap != null) {
                this.mBlurBitMap.recycle();
                // Nulling the field keeps a later hide from recycling the same bitmap twice.
                this.mBlurBitMap = null;
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14079")) {
            ipChange.ipc$dispatch("14079", new Object[]{this, imageUri, view});
            return;
        }
        boolean isMainThread;
        String tag = "RWJ";
        StringBuilder message = new StringBuilder().append("-- onLoadingStarted --");
        // The log line records whether the callback ran on the main thread, for example "--
        // onLoadingStarted --true".
        if (Looper.myLooper() == Looper.getMainLooper()) {
            isMainThread = true;
        } else {
            isMainThread = false;
        }
        LogUtil.d(tag, message.append(isMainThread).toString());
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14083")) {
            ipChange.ipc$dispatch("14083", new Object[]{this, imageUri, view, failReason});
            return;
        }
        boolean isMainThread;
        String tag = "RWJ";
        StringBuilder message = new StringBuilder().append("-- onLoadingFailed --");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            isMainThread = true;
        } else {
            isMainThread = false;
        }
        LogUtil.d(tag, message.append(isMainThread).toString());
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14085")) {
            ipChange.ipc$dispatch("14085", new Object[]{this, imageUri, view, bitmap});
            return;
        }
        boolean isMainThread;
        String tag = "RWJ";
        StringBuilder message = new StringBuilder().append("-- onLoadingComplete --");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            isMainThread = true;
        } else {
            isMainThread = false;
        }
        LogUtil.d(tag, message.append(isMainThread).toString());
        // A null bitmap leaves the current look unchanged.
        if (bitmap != null) {
            try {
                // Blurred copy of the loaded image is shown as the loading background
                this.mBlurBitMap = BlurUtil.doBlur(getContext(), bitmap, 10);
                // If the blur yields null, nothing is posted.
                if (this.mBlurBitMap != null) {
                    // Posted rather than applied directly because this callback may arrive on a
                    // worker thread.
                    this.mHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "13989")) {
                                ipChange.ipc$dispatch("13989", new Object[]{this});
                            } else if (LoadingViewLayout.this.mLoadingImageView != null) {
                                // Clearing the image resource leaves only the blurred background
                                // visible.
                                LoadingViewLayout.this.mLoadingImageView.setImageResource(0);
                                UIUtil.setBackground(LoadingViewLayout.this.mLoadingImageView, new BitmapDrawable(LoadingViewLayout.this.getResources(), LoadingViewLayout.this.mBlurBitMap));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Failures while blurring are printed and the view keeps its previous appearance.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14089")) {
            ipChange.ipc$dispatch("14089", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Passing null removes every pending runnable, so a queued background update never runs
        // against a detached view.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        IpChange ipChange = $ipChange;
        // Apart from the hook check, a cancelled load changes nothing.
        if (AndroidInstantRuntime.support(ipChange, "14087")) {
            ipChange.ipc$dispatch("14087", new Object[]{this, imageUri, view});
        }
    }
}
