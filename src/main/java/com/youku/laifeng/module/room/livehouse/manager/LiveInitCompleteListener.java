package com.youku.laifeng.module.room.livehouse.manager;

/**
 * Told of each fragment that LiveFragmentManager creates, before its arguments are set and it is
 * added.
 */
public interface LiveInitCompleteListener<T> {
    void initComplete(T fragment);
}
