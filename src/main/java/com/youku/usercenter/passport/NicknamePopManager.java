package com.youku.usercenter.passport;

import android.content.Context;
import android.os.Bundle;

import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.fragment.NicknameModifyFragment;

/**
 * Offers the signed-in user to set a nickname, after a login or a registration.
 */
public class NicknamePopManager {
    private final Context mContext;

    public NicknamePopManager(Context context) {
        mContext = context;
    }

    /**
     * Opens the nickname dialog of the given kind (login, register or normal), showing the
     * account's last nickname.
     */
    public void showNicknamePop(String dialogType, String lastNickname) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_type", dialogType);
        bundle.putString("last_nickname", lastNickname);
        bundle.putString("from", dialogType);
        MiscActivity.startFragment(mContext, NicknameModifyFragment.class, bundle);
    }
}
