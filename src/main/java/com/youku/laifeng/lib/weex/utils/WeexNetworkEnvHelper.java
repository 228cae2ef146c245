/*
 * Adds an "lfenv" option, which names the backend environment read from SettingConfig.getAliEnv,
 * into a weex options map.
 */
package com.youku.laifeng.lib.weex.utils;

import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.Map;

/**
 * weex不同网络环境lfenv参数设置
 */

public class WeexNetworkEnvHelper {

    private static final String TAG = "WeexNetworkEnvHelper";

    /**
     * A null map is ignored. Otherwise the values 0, 1 and 2 map to "prod", "pre" and "daily", so
     * for example aliEnv 1 puts lfenv=pre.
     */
    public static void setNetworkEnv(Map<String,Object> options) {
        if (options != null) {
            int aliEnv = SettingConfig.getAliEnv();
            MyLog.d(TAG,"network env :"+aliEnv);
            // Any other value matches no case and leaves options without an lfenv entry.
            switch (aliEnv) {
                case 0:
                    //线上环境
                    options.put("lfenv", "prod");
                    break;
                case 1:
                    //预发布环境
                    options.put("lfenv", "pre");
                    break;
                case 2:
                    //daily环境
                    options.put("lfenv", "daily");
                    break;
            }
        }

    }
}
