package com.youku.usercenter.passport.view;

/**
 * One login method offered on the login pager (an AccountLoginType's loginType).
 */
public class LoginItem {
    public String loginType;
}
