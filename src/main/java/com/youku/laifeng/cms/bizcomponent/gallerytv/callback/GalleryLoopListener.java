package com.youku.laifeng.cms.bizcomponent.gallerytv.callback;

/**
 * The gallery came back to its first page after its last.
 */
public interface GalleryLoopListener {

    void onLoopRestart();
}
