/*
 * Declares two argument-free event hooks, one for praise and one for comments.
 */
package com.youku.laifeng.lib.diff.service.someonepagewidget;

public interface IDynamicListFragmentNew {
    void onEvent_USER_PAGE_DYNAMIC_CLICK_PRAISE();
    void onEvent_USER_PAGE_DYNAMIC_COMMENT();
}
