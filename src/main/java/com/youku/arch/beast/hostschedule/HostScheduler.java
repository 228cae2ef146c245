/*
 * Provides one process-wide scheduler whose methods each forward to the HostCenter singleton,
 * which returns domain choices, backup domains and a version string.
 */
package com.youku.arch.beast.hostschedule;

import java.util.Map;

public class HostScheduler {
    private HostScheduler(){};

    /**
     * The nested holder defers creating the instance until getInstance first reads it, and JVM
     * class initialization runs that creation once.
     */
    private static class SingletonClassInstance {
        private static final HostScheduler instance = new HostScheduler();
    }

    public static HostScheduler getInstance() {
        return SingletonClassInstance.instance;
    }

    public DomainCell getDomain(RequestCfg requestCfg) {
        return HostCenter.getInstance().getDomain(requestCfg);
    }

    public String getDomain(Map<String, String> hostMap) {
        return HostCenter.getInstance().getDomain(hostMap);
    }

    /**
     * 获取播放器的备用域名
     * @param requestCfg 请求参数
     * @param playFail 播放是否失败
     * @return 备用域名
     */
    public String[] getBackUpDomains(RequestCfg requestCfg, boolean playFail) {
        return HostCenter.getInstance().getBackUpDomains(requestCfg, playFail);
    }

    public String getVersion() {
        return HostCenter.getInstance().getVersion();
    }
}
