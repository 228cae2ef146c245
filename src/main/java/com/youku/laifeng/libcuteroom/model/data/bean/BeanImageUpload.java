/*
 * Adds no members to BeanUpload; it only names it in this package.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

import com.youku.laifeng.ugcpub.pub.image.bean.BeanUpload;

public class BeanImageUpload<T> extends BeanUpload<T> {
}
