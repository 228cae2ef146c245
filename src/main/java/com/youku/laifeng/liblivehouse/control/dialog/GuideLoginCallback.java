package com.youku.laifeng.liblivehouse.control.dialog;

/**
 * What the login guide tells its room (in no file; written from NewInstallerGuideDialogLogin, which hands the
 * login tap to it): the user asked to sign in.
 */
public interface GuideLoginCallback {
    void onLogin();
}
