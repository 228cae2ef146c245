package com.youku.arch.v2;

import com.youku.arch.v2.core.ComponentData;

/**
 * Creates the components of a module from their data.
 */
public interface ComponentFactory<T, N> {

    T create(ComponentData<N> data) throws Exception;
}
