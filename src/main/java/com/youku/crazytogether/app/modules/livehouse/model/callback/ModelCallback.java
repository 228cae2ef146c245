package com.youku.crazytogether.app.modules.livehouse.model.callback;

/**
 * Callback of the room's data model; its one caller (the profile page) overrides nothing.
 */
public interface ModelCallback {
}
