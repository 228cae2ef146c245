package com.youku.laifeng.dynamicitem.callback;

/**
 * Set on a dynamics item view by its host; the view opens the detail on a comment tap only while
 * one is set.
 */
public interface DynamicsItemClickCallback {
}
