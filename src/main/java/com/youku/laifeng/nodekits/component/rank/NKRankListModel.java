/*
 * Component model that declares nothing beyond what GenericModel provides.
 */
package com.youku.laifeng.nodekits.component.rank;

import com.youku.laifeng.nodekits.generic.GenericModel;

public class NKRankListModel extends GenericModel {
}
