/*
 * Theme presets, each holding a logo drawable, a main color resource, a bottom-background flag and
 * a ThemeBundle. Every getter hands its local default to the bundle, which returns the value to
 * use: button colors default to the resolved main color, icons to fixed drawables, the primary
 * button text to white. Enum constants are single shared instances, so the setters change the
 * theme for every caller using that constant.
 */
package com.youku.usercenter.passport;

import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.remote.ThemeBundle;

public enum PassportTheme {
    THEME_YOUKU(R.drawable.aliuser_youku_logo),
    THEME_TUDOU(R.drawable.passport_applogo_tudou),
    THEME_CUSTOM(R.drawable.aliuser_youku_logo);

    /**
     * Overwritten by the constructor for each constant; only a fallback before that runs.
     */
    private int mLogoResId = R.drawable.aliuser_youku_logo;

    /**
     * Zero until setMainColor is called, and getMainColor resolves it as a color resource, so it
     * must be set first.
     */
    @ColorRes
    private int mMainColor;
    private boolean mWithBottomBg = true;
    private ThemeBundle mThemeBundle = new ThemeBundle();

    PassportTheme(@DrawableRes int logoResId) {
        mLogoResId = logoResId;
    }

    /**
     * 设置主题色
     */
    public void setMainColor(@ColorRes int color) {
        mMainColor = color;
    }

    public int getMainColor() {
        // Needs PassportManager to already hold a context.
        Resources resources = PassportManager.getInstance().getContext().getResources();
        return this.mThemeBundle.getMainColor(resources.getColor(mMainColor));
    }

    public PassportTheme setLogo(@DrawableRes int logoResId) {
        mLogoResId = logoResId;
        return this;
    }

    public int getLogo() {
        return this.mThemeBundle.getLogo(mLogoResId);
    }

    /**
     * 是否显示底部背景图
     */
    public boolean withBottomBg() {
        // The bottom background shows only if this flag allows it and the bundle does not turn it
        // off.
        return mWithBottomBg && !this.mThemeBundle.isNoBottomBg();
    }

    public int getPrimaryBtnBgColor() {
        return this.mThemeBundle.getPrimaryBtnBgColor(getMainColor());
    }

    public int getPrimaryBtnTextColor() {
        int defaultColor = 0xFFFFFFFF; // white
        return this.mThemeBundle.getPrimaryBtnTextColor(defaultColor);
    }

    public int getSecondaryBtnBgColor() {
        return this.mThemeBundle.getSecondaryBtnBgColor(getMainColor());
    }

    public int getSecondaryBtnTextColor() {
        return this.mThemeBundle.getSecondaryBtnTextColor(getMainColor());
    }

    /**
     * 替换主题包，传入null时保持原主题包
     *
     * @param mThemeBundle 新的主题包
     */
    public void setThemeBundle(ThemeBundle mThemeBundle) {
        // A null argument keeps the current bundle rather than clearing it.
        if (mThemeBundle != null) {
            this.mThemeBundle = mThemeBundle;
        }
    }

    public int getIconClose() {
        return this.mThemeBundle.getIconClose(R.drawable.passport_dialog_close);
    }

    public int getIconBack() {
        return this.mThemeBundle.getIconBack(R.drawable.passport_back_black);
    }

    public int getIconClear() {
        return this.mThemeBundle.getIconClear(R.drawable.passport_edittext_clear_u);
    }
}
