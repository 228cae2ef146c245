/*
 * Holds mutable settings passed to the scheduler; the constructor sets playMode to VIDEO, and the
 * other fields start null or false.
 */
package com.youku.arch.beast.hostschedule;

public class RequestCfg {
    public enum PlayMode{
        AD, VIDEO, FEED
    }
    public boolean useAbsoluteFreeFlowDomain; // 是否强制使用免流域名
    public PlayMode playMode;
    public DomainCell mp4Domain;
    public DomainCell hlsDomain;
    public DomainCell adDomain;
    public String fileType;

    public RequestCfg (){
        playMode = PlayMode.VIDEO;
    }
}
