// Stand-in for the account SDK's scan request (com.ali.user.mobile, not served): the scanned code's
// key, the app, its account site and its session domains.
package com.ali.user.mobile.scan.model;

public class CommonScanParam {
    public String key;
    public String appName;
    public int currentSite;
    public String dailyDomain;
    public String preDomain;
    public String onlineDomain;
    public boolean youkuNotNeedUpgrade;
}
