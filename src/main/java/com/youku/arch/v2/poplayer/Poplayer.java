package com.youku.arch.v2.poplayer;

import com.youku.kubus.Event;

/**
 * A layer shown over a page when its show event comes.
 */
public interface Poplayer {

    String getShowEvent();

    boolean preRequest();

    void onReceiveEvent(Event event);

    void setCloseCb(PopLayerManager.CloseCallback closeCb);
}
