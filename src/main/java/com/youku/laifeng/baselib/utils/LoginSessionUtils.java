/*
 * Stores the login session as strings in one private preferences file; each getter reads it afresh
 * and returns "" for a key never saved. The sToken and yktk carry an expiry time and read as ""
 * once it has passed. Also copies an input stream into a file named after the last segment of its
 * url.
 */
package com.youku.laifeng.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the login session (token, secret key, uid, third-party login type, passport sToken and
 * yktk) in the app's preferences, and saves downloaded bodies to files.
 */
public class LoginSessionUtils {

    private static final String PREFS = "lf_login_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SECRET = "secret_key";
    private static final String KEY_UID = "uid";
    private static final String KEY_LOGIN_TYPE = "third_login_type";
    private static final String KEY_STOKEN = "stoken";
    private static final String KEY_YKTK = "yktk";
    private static final String KEY_EXPIRE_AT = "stoken_expire_at";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences.apply updates the in-memory values at once and writes to disk in the
     * background, so the getters see new values right away.
     */
    public static void saveKey(String secretKey, String token) {
        prefs().edit().putString(KEY_SECRET, secretKey).putString(KEY_TOKEN, token).apply();
    }

    /** Saves the session of a login: keys, user id and the third-party login type. */
    public static void writekey(String secretKey, String token, String uid, int loginType) {
        // The login type is stored as text, so getThirdLoginType returns "2" after a login of type
        // 2.
        prefs().edit().putString(KEY_SECRET, secretKey).putString(KEY_TOKEN, token)
                .putString(KEY_UID, uid).putString(KEY_LOGIN_TYPE, String.valueOf(loginType)).apply();
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public static String getSecretKey() {
        return prefs().getString(KEY_SECRET, "");
    }

    public static String getUid() {
        return prefs().getString(KEY_UID, "");
    }

    public static String getThirdLoginType() {
        return prefs().getString(KEY_LOGIN_TYPE, "");
    }

    /** Keeps sToken and yktk for expireDuration seconds; expired values read as "". */
    public static void saveSTokenAndYktk(String sToken, String yktk, int expireDuration) {
        // Multiplying by 1000L makes the product a long before it is formed, so large durations do
        // not overflow int; e.g. 7200 seconds gives now plus 7,200,000 ms.
        prefs().edit().putString(KEY_STOKEN, sToken).putString(KEY_YKTK, yktk)
                .putLong(KEY_EXPIRE_AT, System.currentTimeMillis() + expireDuration * 1000L).apply();
    }

    private static boolean sTokenExpired() {
        long expireAt = prefs().getLong(KEY_EXPIRE_AT, 0);
        // A stored 0 means no expiry was ever saved and is not treated as expired; a duration of 0
        // or less makes the values expire at once.
        return expireAt > 0 && System.currentTimeMillis() > expireAt;
    }

    public static String getSToken() {
        return sTokenExpired() ? "" : prefs().getString(KEY_STOKEN, "");
    }

    public static String getPassportYktk() {
        return sTokenExpired() ? "" : prefs().getString(KEY_YKTK, "");
    }

    public static String getYKTK() {
        return getPassportYktk();
    }

    /** Writes the stream to saveDir under the last path segment of url; null on failure. */
    public static File saveToFile(InputStream in, String url, String saveDir) {
        if (in == null || TextUtils.isEmpty(saveDir)) {
            return null;
        }
        File dir = new File(saveDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            // Keeping only the part after the last separator makes the file land directly in dir
            // even if the decoded segment holds a "/".
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            // Empty, "." and ".." would not name a usable file, so the url's hash code is used
            // instead, e.g. "-1234567".
            name = String.valueOf(url.hashCode());
        }
        // An existing file of the same name is overwritten.
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // The partly written file is deleted, so a failure leaves no truncated file behind.
            file.delete();
            return null;
        } finally {
            try {
                // Both streams are closed here on every path, including the caller's input stream,
                // so callers must not read from it afterwards.
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public static File saveDownloadFile(InputStream in, String url, String saveDir) {
        return saveToFile(in, url, saveDir);
    }
}
