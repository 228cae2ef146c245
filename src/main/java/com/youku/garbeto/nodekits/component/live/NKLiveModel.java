package com.youku.garbeto.nodekits.component.live;

import com.youku.garbeto.nodekits.generic.GenericModel;

/**
 * Adds nothing to GenericModel; the type alone marks the live component.
 */
public class NKLiveModel extends GenericModel {
}
