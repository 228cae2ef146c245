/*
 * Reads feature switches and tuning values for the media SDK from OrangeConfig at call time. Each
 * static method asks the shared OrangeConfig instance for a namespace, a key and a default string,
 * then turns the text into a boolean or a float. Nothing is cached, so a value pushed to the
 * config is seen on the next call.
 */
package com.youku.ykmediasdk.orange;

import com.taobao.orange.OrangeConfig;

public class YKMOrange {
     /**
      * 名称空间
      */
    public static final String NAMESPACE = "android_mediasdk_params";

    /**
     * 使用Alix编码器
     */
    public static final String USE_ALIX_ENCODER = "use_alix_encoder";
    // mediasdk kv namespace
    public static final String MEDIASDK_CONFIG_NAMESPACE = "garbeto_media_sdk_config";
    /**
     * Key read by useBytedEffect from MEDIASDK_CONFIG_NAMESPACE, not from NAMESPACE.
     */
    public static final String USE_BYTED_EFFECT = "use_bytedeffect";


    // 手势识别
    public static final String NAMESPACE_HAND_GESTURE = "android_hand_gesture";
    public static final String ENABLE_HAND_GESTURE    = "enable_hand_gesture";
    public static final String DEVICE_BALCKLISTS      = "device_blacklists";



    public static boolean useBytedEffect() {
        // The default "1" turns the effect on when the key is absent. Only "true" or "1", in any
        // case, count as on, so "0" or "yes" give false.
        String useBytedEffect_rule = OrangeConfig.getInstance().getConfig(MEDIASDK_CONFIG_NAMESPACE, USE_BYTED_EFFECT,"1");
        if (useBytedEffect_rule.equalsIgnoreCase("true") || useBytedEffect_rule.equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isAlixEncoderEnabled() {
        // The default is empty, so the encoder stays off until the key is set to "true" or "1".
        String alixEncoderEnabled_rule = OrangeConfig.getInstance().getConfig(NAMESPACE, USE_ALIX_ENCODER,"");
        if (alixEncoderEnabled_rule.equalsIgnoreCase("true") || alixEncoderEnabled_rule.equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isHandGestureEnabled() {
        String handGestureEnabled_need = OrangeConfig.getInstance().getConfig(NAMESPACE_HAND_GESTURE, ENABLE_HAND_GESTURE,"true");
        boolean res = handGestureEnabled_need.equalsIgnoreCase("true");
        if (!res) {
            return false;
        }

        // The list is checked as one string with contains, so a model matches wherever it appears
        // in it. With "SM-G9730,P40", a MODEL of "SM-G973" is also found and the method returns
        // false.
        String handGestureforbidlist = OrangeConfig.getInstance().getConfig(NAMESPACE_HAND_GESTURE, DEVICE_BALCKLISTS, "");
        String curDeviceModel = android.os.Build.MODEL;
        if(!handGestureforbidlist.isEmpty() && handGestureforbidlist.contains(curDeviceModel)) {
            return false;
        }

        return true;
    }

    public static final String algoDecadedStrategy_upperBoundary = "algoDecadedStrategy_upperBoundary";
    public static final String algoDecadedStrategy_lowerBoundary = "algoDecadedStrategy_lowerBoundary";
    public static final String NAMESPACE_MediaSDK_cvAlgo_Configuration = "MediaSDK_cvAlgo_Configuration";
    public static float getAlgoDecadedStrategyUpperBoundary() {
        String upperBoundary = OrangeConfig.getInstance().getConfig(NAMESPACE_MediaSDK_cvAlgo_Configuration, algoDecadedStrategy_upperBoundary, "0.9");
        // Float.parseFloat throws NumberFormatException when the configured value is not a number.
        // When the key is absent, the default gives 0.9.
        return Float.parseFloat(upperBoundary);

    }

    public static float getAlgoDecadedStrategyLowerBoundary() {
        String lowerBoundary = OrangeConfig.getInstance().getConfig(NAMESPACE_MediaSDK_cvAlgo_Configuration, algoDecadedStrategy_lowerBoundary, "0.8");
        return Float.parseFloat(lowerBoundary);

    }
}
