package com.youku.laifeng.lib.diff.service.image;

import android.graphics.drawable.BitmapDrawable;

/**
 * Result of an image load started through {@link IImageFacotry}.
 */
public interface IImageCallback {
    void onSuccess(BitmapDrawable drawable);

    void onFail();
}
