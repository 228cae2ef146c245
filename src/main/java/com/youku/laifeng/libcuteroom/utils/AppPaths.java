package com.youku.laifeng.libcuteroom.utils;

import android.net.Uri;

import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.LoginSessionUtils;

/**
 * The older library's stored session: its token (access id) and secret key are the login
 * session's own, kept by LoginSessionUtils. Its folders are the app's, under LFFilePathUtils's
 * main folder.
 */
public class AppPaths {

    public static AppPaths getInstance() {
        return new AppPaths();
    }

    public void saveToken(String secretKey, String accessId, String ykToken, int code) {
        LoginSessionUtils.saveKey(secretKey, accessId);
    }

    public String getSecretKey() {
        return LoginSessionUtils.getSecretKey();
    }

    public String getAccessId() {
        return LoginSessionUtils.getToken();
    }

    /** The downloaded room praise images. */
    public String getPrizeDir() {
        return LFFilePathUtils.getPraiseDirName();
    }

    /** The downloaded gift effect archives, and the folder they are unpacked into. */
    public String getZipDir() {
        return LFFilePathUtils.getInstance().getGiftZipResourcesDirPath();
    }

    public String getUnzipDir() {
        return LFFilePathUtils.getInstance().getGiftResourcesDirPath();
    }

    public String getCacheDir() {
        return LFFilePathUtils.getInstance().getImageDirPath();
    }

    public String getFilePath(Uri uri) {
        return LFFilePathUtils.getInstance().UriToPath(uri);
    }
}
