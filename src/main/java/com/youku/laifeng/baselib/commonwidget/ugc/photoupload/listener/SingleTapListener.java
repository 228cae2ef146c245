package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.listener;

/**
 * A single tap on a zoomable photo.
 */
public interface SingleTapListener {

    void onSingleTap();
}
