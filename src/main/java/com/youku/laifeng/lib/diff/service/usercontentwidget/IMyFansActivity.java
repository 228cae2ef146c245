/*
 * Declares two argument-free hooks: attentionClick and itemClick, with no parameters.
 */
package com.youku.laifeng.lib.diff.service.usercontentwidget;

public interface IMyFansActivity {
    void attentionClick();
    void itemClick();
}
