package com.youku.laifeng.baselib.utils.image;

import android.graphics.Bitmap;

/**
 * The outcome of loading an image into memory.
 */
public interface ImageLoadCallback {

    void onLoaded(String imageUri, Bitmap loadedImage);

    void onFailed(String imageUri, int resultCode);
}
