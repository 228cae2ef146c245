package com.youku.laifeng.personalpage.utils;

import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.personalpage.PersonalPageHelper;
import com.youku.laifeng.personalpage.realperson.activity.RealPersonCertificationActivity;
import com.youku.laifeng.personalpage.widget.RealPersonBottomDialog;

/**
 * On the user's own page, offers the real-person certification: a sheet with the user's avatar
 * and nick; confirming it opens the certification screen.
 */
public class RealPersonGuide {

    public static void show(final FragmentActivity activity, String targetUserId) {
        if (!PersonalPageHelper.isSelf(targetUserId)) {
            return;
        }
        UserInfo user = UserInfo.getInstance();
        RealPersonBottomDialog dialog = RealPersonBottomDialog.newInstance(user.getFaceUrl(), user.getNickName());
        dialog.setConfirmListener(new RealPersonBottomDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                RealPersonCertificationActivity.start(activity, "certification_fragment");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "RealPersonGuide");
    }
}
