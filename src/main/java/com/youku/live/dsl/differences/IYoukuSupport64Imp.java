/*
 * Answers whether a 32-bit device has a 64-bit package installed, and opens an upgrade guide
 * panel. Both work by calling static methods of a class looked up by name at run time, so there is
 * no compile-time reference to it. Every failure along the reflective path is caught and logged,
 * which leaves false as the answer or no panel shown.
 */
package com.youku.live.dsl.differences;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.lang.reflect.Method;

public class IYoukuSupport64Imp implements IYoukuSupport64 {
    private static transient IpChange $ipChange;

    private static final String TAG = "IYoukuSupport64Imp";

    @Override
    public boolean isDevice32Install64Apk() {
        IpChange change = $ipChange;
        // Starts false so that every failure path below returns false.
        boolean needNotice = false;
        if (AndroidInstantRuntime.support(change, "37862")) {
            return (Boolean) change.ipc$dispatch("37862", new Object[]{this});
        }
        // Catches any Throwable: a missing class, a missing method, an exception thrown by the
        // target, or a null or non-Boolean result failing the cast or unboxing. For example, if
        // the class is absent, the error line is logged and false is returned.
        try {
            Class<?> guideUtilClass = Class.forName("com.youku.phone.update.GuideUtil");
            Method method = guideUtilClass.getMethod("isDevice32Install64Apk");
            needNotice = (Boolean) method.invoke(null);
            // Logged at error level even when the call succeeds.
            LogUtil.e(TAG, "GuideUtil isDevice32Install64Apk = " + needNotice);
        } catch (Throwable e) {
            LogUtil.e(TAG, "GuideUtil isDevice32Install64Apk Error.");
        }
        return needNotice;
    }

    @Override
    public void showGuideUpGradePanel(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37866")) {
            change.ipc$dispatch("37866", new Object[]{this, activity});
            // Returns here so that the reflective call is skipped once the hook has handled it.
            return;
        }
        try {
            Class<?> guideUtilClass = Class.forName("com.youku.phone.update.GuideUtil");
            // Looks up the static method that takes one Activity and invokes it with a null
            // receiver, passing the activity through unchecked.
            guideUtilClass.getMethod("showGuideUpGradePanel",Activity.class).invoke(null,activity);
            LogUtil.e(TAG, "GuideUtil showGuideUpGradePanel.");
        } catch (Throwable e) {
            LogUtil.e(TAG, "GuideUtil showGuideUpGradePanel Error.");
        }
    }
}
