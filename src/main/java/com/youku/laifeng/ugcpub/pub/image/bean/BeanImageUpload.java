package com.youku.laifeng.ugcpub.pub.image.bean;

/**
 * An upload of pictures; it adds nothing to BeanUpload.
 */
public class BeanImageUpload<T> extends BeanUpload<T> {
}
