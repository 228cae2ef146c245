package com.youku.laifeng.cms.bizcomponent.gallerytv.callback;

/**
 * What the gallery asks before it turns a page by itself.
 */
public interface GalleryVisibilityListener {

    /** The gallery's play time is over (or it was never started). */
    boolean isDelegateIdle();

    boolean isPageVisible();
}
