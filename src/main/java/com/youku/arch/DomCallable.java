package com.youku.arch;

/**
 * Work run on a page's DOM thread that gives a result.
 */
public interface DomCallable<V> {

    V call();
}
