/*
 * A process-wide map from name to Control; registering a name again replaces its control, and an
 * unknown name gives null.
 */
package com.youku.arch.control;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The controls known by name.
 */
public class ControlRegistry {

    private static final ControlRegistry sInstance = new ControlRegistry();

    /**
     * A ConcurrentHashMap rejects a null name or control with an exception.
     */
    private final ConcurrentHashMap<String, Control> mControls = new ConcurrentHashMap<>();

    public static ControlRegistry getInstance() {
        return sInstance;
    }

    public void register(String name, Control control) {
        mControls.put(name, control);
    }

    public Control getControl(String name) {
        return mControls.get(name);
    }
}
