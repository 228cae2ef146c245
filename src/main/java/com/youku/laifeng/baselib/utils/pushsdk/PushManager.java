package com.youku.laifeng.baselib.utils.pushsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PushManager {

    /**
     * 获取推送Token， 即MQTT Topic
     *
     * @param context
     * @return MQTT Topic
     */
    public static String getToken(Context context) {
        return getMqttTopic(context);
    }

    /**
     * 实现思路：
     * 获取 ANDROID_ID 和 app_type，拼接为 ID+apptype。
     *
     * @param ctx
     * @return MQTT Topic
     */
    public static String getMqttTopic(Context ctx) {
        // The topic is the Android ID followed by the app type, e.g. "<id>1". When the ID is
        // empty, the topic is just the app type.
        String mqtt_topic = Device.getAndroidId(ctx) + getAppType(ctx);
        return mqtt_topic;
    }

    /** 获取AndroidManifest.xml中填写 app_type meta */
    public static String getAppType(Context ctx) {
        // Stays "1" when the app_type meta-data is missing, because the NullPointerException is
        // caught below.
        String apptype = "1";
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            Object app_type = appInfo.metaData.get("app_type");
            apptype = app_type.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // 未添加 app_type meta
        }
        return apptype;
    }
}
