/*
 * Per-item choice of view type and layout for a multi-type adapter.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view;

/**
 * 多种item类型的布局与类型支持
 */
public interface MultiItemTypeSupport<T> {
    int getItemViewType(int i, T t);

    int getLayoutId(int i, T t);

    int getViewTypeCount();
}
