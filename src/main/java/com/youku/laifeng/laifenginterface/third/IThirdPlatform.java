/*
 * Contract for reading the HumeSDK channel and SDK version.
 */
package com.youku.laifeng.laifenginterface.third;

import android.content.Context;

public interface IThirdPlatform {
    String getHumeSDKChannel(Context context);
    String getHumeSDKVersion();
}
