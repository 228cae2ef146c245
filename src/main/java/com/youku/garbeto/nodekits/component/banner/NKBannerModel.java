package com.youku.garbeto.nodekits.component.banner;

import com.youku.garbeto.nodekits.generic.GenericModel;

/**
 * Adds nothing to GenericModel; the type alone marks the banner component.
 */
public class NKBannerModel extends GenericModel {
}
