package com.youku.laifeng.cms.bizcomponent.gallerytv.callback;

/**
 * The gallery's play time is over.
 */
public interface GalleryTimeOverListener {

    void onTimeOver();
}
