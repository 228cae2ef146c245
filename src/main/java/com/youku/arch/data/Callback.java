package com.youku.arch.data;

/**
 * The callback a Request is built with.
 */
public interface Callback extends DataCallback {
}
