/*
 * Component model that declares nothing beyond what GenericModel provides.
 */
package com.youku.laifeng.nodekits.component.imagecarousel;

import com.youku.laifeng.nodekits.generic.GenericModel;

public class NKImageCarouselModel extends GenericModel {
}
