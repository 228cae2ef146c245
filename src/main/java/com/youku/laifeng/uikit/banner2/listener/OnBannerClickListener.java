package com.youku.laifeng.uikit.banner2.listener;

/**
 * Told the position of a banner page that was tapped.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
