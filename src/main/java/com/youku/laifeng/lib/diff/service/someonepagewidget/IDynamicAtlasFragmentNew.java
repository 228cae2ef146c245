/*
 * Declares a single argument-free event hook, onEvent_USER_PAGE_MULTI_PIC_ITEM_CLICK.
 */
package com.youku.laifeng.lib.diff.service.someonepagewidget;

public interface IDynamicAtlasFragmentNew {
    void onEvent_USER_PAGE_MULTI_PIC_ITEM_CLICK();
}
