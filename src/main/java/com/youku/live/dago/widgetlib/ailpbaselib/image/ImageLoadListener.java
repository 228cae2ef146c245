package com.youku.live.dago.widgetlib.ailpbaselib.image;

import android.graphics.drawable.BitmapDrawable;

/** The answer to loading one picture. */
public interface ImageLoadListener {

    void onSuccess(BitmapDrawable bitmapDrawable);

    void onFail();
}
