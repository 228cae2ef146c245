/*
 * Declares a single argument-free hook, itemClick, for implementations to define.
 */
package com.youku.laifeng.lib.diff.service.usercontentwidget;

public interface IMyAttentionListAdapter {
    void itemClick();
}
