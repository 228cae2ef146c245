package com.youku.arch.v2;

/**
 * Where a module's components find the factory of their adapters.
 */
public interface ViewTypeRegistry {

    ViewAdapterFactory getAdapterFactory();
}
