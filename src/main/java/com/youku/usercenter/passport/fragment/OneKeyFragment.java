package com.youku.usercenter.passport.fragment;

/**
 * The one-key login page (login with the SIM card's phone number).
 */
public class OneKeyFragment extends BaseFragment {
}
