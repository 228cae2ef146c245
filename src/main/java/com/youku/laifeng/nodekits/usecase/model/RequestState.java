/*
 * EMPTY is used only for a first page without items.
 */
package com.youku.laifeng.nodekits.usecase.model;

public enum RequestState {
    SUCCESS,
    FAIL,
    EMPTY
}
