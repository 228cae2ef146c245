/*
 * Holds a lazily built, process-wide list of REST endpoint entries, each a base host string with a
 * flag marking it as a debug entry. getInstance creates the single instance under a class lock
 * with double-checked locking and fills the shared static list once before publishing it. getAPIS
 * hands out that static list itself, so every caller sees, and can change, the same entries.
 */
package com.youku.crazytogether.app.modules.debug.activity;

import java.util.ArrayList;
import java.util.List;

public class RestAPIDEBUG {
    private static volatile RestAPIDEBUG instance;
    private static List<RestApiInfo> APIS = new ArrayList<RestApiInfo>();
    public static class RestApiInfo {
        public RestApiInfo(String base, String captchaUrl, boolean isDebug) {
            BASE = base;
            IS_DEBUG = isDebug;
        }
        public String BASE;
        public boolean IS_DEBUG;
    }

    public static RestAPIDEBUG getInstance(){
        if (instance==null) {
            synchronized (RestAPIDEBUG.class) {
                if (instance==null) {
                    RestAPIDEBUG created = new RestAPIDEBUG();
                    // The instance is assigned only after InitAPIS has filled the list, so a
                    // thread that reads a non-null value through the volatile field also sees all
                    // five entries.
                    created.InitAPIS();
                    instance = created;
                }
            }
        }
        return instance;
    }
    
    public List<RestApiInfo> getAPIS(){
    	return APIS;
    }

    private void InitAPIS(){
        APIS.add(new RestApiInfo("api.service.example", "http://captcha.service.example", false));  //线上地址
        APIS.add(new RestApiInfo("203.0.113.10:7001", "http://captcha.service.example", true));  //内网地址
        APIS.add(new RestApiInfo("203.0.113.70:7001", "http://captcha.service.example", true));  //内网地址
        APIS.add(new RestApiInfo("203.0.113.203:7001", "http://captcha.service.example", true));  //内网地址
        APIS.add(new RestApiInfo("203.0.113.146:7001", "http://captcha.service.example", true));  //内网地址
    }

}
