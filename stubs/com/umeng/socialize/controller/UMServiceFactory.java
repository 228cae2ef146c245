// Stand-in for the older Umeng share SDK (com.umeng.socialize.controller, not served): hands out the share service.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return new UMSocialService();
    }
}
