package com.youku.live.dago.customview.indicator;

/** The line under the selected tab of a pager indicator, moved as the pager scrolls. */
public interface ScrollLine {

    void updateScrollLineWidth(float startX, float endX, int fromPosition, int toPosition, float positionOffset);

    void setIndicatorLineHeight(int height);

    void setIndicatorLineRadius(float radius);
}
