/*
 * Holds the result of one A/B test in static state. synchronizeData asks AntManager for the bucket
 * of the C_GUEST_LOGIN / M_LOGIN pair, keeps the bucket name for getBucket, and maps it to a
 * version code that getABVersion returns. Until synchronizeData runs, the bucket is the empty
 * string and the version is VERSION_A.
 */
package com.youku.laifeng.baselib.utils;

import android.util.Log;

import com.tmall.wireless.ant.AntManager;

public class ABTestV {
    public static final String M_LOGIN = "MLogin";
    public static final String B_GUEST_LOGIN = "B_GuestLogin";
    public static final String C_GUEST_LOGIN = "CGuestLogin";
    private static String bucket = "";
    public static final String A_MUST_LOGIN = "A_MustLogin";
    public static final int VERSION_A = 1000;
    public static final int VERSION_B = 2000;
    private static int version = VERSION_A;

    public static int getABVersion(){
        return version;
    }

    private static void setA_version(){
        version = VERSION_A;
    }
    private static void serB_version(){
        version = VERSION_B;
    }

    public static void synchronizeData() {
        String bucketStr = AntManager.getInstance().getBucket(C_GUEST_LOGIN, M_LOGIN);
        Log.i("ABTestV",""+bucketStr);
        bucket = bucketStr;
        // Matching ignores case. A bucket that names neither A_MUST_LOGIN nor B_GUEST_LOGIN, null
        // included, leaves the version from the previous call in place.
        if (A_MUST_LOGIN.equalsIgnoreCase(bucket)) {
            setA_version();
        } else if (B_GUEST_LOGIN.equalsIgnoreCase(bucket)) {
            serB_version();
        }
        Log.i("ABTestV","" + version);
    }

    public static String getBucket(){
        return bucket;
    }

    public static boolean isVserionA(){
        return true;
    }

    public static boolean isVserionB(){
        return false;
    }
}
