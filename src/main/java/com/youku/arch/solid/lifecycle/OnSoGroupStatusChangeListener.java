package com.youku.arch.solid.lifecycle;

/**
 * Told the status of a group of native libraries.
 */
public interface OnSoGroupStatusChangeListener {

    void onResponse(SolidResponse response);
}
