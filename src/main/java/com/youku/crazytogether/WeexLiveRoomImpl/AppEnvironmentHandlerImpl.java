/*
 * Supplies the live room's network environment by translating the integer returned by
 * SettingConfig.getAliEnv.
 */
package com.youku.crazytogether.WeexLiveRoomImpl;

import com.garbeto.weexLiveroomInterface.AppEnvironmentHandler;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;

public class AppEnvironmentHandlerImpl implements AppEnvironmentHandler {
    @Override
    public int getNetworkEnv() {
        // Maps the app's environment setting to the live room's environment value
        int env = SettingConfig.getAliEnv();
        // Settings 0 and 2 swap to 2 and 0, and 1 stays 1. Any other value falls back to 2, the
        // same result as 0.
        switch (env) {
            case 0: {
                return 2;
            }
            case 1: {
                return 1;
            }
            case 2: {
                return 0;
            }
            default:{
                return 2;
            }

        }
    }
}
