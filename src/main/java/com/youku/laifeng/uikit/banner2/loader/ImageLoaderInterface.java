package com.youku.laifeng.uikit.banner2.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of a banner page and loads an image into it; path is whatever the banner's image
 * list holds.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
