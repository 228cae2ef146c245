package com.youku.usercenter.passport;

import android.content.Context;

import com.youku.usercenter.passport.callback.LauncherCallback;

/**
 * How the app set the passport up: which login screens it offers and how they look.
 */
public class PassportConfig2 {
    public Context mContext;
    public float mFontScale = 1.0f;
    public String mHelpUrl;
    public String mAgreementUrl;
    public String mPrivacyUrl;

    public boolean accountLoginEnabled;
    public boolean numberAuthEnabled;
    public boolean recommendLoginEnabled;
    public Class recommendFragmentClass;
    public Class loginFragmentClass;
    public LauncherCallback launcherCallback;

    public PassportTheme theme = PassportTheme.THEME_YOUKU;
    public PassportTheme mUiConfig = theme;
    public PassportTheme mThemeConfig = theme;
}
