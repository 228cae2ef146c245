package com.youku.garbeto.nodekits.component.ball;

import com.youku.garbeto.nodekits.generic.GenericModel;

/**
 * Adds nothing to GenericModel; the type alone marks the ball component.
 */
public class NKBallModel extends GenericModel {
}
