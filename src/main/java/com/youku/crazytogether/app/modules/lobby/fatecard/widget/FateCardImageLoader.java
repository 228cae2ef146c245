/*
 * Adapts TUrlImageView to the banner's image-loader interface: createImageView supplies a new
 * TUrlImageView, and displayImage hands it the banner item as a URL, so every path must be a
 * String.
 */
package com.youku.crazytogether.app.modules.lobby.fatecard.widget;

import android.content.Context;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.uikit.banner2.loader.ImageLoaderInterface;

/**
 * The fate card's banner image loader
 */

public class FateCardImageLoader implements ImageLoaderInterface<TUrlImageView> {
    @Override
    public void displayImage(Context context, Object path, TUrlImageView imageView) {
        imageView.setImageUrl((String) path);
    }

    @Override
    public TUrlImageView createImageView(Context context) {
        return new TUrlImageView(context);
    }
}
