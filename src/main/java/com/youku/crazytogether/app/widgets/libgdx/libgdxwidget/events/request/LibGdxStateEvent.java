package com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.events.request;

/**
 * The room's libgdx scene is ready, or not.
 */
public class LibGdxStateEvent {
    private final boolean ready;

    public LibGdxStateEvent(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
