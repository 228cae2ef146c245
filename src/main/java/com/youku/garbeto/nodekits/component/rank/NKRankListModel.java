package com.youku.garbeto.nodekits.component.rank;

import com.youku.garbeto.nodekits.generic.GenericModel;

/**
 * Adds nothing to GenericModel; the type alone marks the rank list.
 */
public class NKRankListModel extends GenericModel {
}
