package com.garbeto.weexLiveroomInterface;

/**
 * 业务方环境接口
 */
public interface AppEnvironmentHandler {
    /**
     * Expected return values of getNetworkEnv: DAILY 0, PRE 1, PROD 2.
     */
    int DAILY = 0;
    int PRE = 1;
    int PROD = 2;

    /**
     * 网络环境域名接口
     *
     * @return DAILY, PRE, PROD
     */
    int getNetworkEnv();
}
