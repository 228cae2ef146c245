/*
 * IToast implementation that forwards each call unchanged to the static ToastUtil methods, which
 * ignore a null context or empty text and move the work to the main thread when needed. Each
 * method first lets the static IpChange hook take the call when it supports that method's key.
 */
package com.youku.live.dsl.toast;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IToastImp implements IToast {

    private static transient IpChange $ipChange;

    @Override
    public void showToast(Context context, String message) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37735")) {
            ToastUtil.showToast(context, message);
            return;
        }
        ipChange.ipc$dispatch("37735", new Object[]{this, context, message});
    }

    @Override
    public void showToast(Context context, String message, int offsetY) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37736")) {
            // offsetY is passed untouched and reaches RoundToast.showBottomTips.
            ToastUtil.showToast(context, message, offsetY);
            return;
        }
        ipChange.ipc$dispatch("37736", new Object[]{this, context, message, Integer.valueOf(offsetY)});
    }

    @Override
    public void showCenterToast(Context context, String message) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37741")) {
            // Ends in RoundToast.showCenterTips instead of showBottomTips.
            ToastUtil.showCenterToast(context, message);
            return;
        }
        ipChange.ipc$dispatch("37741", new Object[]{this, context, message});
    }
}
