// Stand-in for the older Umeng share SDK (com.umeng.socialize.sso, not served): what a WeChat share shows.
package com.umeng.socialize.sso;

public class UMWXHandler {

    public void setWXTitle(String title) {
    }

    public void setCircleTitle(String title) {
    }

    public void setContentURL(String url) {
    }
}
