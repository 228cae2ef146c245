package com.youku.crazytogether.app.component;

import com.youku.crazytogether.app.router.Router;

/**
 * The app-wide components that listen on the event bus for the whole life of the main process:
 * the Router, which turns protocol events (lf:// links) into screens.
 */
public class AppComponentHolder {

    private static final AppComponentHolder instance = new AppComponentHolder();

    public static AppComponentHolder getInstance() {
        return instance;
    }

    public void register() {
        Router.getInstance().registerEvent();
    }

    public void unregister() {
        Router.getInstance().unRegisterEvent();
    }
}
