/*
 * Component model that declares nothing beyond what GenericModel provides.
 */
package com.youku.laifeng.nodekits.component.multisubtype;

import com.youku.laifeng.nodekits.generic.GenericModel;

public class NKMultiSubtypeModel extends GenericModel {
}
