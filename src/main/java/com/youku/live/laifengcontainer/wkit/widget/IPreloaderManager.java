/*
 * Declares session handling (create an id, clear one by its session string), a data load and three
 * separate load triggers.
 */
package com.youku.live.laifengcontainer.wkit.widget;

public interface IPreloaderManager {

    public String genSessinId();

    public Object loadData();

    public void clearSession(String viewSession);

    public void loadPlatForm();

    public void loadRoomInfo();

    public void loadPlayControl();
}
