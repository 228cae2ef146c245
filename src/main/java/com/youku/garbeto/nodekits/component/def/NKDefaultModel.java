package com.youku.garbeto.nodekits.component.def;

import com.youku.garbeto.nodekits.generic.GenericModel;

/**
 * Adds nothing to GenericModel; the type alone marks the default component.
 */
public class NKDefaultModel extends GenericModel {
}
