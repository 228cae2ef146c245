package com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.callback;

/**
 * Listeners of a short-video card's picture flipper.
 */
public class PhotoFlipperListener {

    public interface OnFlipListener {
        /**
         * The flipper turned to the picture at this position.
         */
        void onFling(int displayPosition);

        void onPhotoClick();
    }
}
