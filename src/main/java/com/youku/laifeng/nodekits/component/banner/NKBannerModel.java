/*
 * Component model that declares nothing beyond what GenericModel provides.
 */
package com.youku.laifeng.nodekits.component.banner;

import com.youku.laifeng.nodekits.generic.GenericModel;

public class NKBannerModel extends GenericModel {
}
