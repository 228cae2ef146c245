package com.youku.usercenter.passport.fragment;

/**
 * The account and password login page.
 */
public class PasswordLoginFragment extends BaseFragment {
}
