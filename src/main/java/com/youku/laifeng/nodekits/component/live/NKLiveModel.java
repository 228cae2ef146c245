/*
 * Component model that declares nothing beyond what GenericModel provides.
 */
package com.youku.laifeng.nodekits.component.live;

import com.youku.laifeng.nodekits.generic.GenericModel;

public class NKLiveModel extends GenericModel {
}
