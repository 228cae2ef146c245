/*
 * Component model that declares nothing beyond what GenericModel provides.
 */
package com.youku.laifeng.nodekits.component.def;

import com.youku.laifeng.nodekits.generic.GenericModel;

public class NKDefaultModel extends GenericModel {
}
