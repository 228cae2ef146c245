/*
 * Plain holder for global client settings: two refresh intervals, an IP version switch string, a
 * channel-edit flag and a default count of negative-feedback cards. Each field is read and written
 * only through its own getter and setter pair, with no checks. Until a setter runs, the ints are
 * 0, the flag is false and ipVersion is null.
 */
package com.youku.arch.v2.pom.property;

import com.youku.arch.pom.ValueObject;

//全局context
public class GlobeContext implements ValueObject {

    //刷新频率
    private int clientRefreshIntervalHome;
    //ipv6地址总开关
    private String ipVersion;
    //刷新频率
    private int clientRefreshIntervalAll;
    //频道编辑开关
    private boolean enableChannelEditable;
    //负反馈默认卡片数 单位个数
    private int negativeFeedbackModuleCount;


    public int getClientRefreshIntervalHome() {
        return clientRefreshIntervalHome;
    }

    /**
     * Stores the value as given; there is no lower bound, so 0 or a negative interval passes
     * through unchanged.
     */
    public void setClientRefreshIntervalHome(int clientRefreshIntervalHome) {
        this.clientRefreshIntervalHome = clientRefreshIntervalHome;
    }

    public String getIpVersion() {
        return ipVersion;
    }

    public void setIpVersion(String ipVersion) {
        this.ipVersion = ipVersion;
    }

    public int getClientRefreshIntervalAll() {
        return clientRefreshIntervalAll;
    }

    public void setClientRefreshIntervalAll(int clientRefreshIntervalAll) {
        this.clientRefreshIntervalAll = clientRefreshIntervalAll;
    }

    public boolean isEnableChannelEditable() {
        return enableChannelEditable;
    }

    public void setEnableChannelEditable(boolean enableChannelEditable) {
        this.enableChannelEditable = enableChannelEditable;
    }

    public int getNegativeFeedbackModuleCount() {
        return negativeFeedbackModuleCount;
    }

    /**
     * No range check; a count of 0 is kept as is.
     */
    public void setNegativeFeedbackModuleCount(int negativeFeedbackModuleCount) {
        this.negativeFeedbackModuleCount = negativeFeedbackModuleCount;
    }
}
