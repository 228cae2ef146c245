/*
 * Static getters return five device identity strings from android.os.Build: manufacturer, product,
 * brand, model and board. Each getter first asks AndroidInstantRuntime whether the static
 * $ipChange dispatcher supports that getter's own string key, and if so returns the dispatcher's
 * result instead of the Build field.
 */
package com.youku.live.dago.liveplayback.widget.preload;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;


/**
 * $ipChange is shared by every getter, and while it supports none of their keys each getter simply
 * returns its Build value.
 */
public class DeviceUtils {private static transient IpChange $ipChange;

    public static String getDeviceManufacturer(){
        if(AndroidInstantRuntime.support($ipChange, "42188")) return (String)$ipChange.ipc$dispatch("42188", new Object[0]);
        return Build.MANUFACTURER;
    }

    public static String getDeviceProduct(){
        if(AndroidInstantRuntime.support($ipChange, "42193")) return (String)$ipChange.ipc$dispatch("42193", new Object[0]);
        return Build.PRODUCT;
    }

    public static String getDeviceBrand(){
        if(AndroidInstantRuntime.support($ipChange, "42218")) return (String)$ipChange.ipc$dispatch("42218", new Object[0]);
        return Build.BRAND;
    }

    public static String getDeviceModel(){
        if(AndroidInstantRuntime.support($ipChange, "42234")) return (String)$ipChange.ipc$dispatch("42234", new Object[0]);
        return Build.MODEL;
    }

    public static String getDeviceBoard(){
        if(AndroidInstantRuntime.support($ipChange, "42256")) return (String)$ipChange.ipc$dispatch("42256", new Object[0]);
        return Build.BOARD;
    }
}
