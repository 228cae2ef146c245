/*
 * Holds event classes that each carry one LocalAreaNameBean, passed in through the constructor and
 * exposed as a public field.
 */
package com.youku.crazytogether.lobby.components.home.main.event;

import com.youku.crazytogether.lobby.components.home.sublocalarea.model.LocalAreaNameBean;

public class HomeEvent {


    /**
     * Carries the bean given to the constructor unchanged; nothing here checks it for null.
     */
    public static final class HomeTabNameUpdateEvent {

        public LocalAreaNameBean mLocalAreaNameBean;

        public HomeTabNameUpdateEvent(LocalAreaNameBean localAreaNameBean) {
            this.mLocalAreaNameBean = localAreaNameBean;
        }
    }



    /**
     * The area of the city tab changed; its pages load that area's rooms.
     */
    public static final class AreaChangedEvent {
        public LocalAreaNameBean areaNameBean;

        public AreaChangedEvent(LocalAreaNameBean areaNameBean) {
            this.areaNameBean = areaNameBean;
        }
    }
}
