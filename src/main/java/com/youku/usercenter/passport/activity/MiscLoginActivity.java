package com.youku.usercenter.passport.activity;

/**
 * The host of the passport's login pages (a MiscActivity that counts as a login screen).
 */
public class MiscLoginActivity extends MiscActivity {
}
