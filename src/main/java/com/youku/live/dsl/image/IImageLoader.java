/*
 * Fluent image load: each call returns an IImageLoader, so url, shape and blur can be chained
 * before into.
 */
package com.youku.live.dsl.image;

import android.widget.ImageView;

public interface IImageLoader {
    IImageLoader loadUrl(String url);
    IImageLoader circle();
    IImageLoader round(int radius);
    IImageLoader blur(int blur);
    IImageLoader into(ImageView imageview);
}
