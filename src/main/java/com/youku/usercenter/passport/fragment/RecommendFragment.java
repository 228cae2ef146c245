package com.youku.usercenter.passport.fragment;

/**
 * The login page that recommends the accounts that logged in on this device before.
 */
public class RecommendFragment extends BaseFragment {
}
