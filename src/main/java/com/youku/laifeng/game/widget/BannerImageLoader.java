/*
 * Makes each banner page of the game panel as a full-size, center-cropped ImageView and loads the
 * item's image address into it with Phenix. BannerPagerAdapter adds the view to the pager and
 * wires its click.
 */
package com.youku.laifeng.game.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.game.bean.LFGameBannerModel;

/**
 * The banner pages of the game panel: each page is the banner's picture.
 */
public class BannerImageLoader extends BannerPagerAdapter<LFGameBannerModel> {

    private final Context context;

    public BannerImageLoader(Context context) {
        this.context = context;
    }

    @Override
    protected View createItemView(ViewGroup container, LFGameBannerModel item, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A null item or an empty image address leaves the page blank instead of loading anything.
        if (item != null && !TextUtils.isEmpty(item.image)) {
            Phenix.instance().load(item.image).into(imageView);
        }
        return imageView;
    }
}
