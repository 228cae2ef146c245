// Stand-in for the older Umeng share SDK (com.umeng.socialize.controller, not served): the share service. Sharing,
// signing in to a platform and following go through the platforms' own apps and SDKs, which are not here: the share
// panel does not open, and a sign-in or a follow ends in its listener's error or failure status.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
    }

    public void setShareImage(UMImage image) {
    }

    public void openShare(Activity activity, boolean forceDefault) {
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(new SocializeException("no " + platform + " sign-in here"), platform);
    }

    public void follow(Context context, SHARE_MEDIA platform, SocializeListeners.MulStatusListener listener, String... uids) {
        listener.onStart();
        listener.onComplete(new MultiStatus(), -1, new SocializeEntity());
    }
}
