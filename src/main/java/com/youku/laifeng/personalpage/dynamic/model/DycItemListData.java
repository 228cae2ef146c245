/*
 * Serializable page of feed data: feed items and anchor entries plus paging fields such as
 * hasNext, offset, pageNo and timestamp. Both lists start empty and desc starts non-null.
 */
package com.youku.laifeng.personalpage.dynamic.model;

import com.youku.laifeng.dynamicitem.model.DynamicsItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DycItemListData implements Serializable {
    public int anchroNo;
    public List<DynamicsItemModel> feeds = new ArrayList<>();
    public List<Object> anchors = new ArrayList<>();
    public String desc = "";
    public boolean hasNext;
    public int offset;
    public long timestamp;
    public int template;
    public int type;
    public int pageNo;
    public int freshNo;
}
