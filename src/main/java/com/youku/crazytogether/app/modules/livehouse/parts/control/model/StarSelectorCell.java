/*
 * Describes one selectable star amount, with its drawable and a clickable flag.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.model;

public class StarSelectorCell implements Comparable<StarSelectorCell> {

    /**
     * 标识星星数量
     */
    public int starCount;

    /**
     * 标识星星对应的drawable资源id
     */
    public int resId;

    /**
     * 标识星星是否能够点击
     */
    public boolean clickable;

    @Override
    public int compareTo(StarSelectorCell another) {
        // Sorts in descending starCount order: comparing 10 with 5 gives -1, so a sorted list of
        // 1, 5, 10 becomes 10, 5, 1.
        return starCount > another.starCount ? -1 : (starCount == another.starCount ? 0 : 1);
    }
}
