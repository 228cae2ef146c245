/*
 * Declares a single-method callback that receives one value of type T.
 */
package com.youku.live.laifengcontainer.util;

public interface Accessor<T> {
    void onAccess(T t);
}
