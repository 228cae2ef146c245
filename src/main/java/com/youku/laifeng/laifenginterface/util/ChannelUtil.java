/*
 * Finds the app's distribution channel (CPS) by reading the comment at the end of the app's own
 * APK zip file, and builds version and ttid strings from package data and resources. getCPS calls
 * getGarbetoCps, which calls getValueFromZipComment to read the file tail and
 * getZipCommentFromBuffer to find the comment. Each result is cached in a static field once it is
 * non-empty, so an empty result is looked up again on the next call.
 */
package com.youku.laifeng.laifenginterface.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.youku.laifeng.laifenginterface.app.IAppInfoImpl;
import com.youku.laifeng.laifenginterface.log.ILoggerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ChannelUtil {

    private static final String TAG = ChannelUtil.class.getSimpleName();
    /**
     * Fallback returned by getCPS when the APK comment yields no CPS.
     */
    private static final String DEFAILT_CPS = "111_22%7C44%7C66666%7C0___";
    private static String mCPS;
    private static String mGarbetoCps = "";
    private static String sDataChannel = "";
    private static String sEasyVersionName = "";
    private static String mTtid = "";

    /**
     * Never returns an empty string. A failed or empty lookup becomes the default, and that
     * default is then cached, so the APK is not read again.
     */
    public static String getCPS(Context context) {
        if (!TextUtils.isEmpty(mCPS)) {
            return mCPS;
        }

        try {
            mCPS = getGarbetoCps(context);
            ILoggerImpl.getInstance().logi(TAG, "mCPS=" + mCPS);
        } catch (Exception e) {
            e.printStackTrace();
            mCPS = "";
        }
        if (TextUtils.isEmpty(mCPS)) {
            mCPS = DEFAILT_CPS;
        }

        return mCPS;
    }

    /**
     * Uses the application context held by IAppInfoImpl. With no context it returns "" and caches
     * nothing. A null versionName would be concatenated as the text "null".
     */
    public static String getEasyVersionName() {
        if (TextUtils.isEmpty(sEasyVersionName)) {
            String versionName = "";
            if (null != IAppInfoImpl.getInstance().getApplicationContext()) {
                PackageManager pm = IAppInfoImpl.getInstance().getApplicationContext().getPackageManager();
                try {
                    PackageInfo pi = pm.getPackageInfo(IAppInfoImpl.getInstance().getApplicationContext()
                            .getPackageName(), 0);
                    versionName += pi.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                sEasyVersionName = versionName;
            }
            return versionName;
        } else {
            return sEasyVersionName;
        }
    }

    /**
     * Example: a comment holding "ykpid_123_ykchannelid_9" comes back as
     * "ykpid_123_ykchannelid_9", is cut to "ykpid_123" and ends as "123". replace removes every
     * "ykpid_" in the value.
     */
    public static String getGarbetoCps(Context context) {
        if (!TextUtils.isEmpty(mGarbetoCps)) {
            return mGarbetoCps;
        }
        String cpsString = getValueFromZipComment(context.getApplicationInfo()
                .sourceDir, "ykpid");
        ILoggerImpl.getInstance().logi(TAG, "ykpid=" + cpsString);
        if (cpsString != null && cpsString.length() > 0) {
            if (cpsString.contains("ykpid")) {
                // The value begins with "ykpid", so the marker can never sit at index 0.
                if (cpsString.indexOf("_ykchannelid_") > 0) {
                    cpsString = cpsString.substring(0, cpsString.indexOf("_ykchannelid_"));
                }
                mGarbetoCps = cpsString.replace("ykpid_", "");
            }
        }
        return mGarbetoCps;
    }

    /**
     * Reads only the last min(length, 8192) bytes. For a 100000-byte file it skips 91808 bytes and
     * reads 8192. A comment that does not fit in that window is not found, and any exception
     * yields "".
     */
    private static String getValueFromZipComment(String apkFile, String key) {
        String value = "";
        int head = 0;
        FileInputStream is = null;
        try {
            int t = 0;
            File f = new File(apkFile);
            t = (int) f.length();
            is = new FileInputStream(f);
            // only the tail of the file can hold the end-of-central-directory record
            int search = Math.min(t, 8192);
            byte[] chunk = new byte[search];
            head = t - chunk.length;
            is.skip(head);
            // rb may be smaller than the chunk, so it is passed on as the valid length.
            int rb = is.read(chunk);
            if (rb > 0) {
                value = getZipCommentFromBuffer(chunk, rb, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Looks for the zip end-of-central-directory signature. That record is 22 bytes long and is
     * followed by the comment, whose length sits at offsets 20 and 21.
     */
    private static String getZipCommentFromBuffer(byte[] buf, int len, String key) {
        byte[] magicDirEnd = {0x50, 0x4b, 0x05, 0x06};
        if (len > buf.length)
            len = buf.length;
        // Scans backward, so the signature nearest the end of the file wins. Starting below len -
        // 22 keeps i + 21 inside the buffer.
        for (int i = len - magicDirEnd.length - 22; i >= 0; i--) {
            boolean isMagicStart = true;
            for (int k = 0; k < magicDirEnd.length; k++) {
                if (buf[i + k] != magicDirEnd[k]) {
                    isMagicStart = false;
                    break;
                }
            }
            if (isMagicStart) {
                // The length is little-endian. Bytes 0x10 and 0x01 give 16 + 256 = 272.
                int commentLen = (buf[i + 20] & 0xff) + (buf[i + 21] & 0xff) * 256;
                int realLen = len - i - 22;
                ILoggerImpl.getInstance().logd("channel", "ZIP comment found at buffer position " + (i + 22)
                        + " with len=" + commentLen + ", good!");
                if (commentLen != realLen) {
                    ILoggerImpl.getInstance().logd("channel", "WARNING! ZIP comment size mismatch: directory says len is "
                            + commentLen + ", but file ends after " + realLen + " bytes!");
                }
                // Taking the smaller length keeps the read inside the buffer. The bytes are
                // decoded with the platform default charset.
                String comment = new String(buf, i + 22, Math.min(commentLen, realLen));
                if (comment.contains(key)) {
                    // Returns the text from the first occurrence of the key to the end of the
                    // comment.
                    return comment.substring(comment.indexOf(key));
                } else {
                    return "";
                }
            }
        }
        ILoggerImpl.getInstance().loge("channel", "ERROR! ZIP comment NOT found!");
        return "";
    }

    /**
     * Falls back to the manifest meta-data "DATA_CHANNEL" only when getCPS returns "". With no
     * application context it returns "" uncached.
     */
    public static String getDataChannel() {
        if (TextUtils.isEmpty(sDataChannel)) {
            PackageManager pm;
            ApplicationInfo appInfo;
            String cps = "";
            Context context = IAppInfoImpl.getInstance().getApplicationContext();
            if (context != null) {
                pm = context.getPackageManager();
                try {
                    appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    cps = ChannelUtil.getCPS(context);
                    if (cps.equals("")) {
                        cps = appInfo.metaData.getString("DATA_CHANNEL");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                sDataChannel = cps;
            }
            return cps;
        } else {
            return sDataChannel;
        }
    }

    /** The channel that the app was packaged for. */
    public static String getChannel(Context context) {
        return getCPS(context);
    }

    public static String getChannelTTID(Context context) {
        return getTtid(context) + "@garbeto_android_" + getEasyVersionName();
    }

    /**
     * Looks up the string resource named "ttid" at runtime. If it is missing, the cache stays
     * empty and the lookup is retried on the next call.
     */
    public static String getTtid(Context context) {
        if (!TextUtils.isEmpty(mTtid)) {
            return mTtid;
        }
        try {
            int resId = context.getResources().getIdentifier("ttid", "string", context.getPackageName());
            if (resId <= 0) {
                Log.e(TAG, "can not find valid ttid");
            } else {
                mTtid = context.getResources().getString(resId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.d(TAG, "get channelid from resource is " + mTtid);

        return mTtid;
    }
}
