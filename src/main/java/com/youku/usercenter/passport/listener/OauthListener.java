package com.youku.usercenter.passport.listener;

import android.view.View;

import com.taobao.android.sns4android.SNSPlatform;

/**
 * Told which third-party platform the user chose to log in with.
 */
public interface OauthListener {
    void onOauthClick(View view, SNSPlatform platform);
}
