package com.youku.garbeto.nodekits.component.imagecarousel;

import com.youku.garbeto.nodekits.generic.GenericModel;

/**
 * Adds nothing to GenericModel; the type alone marks the image carousel.
 */
public class NKImageCarouselModel extends GenericModel {
}
