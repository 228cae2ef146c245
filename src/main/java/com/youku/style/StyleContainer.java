package com.youku.style;

/**
 * A fragment or activity whose pages take their styles from it.
 */
public interface StyleContainer {
}
