/*
 * Callback reporting which backpack item is now selected.
 */
package com.youku.laifeng.lib.gift.knapsack.controller;

import com.youku.laifeng.lib.gift.knapsack.model.PackageItemModel;

public interface PackSelectedListener {
    void updateSelected(PackageItemModel itemModel);
}
