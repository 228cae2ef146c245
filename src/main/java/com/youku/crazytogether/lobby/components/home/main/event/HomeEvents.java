package com.youku.crazytogether.lobby.components.home.main.event;

import com.youku.crazytogether.lobby.components.home.sublocalarea.model.LocalAreaNameBean;

/**
 * Events of the home screen's tabs.
 */
public class HomeEvents {

    /**
     * The local area tab's area changed (its title shows the area's name).
     */
    public static class LocalAreaNameEvent {
        public LocalAreaNameBean bean;
        public boolean closePopup;

        public LocalAreaNameEvent(LocalAreaNameBean bean) {
            this.bean = bean;
        }
    }

    /**
     * The location permission is to be asked ("get_permission") or granted in the app's settings
     * ("go_to_app_setting").
     */
    public static class PermissionEvent {
        public String type;

        public PermissionEvent(String type) {
            this.type = type;
        }
    }

    /**
     * A tab of the home screen was chosen.
     */
    public static class TabSelectEvent {
        public int tabIndex;

        public TabSelectEvent(int tabIndex) {
            this.tabIndex = tabIndex;
        }
    }

    /**
     * The city of the local area page changed.
     */
    public static class CityChangeEvent {
    }
}
