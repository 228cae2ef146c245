/*
 * The two screen orientations a page lays its widgets out for.
 */
package com.youku.live.widgets.protocol;

public enum Orientation {
    ORIENTATION_PORTAIT,
    ORIENTATION_LANDSCAPE
}
