package com.youku.laifeng.libcuteroom.model.listener;

/**
 * What the older data service listens to on its data model; the tree gives it no calls.
 */
public interface DataListener {
}
