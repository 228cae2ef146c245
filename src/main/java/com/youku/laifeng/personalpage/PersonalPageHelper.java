package com.youku.laifeng.personalpage;

import android.text.TextUtils;

import com.youku.laifeng.module.login.controller.LoginController;

/**
 * Helpers of the personal page.
 */
public class PersonalPageHelper {

    /**
     * Whether the page's user (a ytid) is the logged-in user.
     */
    public static boolean isSelf(String targetUserId) {
        String ytid = LoginController.getInstance().getYtid();
        return !TextUtils.isEmpty(ytid) && ytid.equals(targetUserId);
    }
}
