/*
 * Empty GenericModel subclass that is also declared Serializable.
 */
package com.youku.laifeng.nodekits.component.voicecarousel;

import com.youku.laifeng.nodekits.generic.GenericModel;

import java.io.Serializable;

public class VoiceCarouselModel extends GenericModel implements Serializable {
}
