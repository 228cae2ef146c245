/*
 * Gives an IImageLoader that starts one chained image load.
 */
package com.youku.live.dsl.image;

public interface IImageLoaderFactory {
    IImageLoader createInstance();
}
