package com.youku.laifeng.baseutil.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.youku.laifeng.baselib.utils.LFBaseWidget;

/**
 * The mobile carrier of the SIM card.
 */
public class CarrierUtil {

    /**
     * The SIM operator's name, e.g. "中国移动", or "" when there is no SIM or it cannot be read.
     */
    public static String getCarrierName() {
        try {
            Context context = LFBaseWidget.getApplicationContext();
            if (context == null) {
                return "";
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager != null ? manager.getSimOperatorName() : null;
            return name != null ? name : "";
        } catch (Exception e) {
            return "";
        }
    }
}
