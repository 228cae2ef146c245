/*
 * Declares six argument-free hooks for clicks and for page start and end.
 */
package com.youku.laifeng.lib.diff.service.usercontentwidget;

public interface IUserContentFragment {
    void historyClick();
    void enterAttention();
    void enterFans();
    void clickWallet();
    void onPageStart();
    void onPageEnd();
}
