package com.youku.laifeng.debugkits.appbord.interceptor.mtop;

/**
 * Switches the capture of the app's gateway requests on and off (the switch of the common
 * switches page).
 */
public class MtopInterceptorManager {
    private static final MtopInterceptorManager INSTANCE = new MtopInterceptorManager();

    private volatile boolean enabled;

    public static MtopInterceptorManager getInstance() {
        return INSTANCE;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
