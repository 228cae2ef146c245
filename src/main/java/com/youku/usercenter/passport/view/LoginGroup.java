package com.youku.usercenter.passport.view;

import java.util.List;

/**
 * The login methods of one page of the login pager.
 */
public class LoginGroup {
    private List<LoginItem> mLoginItems;

    public List<LoginItem> getLoginItems() {
        return mLoginItems;
    }

    public void setLoginItems(List<LoginItem> loginItems) {
        mLoginItems = loginItems;
    }
}
