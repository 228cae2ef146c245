/*
 * Looks up the host app's package name and version name once and caches them as a static pair.
 * Returns empty strings when no information could be read.
 */
package com.tmall.wireless.ant.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

public class AntUtils {

  private static Pair<String,String> mAppInfo;

  /**
   * Leaves the cache unchanged when context is null or the package lookup throws. A thrown error
   * is logged.
   */
  private static void createAppInfo(Context context) {
    if (context == null) {
      return;
    }
    PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo publicSourceDir = packageManager.getPackageInfo(context.getPackageName(), 0);
      if (publicSourceDir != null) {
        mAppInfo = Pair.create(publicSourceDir.packageName,publicSourceDir.versionName);
      }
    } catch (Exception mE) {
      AntLogUtils.exception(mE);
    }
  }

   public static String getAppName(Context context){
       // Reloads when nothing is cached or the cached value is empty, so a later call with a valid
       // context can fill a cache left empty earlier.
       if (mAppInfo == null || TextUtils.isEmpty(mAppInfo.first)) {
           createAppInfo(context);
       }
       return mAppInfo != null?mAppInfo.first:"";
   }

   public static String getAppVersion(Context context){
       if (mAppInfo == null || TextUtils.isEmpty(mAppInfo.second)) {
           createAppInfo(context);
       }
       return mAppInfo != null?mAppInfo.second:"";
   }
}
