package com.youku.live.dago.widgetlib.ailpbaselib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows pictures of the widget library, plain or cut to a circle, through the app's image loader.
 * Nothing is loaded before the app has set that loader up, nor for an empty address.
 */
public class DagoImageLoader {

    private static DagoImageLoader sInstance;

    public static synchronized DagoImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new DagoImageLoader();
        }
        return sInstance;
    }

    public void showDefault(Context context, String url, ImageView imageView) {
        display(url, imageView, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
    }

    public void showCircle(Context context, String url, ImageView imageView) {
        display(url, imageView, circleOptions(0));
    }

    public void showCircle(Context context, String url, ImageView imageView, int defaultResId) {
        display(url, imageView, circleOptions(defaultResId));
    }

    public void load(Context context, String url, ImageLoadListener listener) {
        load(context, url, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build(), listener);
    }

    public void loadCircle(Context context, String url, ImageLoadListener listener) {
        load(context, url, circleOptions(0), listener);
    }

    private DisplayImageOptions circleOptions(int defaultResId) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer());
        if (defaultResId != 0) {
            builder.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId);
        }
        return builder.build();
    }

    private void display(String url, ImageView imageView, DisplayImageOptions options) {
        if (imageView == null || TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    private void load(final Context context, String url, DisplayImageOptions options, final ImageLoadListener listener) {
        if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener == null) {
                    return;
                }
                if (loadedImage == null) {
                    listener.onFail();
                } else {
                    listener.onSuccess(new BitmapDrawable(context.getResources(), loadedImage));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }
}
