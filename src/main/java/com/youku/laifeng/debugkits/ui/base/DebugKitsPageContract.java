package com.youku.laifeng.debugkits.ui.base;

/**
 * The page hooks that GarbetoDebugKitsBaseActivity calls from onCreate, in this order:
 * getLayoutId (content inflated under the title bar), getPageTitle, bindViews, initData2.
 */
public interface DebugKitsPageContract {

    int getLayoutId();

    String getPageTitle();

    void bindViews();

    /**
     * Runs after bindViews; pages without data of their own leave it empty.
     */
    default void initData2() {
    }

    default void initListeners() {
    }
}
