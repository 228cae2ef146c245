package com.youku.usercenter.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.youku.usercenter.passport.activity.LoginActivity;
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
     * Opens the nickname dialog of the given kind (login, register or normal), proposing the
     * account's last nickname.
     */
    public void showNicknamePop(String dialogType, String lastNickname) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_type", dialogType);
        bundle.putString("last_nickname", lastNickname);
        bundle.putString("from", dialogType);
        Intent intent = LoginActivity.createFragmentIntent(mContext, NicknameModifyFragment.class, bundle, 0, true);
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }
}
