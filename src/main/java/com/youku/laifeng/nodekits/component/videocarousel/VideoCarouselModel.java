/*
 * Empty GenericModel subclass that is also declared Serializable.
 */
package com.youku.laifeng.nodekits.component.videocarousel;

import com.youku.laifeng.nodekits.generic.GenericModel;

import java.io.Serializable;

public class VideoCarouselModel extends GenericModel implements Serializable {
}
