/*
 * Holds a fixed list of REST endpoint entries that a lazily built singleton creates once. The
 * first getInstance call builds the instance and fills the shared static list before publishing
 * it, so callers of getAPIS see all nine entries.
 */
package com.youku.laifeng.libcuteroom.utils;

import java.util.ArrayList;
import java.util.List;

public class RestAPIDEBUG {

    private static volatile RestAPIDEBUG instance;
    private static List<RestApiInfo> APIS = new ArrayList<>();

    public static RestAPIDEBUG getInstance() {
        if (instance == null) {
            synchronized (RestAPIDEBUG.class) {
                if (instance == null) {
                    // The instance is filled before it is assigned to the volatile field, so a
                    // thread that passes the outer null check never sees a half-filled list.
                    RestAPIDEBUG created = new RestAPIDEBUG();
                    created.InitAPIS();
                    instance = created;
                }
            }
        }
        return instance;
    }

    public List<RestApiInfo> getAPIS(){
        // Returns the live shared list, not a copy, so a change by one caller is seen by every
        // other caller.
        return APIS;
    }

    private void InitAPIS() {
        // This first entry is the only one flagged as non-debug; every other entry is a host:port
        // address marked as debug.
        APIS.add(new RestApiInfo("rest.service.example",
                "http://verify.service.example",
                false));
        APIS.add(new RestApiInfo("10.10.72.180:80",
                "http://verify.service.example",
                true));
        APIS.add(new RestApiInfo("10.10.72.147:8180",
                "http://verify.service.example",
                true));
        APIS.add(new RestApiInfo("10.10.72.146:8180",
                "http://verify.service.example",
                true));
        APIS.add(new RestApiInfo("10.155.11.139:8080",
                "http://verify.service.example",
                true));
        APIS.add(new RestApiInfo("10.100.14.161:8180",
                "http://verify.service.example",
                true));
        APIS.add(new RestApiInfo("10.100.14.162:8180",
                "http://verify.service.example",
                true));
        APIS.add(new RestApiInfo("10.105.20.10:8180",
                "http://verify.service.example",
                true));
        APIS.add(new RestApiInfo("10.10.69.197:8180",
                "http://verify.service.example",
                true));
    }

    public static class RestApiInfo {
        public String BASE;
        public boolean IS_DEBUG;

        public RestApiInfo(String base, String captcha, boolean debug) {
            this.BASE = base;
            this.IS_DEBUG = debug;
        }
    }
}
