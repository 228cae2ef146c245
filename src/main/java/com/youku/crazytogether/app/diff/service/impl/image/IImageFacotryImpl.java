/*
 * Loads images with Universal Image Loader's shared ImageLoader, either straight into an ImageView
 * or as a drawable handed to an IImageCallback. Callback loads go through load and listener. An
 * optional Transform reshapes the loaded bitmap, which is then wrapped in a BitmapDrawable built
 * with the app context's resources. Round and blur loads pass a transform, and rect and medal
 * loads pass none.
 */
package com.youku.crazytogether.app.diff.service.impl.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.blur.BlurUtil;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;

/**
 * The app's image service for the libraries: loads through Universal Image Loader (set up by
 * CrazyTogetherApp) with the display options of LFImageLoaderTools.
 */
public class IImageFacotryImpl implements IImageFacotry {

    @Override
    public void displayRound(String imageUrl, ImageView view) {
        ImageLoader.getInstance().displayImage(imageUrl, view, LFImageLoaderTools.getInstance().getRoundOption());
    }

    @Override
    public void displayRoundWithCallback(String imageUrl, final IImageCallback imageCallback) {
        load(imageUrl, LFImageLoaderTools.getInstance().getRoundOption(), new Transform() {
            @Override
            public Bitmap apply(Bitmap bitmap) {
                // The callback receives whatever getCircularBitmap returns for the loaded bitmap,
                // not the bitmap itself.
                return ImageUtils.getCircularBitmap(bitmap);
            }
        }, imageCallback);
    }

    @Override
    public void displayRect(String imageUrl, ImageView view) {
        ImageLoader.getInstance().displayImage(imageUrl, view, LFImageLoaderTools.getInstance().getRectOption());
    }

    @Override
    public void displayRectWithCallback(String imageUrl, IImageCallback imageCallback) {
        load(imageUrl, LFImageLoaderTools.getInstance().getRectOption(), null, imageCallback);
    }

    @Override
    public void displayChatMedal(String imageUrl, ImageView view, final IImageCallback imageCallback) {
        // Fills the view and also calls back. The listener has no transform, so onSuccess gets the
        // loaded bitmap unchanged, wrapped in a new BitmapDrawable.
        ImageLoader.getInstance().displayImage(imageUrl, view, LFImageLoaderTools.getInstance().getChatMedalOption(),
                listener(null, imageCallback));
    }

    @Override
    public void displayBlurWithCallback(String imageUrl, IImageCallback imageCallback) {
        load(imageUrl, LFImageLoaderTools.getInstance().getRectOption(), new Transform() {
            @Override
            public Bitmap apply(Bitmap bitmap) {
                // The drawable the callback gets holds doBlur's result, not the loaded bitmap; the
                // load itself uses the rect options.
                return BlurUtil.doBlur(AppContext.getContext(), bitmap, 10);
            }
        }, imageCallback);
    }

    /**
     * Reshapes a loaded bitmap before it reaches the callback; a null Transform means the bitmap
     * is used as loaded.
     */
    private interface Transform {
        Bitmap apply(Bitmap bitmap);
    }

    private static void load(String imageUrl, DisplayImageOptions options, Transform transform, IImageCallback imageCallback) {
        ImageLoader.getInstance().loadImage(imageUrl, options, listener(transform, imageCallback));
    }

    /**
     * Holds no state apart from the two captured arguments. imageCallback must not be null, since
     * both outcomes call it. A cancelled load runs SimpleImageLoadingListener's empty
     * onLoadingCancelled, so the callback hears nothing then.
     */
    private static SimpleImageLoadingListener listener(final Transform transform, final IImageCallback imageCallback) {
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Bitmap bitmap = transform == null ? loadedImage : transform.apply(loadedImage);
                // Building the drawable with the app context's resources gives it that context's
                // display density, whichever screen asked for the image.
                imageCallback.onSuccess(new BitmapDrawable(AppContext.getContext().getResources(), bitmap));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                imageCallback.onFail();
            }
        };
    }
}
