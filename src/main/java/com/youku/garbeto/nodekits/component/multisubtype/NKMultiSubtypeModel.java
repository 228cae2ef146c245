package com.youku.garbeto.nodekits.component.multisubtype;

import com.youku.garbeto.nodekits.generic.GenericModel;

/**
 * Adds nothing to GenericModel; the type alone marks the multi-subtype component.
 */
public class NKMultiSubtypeModel extends GenericModel {
}
