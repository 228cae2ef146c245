package com.youku.arch.v2;

import com.youku.arch.v2.core.Config;

/**
 * Creates an element of a page from its config (type, page context and node).
 */
public interface ICreator<T, N> {

    T create(Config<N> config);
}
