/*
 * Detects a screen notch on devices below the platform's own cutout API, through four
 * manufacturer-specific checks, and then shifts a view down by a stored top inset. getMode fills
 * the static detection flags, isCutoutMode reads them, getSafeInsetTop turns them into
 * mSafeInsetTop, and adjustCutoutModeDownMove applies that value as top padding. The calls must
 * run in this order: adjustCutoutModeDownMove does nothing until getSafeInsetTop has stored an
 * inset. All state is static and shared by every caller.
 */
package com.youku.live.dago.liveplayback;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.youku.android.liveservice.utils.Logger;

import java.lang.reflect.Method;

public class DisplayCutoutModeUnderPUtil {



    /**
     * Each *Init flag records that its check has already run, so each probe runs at most once per
     * process; the matching *CutOutMode flag keeps its result.
     */
    private static boolean isOppoCutoutModeInit = false;
    private static boolean isVivoCutoutModeInit = false;
    private static boolean isHuaweiCutoutModeInit = false;
    private static boolean isMuuiCutoutModeInit = false;
    private static boolean isOppoCutOutMode = false;
    private static boolean isVivoCutOutMode = false;
    private static boolean isHuaWeiCutOutMode = false;
    private static boolean isMiuitCutOutMode = false;
    /**
     * Passed unchanged as the argument of the reflective feature query in hasNotchAtVivo.
     */
    private final static int VIVO_NOTCH = 0x00000020;//是否有凹槽
    /**
     * Stays -1 when no check matched or the status bar dimension could not be found;
     * adjustCutoutModeDownMove treats -1 as "nothing to apply".
     */
    private static int mSafeInsetTop = -1;//顶部安全距离，-1 表示未获取

    /**
     * Each init flag is set before its probe, and a positive result returns at once, so later
     * probes stay pending. For example, if the first check is true, the first call stops there,
     * and the next call runs the second check, because its init flag is still false.
     */
    public static void getMode(Context context) {
        if (!isOppoCutoutModeInit) {
            isOppoCutoutModeInit = true;

            // Asks PackageManager for a named system feature instead of using reflection, so this
            // check cannot throw for a missing class.
            isOppoCutOutMode= context.getPackageManager().hasSystemFeature(

                    "com.oppo.feature.screen.heteromorphism");
            if (isOppoCutOutMode) {
                return;
            }
        }

        if (!isVivoCutoutModeInit) {
            isVivoCutoutModeInit = true;
            isVivoCutOutMode = hasNotchAtVivo(context);
            if (isVivoCutOutMode) {
                return;
            }
        }

        if (!isHuaweiCutoutModeInit) {
            isHuaweiCutoutModeInit = true;
            isHuaWeiCutOutMode = hasNotchAtHuawei(context);
            if (isHuaWeiCutOutMode) {
                return;
            }
        }

        if (!isMuuiCutoutModeInit) {
            isMuuiCutoutModeInit = true;
            // Only a property value of 1 sets the flag; a missing property or a failed lookup
            // returns the default 5, which leaves it false.
            isMiuitCutOutMode = Integer.valueOf(getSystemProperty("ro.miui.notch", 5)) == 1;
        }

    }

    /**
     * May run further pending probes through getMode before returning whether any flag is set.
     */
    public static boolean isCutoutMode(Context context) {
        getMode(context);
        return isOppoCutOutMode || isVivoCutOutMode || isHuaWeiCutOutMode||isMiuitCutOutMode;
    }

    /**
     * Skipped when DisplayCutoutModeUtil reports support for the platform cutout mode, or when
     * mContext is null; in those cases mSafeInsetTop keeps its previous value.
     */
    public static void getSafeInsetTop(Context mContext, Activity activity) {
        if (DisplayCutoutModeUtil.isSupportDisplayCutoutMode(activity)) {
            return;
        }
        if(mContext==null) return;
        getMode(mContext);
        // Three of the flags use the status bar height as the inset, and the remaining one asks
        // for its notch size; the first true flag in this order decides.
        if (isOppoCutOutMode || isVivoCutOutMode|| isMiuitCutOutMode ) {
            mSafeInsetTop = getStateBarHeight(mContext);
        }else if (isHuaWeiCutOutMode) {
            // Element 1 of the returned pair is used as the inset; after a failed lookup the {0,
            // 0} fallback makes the inset 0 rather than -1.
            mSafeInsetTop = getNotchSizeAtHuawei(mContext)[1];
        }
    }

    private static int getStateBarHeight(Context context) {
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A zero identifier means the dimension was not found, so -1 is returned, which leaves the
        // inset sentinel unchanged.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static boolean hasNotchAtVivo(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // A null result fails when unboxed, and the resulting exception falls into the generic
            // catch, so the method returns false.
            return (Boolean) get.invoke(ftFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Logger.e("Notch", "hasNotchAtVivo ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e) {
            Logger.e("Notch", "hasNotchAtVivo NoSuchMethodException");
            return false;
        } catch (Exception e) {
            Logger.e("Notch", "hasNotchAtVivo Exception");
            return false;
        }
    }


    /**
     * Reads an int property through the SystemProperties class by reflection and returns def on
     * any failure.
     */
    private static Integer getSystemProperty(String key, int def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getter = clazz.getMethod("getInt", String.class, int.class);
            return (Integer) getter.invoke(clazz, key, def);
        } catch (Exception e) {
            Logger.v("getSystemProperty", e.getMessage());
            return def;
        }
    }

    public static boolean hasNotchAtHuawei(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logger.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e) {
            Logger.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
            return false;
        } catch (Exception e) {
            Logger.e("Notch", "hasNotchAtHuawei Exception");
            return false;
        }
    }

    /**
     * Returns the array produced by the reflective call, or a new {0, 0} array when the class,
     * method or call fails.
     */
    public static int[] getNotchSizeAtHuawei(Context context) {
        int[] ret = new int[] {0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            return (int[]) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logger.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
            return ret;
        } catch (NoSuchMethodException e) {
            Logger.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
            return ret;
        } catch (Exception e) {
            Logger.e("Notch", "getNotchSizeAtHuawei Exception");
            return ret;
        }
    }


    /**
     * Sets top padding to mSafeInsetTop and zeroes the other three sides, which overwrites any
     * padding the view already had.
     */
    public static void adjustCutoutModeDownMove(ViewGroup parentView, Activity activity) {
        if (DisplayCutoutModeUtil.isSupportDisplayCutoutMode(activity)) {
            return;
        }

        if (mSafeInsetTop == -1) {
            return;
        }
        try {
            if (Logger.DEBUG) {
                Logger.d("DisplayCutoutModeUnderPUtil", "adjustCutoutModeDownMove setpaddingstart  currentTimeMillis()" + System.currentTimeMillis());
            }

            if (parentView != null) {
                parentView.setPadding(0, mSafeInsetTop, 0, 0);
            }
            if (Logger.DEBUG) {
                Logger.d("DisplayCutoutModeUnderPUtil", "adjustCutoutModeDownMove setpaddingend  currentTimeMillis()" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
