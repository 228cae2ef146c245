/*
 * Serializable holder whose public result field carries a list of topic models.
 */
package com.youku.laifeng.dynamicitem.model;

import java.io.Serializable;
import java.util.List;

public class DynamicsHotTopicListModel implements Serializable {
    public List<DynamicsTopicModel> result;
}
