package com.youku.laifeng.ugc.detailHead.callback;

/**
 * Told by the dynamic detail header when its "more" button or its like button is tapped.
 */
public interface DynamicsItemClickCallBack {

    void onMoreClick();

    void onLikeClick();
}
