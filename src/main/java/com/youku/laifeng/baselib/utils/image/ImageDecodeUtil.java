package com.youku.laifeng.baselib.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.commonwidget.base.ImageCallback;

/**
 * Reads image dimensions without decoding the pixels.
 */
public class ImageDecodeUtil {

    /** {width, height} of the image file; {0, 0} when it is not an image. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** The image decoded at the largest power-of-two step down that still covers reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        int[] size = getImageSize(path);
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0
                && size[0] / (sample * 2) >= reqWidth && size[1] / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Loads the image of the url; the callback gets its bitmap. */
    public static void loadBitmap(String url, final ImageCallback callback) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    callback.onSuccess(loadedImage);
                }
            }
        });
    }
}
