package com.youku.laifeng.lib.gift.knapsack.listener;

import com.youku.laifeng.lib.gift.knapsack.model.PackageItemModel;

/**
 * Told which knapsack item was picked; countNum is the item's place on its page and currentPage
 * the page, both -1 when not known.
 */
public interface PackSelectListener {
    void selectItem(PackageItemModel t, int countNum, int currentPage);

    void selectItem(PackageItemModel t);
}
