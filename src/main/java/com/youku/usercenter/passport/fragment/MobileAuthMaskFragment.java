package com.youku.usercenter.passport.fragment;

/**
 * The one-key login page that shows the phone number the carrier found for this SIM.
 */
public class MobileAuthMaskFragment extends BaseFragment {
}
