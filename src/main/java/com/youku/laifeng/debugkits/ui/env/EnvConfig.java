package com.youku.laifeng.debugkits.ui.env;

import com.youku.laifeng.baselib.support.env.EnvSwitch;

/**
 * The server environment that the environment page shows and switches: 0 online, 1 pre-release,
 * 2 daily. It is the mtop environment index that requests read at the next start.
 */
public class EnvConfig {

    public static int getEnv() {
        return EnvSwitch.getMtopEnvIndex();
    }

    public static void setEnv(int env) {
        EnvSwitch.setMtopEnvIndex(env);
    }
}
