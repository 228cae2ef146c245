package com.youku.laifeng.libcuteroom.utils;

import com.garbeto.rtc.common.CommonUtils;

/** The app's and the system's versions that the stream reports send (in no file; written from their calls). */
public class DeviceInfoUtils {

    public static String getAppVersion() {
        return DensityUtils.getAppVersion();
    }

    public static String getOsVersion() {
        return CommonUtils.getOsVersion();
    }
}
