package com.youku.arch.v2.core;

/**
 * The config of one component of a module.
 */
public class ComponentData<N> extends Config<N> {

    public ComponentData(IContext context) {
        super(context);
    }
}
