/*
 * Single-method callback interface; implementers supply onBottom, which takes no arguments and
 * returns nothing.
 */
package com.youku.laifeng.common.widget.recyclerview;

public interface OnBottomListener {
    void onBottom();
}
