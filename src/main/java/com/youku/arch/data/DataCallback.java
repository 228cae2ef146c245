package com.youku.arch.data;

/**
 * The receiver that a request carries for its answer.
 */
public interface DataCallback {
}
