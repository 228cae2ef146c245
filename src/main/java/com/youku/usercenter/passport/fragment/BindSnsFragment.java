package com.youku.usercenter.passport.fragment;

/**
 * The page that binds a third-party account to the signed-in account.
 */
public class BindSnsFragment extends BaseFragment {
}
