package com.youku.laifeng.libcuteroom.model.data.bean;

/**
 * Adds no members and behaves as BeanUpload with the same T.
 */
public class BeanImageUpload<T> extends BeanUpload<T> {
}
