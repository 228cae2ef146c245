package com.youku.crazytogether.lobby.components.home.main.event;

import com.youku.crazytogether.lobby.components.home.sublocalarea.model.LocalAreaNameBean;

public class HomeEvent {


    /**
     * Event carrying the area name bean used to update a home tab title.
     */
    public static final class HomeTabNameUpdateEvent {

        public LocalAreaNameBean mLocalAreaNameBean;

        public HomeTabNameUpdateEvent(LocalAreaNameBean localAreaNameBean) {
            this.mLocalAreaNameBean = localAreaNameBean;
        }
    }


}
