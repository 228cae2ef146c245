package com.youku.usercenter.passport.fragment;

/**
 * The login page of the passport's test entry (from = testFragment).
 */
public class TestFragment extends BaseFragment {
}
