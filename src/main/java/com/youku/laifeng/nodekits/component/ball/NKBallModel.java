/*
 * Component model that declares nothing beyond what GenericModel provides.
 */
package com.youku.laifeng.nodekits.component.ball;

import com.youku.laifeng.nodekits.generic.GenericModel;

public class NKBallModel extends GenericModel {
}
