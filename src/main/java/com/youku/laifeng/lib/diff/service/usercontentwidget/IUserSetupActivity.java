/*
 * Declares a single argument-free hook, clickLogout, for implementations to define.
 */
package com.youku.laifeng.lib.diff.service.usercontentwidget;

public interface IUserSetupActivity {
    void clickLogout();
}
