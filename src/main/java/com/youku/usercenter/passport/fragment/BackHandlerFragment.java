package com.youku.usercenter.passport.fragment;

/**
 * A page of a passport activity that handles the back key itself.
 */
public interface BackHandlerFragment {
    void onBackPressed();
}
