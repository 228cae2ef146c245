package com.youku.crazytogether.data;

/**
 * A row of CategoryTabAdapter: its type (TYPE_TWO or TYPE_THREE) and its cells, a missing cell null. In no file of the
 * tree; written from the adapter's calls.
 */
public class CategoryTabViewItem {
    private final int type;
    private final CategoryTabItem leftItem;
    private final CategoryTabItem middleItem;
    private final CategoryTabItem rightItem;

    public CategoryTabViewItem(int type, CategoryTabItem leftItem, CategoryTabItem middleItem, CategoryTabItem rightItem) {
        this.type = type;
        this.leftItem = leftItem;
        this.middleItem = middleItem;
        this.rightItem = rightItem;
    }

    public int getType() {
        return type;
    }

    public CategoryTabItem getLeftItem() {
        return leftItem;
    }

    public CategoryTabItem getMiddleItem() {
        return middleItem;
    }

    public CategoryTabItem getRightItem() {
        return rightItem;
    }
}
