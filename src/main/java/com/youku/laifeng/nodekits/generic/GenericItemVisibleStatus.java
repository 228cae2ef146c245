/*
 * Visibility states of an item: initial, visible or invisible.
 */
package com.youku.laifeng.nodekits.generic;

public enum GenericItemVisibleStatus {
    STATUS_INIT, STATUS_VISIBLE, STATUS_INVISIBLE
}
