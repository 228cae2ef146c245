/*
 * Declares two argument-free recommendation click hooks, one of them for a big picture.
 */
package com.youku.laifeng.lib.diff.service.ugcattention;

public interface IAnchorView {
    void attRecommendClickBigPic();
    void attRecommendClick();
}
