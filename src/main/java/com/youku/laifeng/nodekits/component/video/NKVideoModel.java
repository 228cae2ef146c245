/*
 * Component model that declares nothing beyond what GenericModel provides.
 */
package com.youku.laifeng.nodekits.component.video;

import com.youku.laifeng.nodekits.generic.GenericModel;

public class NKVideoModel extends GenericModel {
}
