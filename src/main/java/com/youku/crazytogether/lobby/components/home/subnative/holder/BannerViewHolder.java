/*
 * Wraps a banner widget as a RecyclerView item; the item view itself must be a HomeBannerAdView,
 * or the cast throws ClassCastException.
 */
package com.youku.crazytogether.lobby.components.home.subnative.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.subnative.widget.banner.HomeBannerAdView;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "BannerViewHolder";

    public HomeBannerAdView bannerView;

    public BannerViewHolder(View v){
        super(v);

        bannerView = (HomeBannerAdView)v;
    }

}
