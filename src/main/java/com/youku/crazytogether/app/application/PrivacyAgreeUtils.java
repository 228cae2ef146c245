/*
 * Reads the stored privacy-policy agreement flag, returning false until it has been saved as true.
 */
package com.youku.crazytogether.app.application;

import com.youku.laifeng.baselib.support.storage.AppStateHolder;

public class PrivacyAgreeUtils {
    public static boolean isUserAgreed() {
        return AppStateHolder.getInstance().getBoolean("isAgreePrivacyPolicy", false);
    }
}
