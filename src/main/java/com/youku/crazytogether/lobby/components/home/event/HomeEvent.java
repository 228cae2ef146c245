/*
 * Holds event classes as nested types; the one shown only wraps a LocalAreaNameBean that is passed
 * in at construction.
 */
package com.youku.crazytogether.lobby.components.home.event;

import com.youku.crazytogether.lobby.components.home.model.LocalAreaNameBean;

public class HomeEvent {


    /**
     * 更新附近 父tab
     */
    public static final class HomeTabNameUpdateEvent {

        public LocalAreaNameBean mLocalAreaNameBean;

        public HomeTabNameUpdateEvent(LocalAreaNameBean localAreaNameBean) {
            this.mLocalAreaNameBean = localAreaNameBean;
        }

    }

}
