package com.youku.arch.loader;

/**
 * Loads the pages of one module.
 */
public interface ModuleLoader {

    boolean canLoadNextPage();

    void loadNextPage();

    boolean tryLoadMore();

    void reload();
}
