package com.youku.kraken.container.page;

/**
 * An area of a Kraken page that keeps the touches that fall in it (e.g. an embedded web view).
 */
public interface TouchTarget {

    boolean contains(float x, float y);
}
