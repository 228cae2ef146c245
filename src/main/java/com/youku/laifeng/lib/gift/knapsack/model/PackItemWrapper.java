package com.youku.laifeng.lib.gift.knapsack.model;

/**
 * Holds the knapsack item that is currently picked.
 */
public class PackItemWrapper {
    public PackageItemModel itemModel;
}
