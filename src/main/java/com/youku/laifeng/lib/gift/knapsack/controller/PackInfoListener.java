/*
 * Callbacks for a fully refreshed backpack list or one changed item.
 */
package com.youku.laifeng.lib.gift.knapsack.controller;

import com.youku.laifeng.lib.gift.knapsack.model.PackageItemModel;

import java.util.List;

public interface PackInfoListener {
    void updateData(List<PackageItemModel> data);

    void updateData(PackageItemModel item);
}
