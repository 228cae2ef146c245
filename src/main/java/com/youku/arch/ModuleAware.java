package com.youku.arch;

/**
 * A node that knows its index among its siblings.
 */
public interface ModuleAware<T> {
    int getIndex();

    void setIndex(int index);
}
