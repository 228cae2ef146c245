/*
 * Three callbacks: a whole new item list, one item whose count changed, and a business id to
 * check.
 */
package com.youku.laifeng.lib.gift.knapsack.manager;

import com.youku.laifeng.lib.gift.knapsack.model.PackageItemModel;

import java.util.List;

/**
 * Receives knapsack changes from {@link KnapsackManager}.
 */
public interface KnapsackListener {
    void updateData(List<PackageItemModel> list);

    void updateItemCount(PackageItemModel item);

    void checkByBusinessId(long businessId);
}
